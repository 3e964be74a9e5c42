package com.DalvoMex.bird.animals.parrot.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches the app as its users do, and sets the record that its remote database holds. */
final class Harness {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("profound", Context.MODE_PRIVATE);
    }

    /** The bundled config, decoded by the app's own loadConfig. */
    static String config(String key) throws Exception {
        if (!prefs().contains(key)) {
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).get();
            activity.prefs = prefs();
            Method loadConfig = WallpaperActivity.class.getDeclaredMethod("loadConfig");
            loadConfig.setAccessible(true);
            loadConfig.invoke(activity);
        }
        return prefs().getString(key, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the preview decodes until a test runs them. */
    static PausedExecutorService decodes;

    static <T extends Activity> ActivityController<T> start(Class<T> type) {
        decodes = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decodes);
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller;
    }

    /** The remote record: null removes it. */
    static void putRemote(Long count, RecordDetails record) throws Exception {
        VersionedRecord remote = null;
        if (count != null) {
            remote = new VersionedRecord();
            remote.forced = count;
            remote.souvenir = record;
        }
        FirebaseDatabase.getInstance().getReference(config("premiums") + config("lighted")).setValue(remote);
    }

    static RecordDetails stored() {
        return new Gson().fromJson(prefs().getString("algorithms", ""), RecordDetails.class);
    }

    /** A launch with no record on the server yet. */
    static ActivityController<WallpaperActivity> launch() throws Exception {
        putRemote(null, null);
        return start(WallpaperActivity.class);
    }

    /** The record a first launch seeds from the config, with every launch keeping "celtic". */
    static RecordDetails seed() throws Exception {
        launch().pause().stop().destroy();
        RecordDetails record = stored();
        record.chicago = Long.parseLong(config("repayment"));
        return record;
    }

    /** Launches after an administrator put this record on the server under another count. */
    static ActivityController<WallpaperActivity> launchWith(RecordDetails record) throws Exception {
        putRemote(Long.parseLong(config("repayment")) + 1, record);
        return start(WallpaperActivity.class);
    }

    /** Settings of a record's ad slot: every request is shown, up to the limits given. */
    static String ad(String network, String unit, long wait) {
        return "5,5,0,1,1000," + network + "," + unit + "," + wait;
    }
}
