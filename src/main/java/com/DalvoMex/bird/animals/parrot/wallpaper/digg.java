/*
 * Full-screen activity that shows the "blogshares" extra as centered white text. If the
 * "optimizing" extra is positive, it finishes after that many milliseconds with RESULT_OK. On
 * create it copies the "just" preference into "substitute", so gangbang's onResume finds its
 * waitingState there on return and stays open.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class digg extends Activity {

    Bundle extras;
    long timeoutMillis;
    String message, resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

        extras = getIntent().getExtras();
        // Without extras, a timeout of 0 disables the timer and the text stays empty.
        if ( extras == null ) {
            timeoutMillis = 0;
            message = "";
        }
        else {
            timeoutMillis = extras.getLong( "optimizing" );
            message = extras.getString( "blogshares" );
        }

        prefs = getSharedPreferences("profound", MODE_PRIVATE);
        // Read once here; onFinish uses it as the name of the returned extra.
        resultKey = prefs.getString("eval", "");
        prefs.edit().putString("substitute", prefs.getString("just", "")).apply();

        // Must run before setContentView below, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

		RelativeLayout root = new RelativeLayout(this);
		TextView display = new TextView(this);
		
		root.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	
		display.setText( message );
		display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        display.setTextColor( Color.WHITE );
		
		RelativeLayout.LayoutParams message_params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		message_params.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
		
		root.addView(display,message_params);
		setContentView(root);

        if ( timeoutMillis > 0 ) {

            // The tick interval equals the total, so onFinish fires once; for example, 3000
            // finishes after about three seconds.
            timer = new CountDownTimer( timeoutMillis, timeoutMillis ) {
                public void onTick( long millisUntilFinished ) {
                    // Do nothing
                }
                public void onFinish() {
                    Intent result = new Intent();
                    result.putExtra( resultKey, "" );
                    setResult( RESULT_OK, result );
                    finish();
                }
            }.start();
        }
	}

    @Override
	protected void onDestroy() {
        // timer stays null when the timeout was 0 or less; cancelling stops onFinish from running
        // after destruction.
        if ( timer != null ) {
            timer.cancel();
        }
		super.onDestroy();
	}
}
