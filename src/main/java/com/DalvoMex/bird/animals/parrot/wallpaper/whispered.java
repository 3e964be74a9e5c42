package com.DalvoMex.bird.animals.parrot.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened by the result screen's first button for a user who has rated the app already.
 */
public class whispered extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView display = new TextView(this);
        display.setText(R.string.app_name);
        setContentView(display);
    }
}
