/*
 * Launches whatever activity the manifest marks as the launcher, lets its background work settle,
 * and prints its visible view tree. print walks the tree depth first, indenting two spaces per
 * level, and shows each text and whether each image has a drawable.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this host: launches the manifest's launcher activity under Robolectric and
 * prints what its screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so a change of launcher activity is
        // followed without edits here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so views are laid out and report their visibility.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Background decodes post their results to the main looper; give them a moment to land.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round sleeps 50 ms between idles, so other threads get about half a second in
            // all to finish.
            Thread.sleep(50);
        }
        System.out.println("Started " + launcher.getSimpleName() + ", it shows:");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are named by their class, and the others by the resource entry name
        // of their id.
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println(indent + name + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView) {
            System.out.println(indent + name + ": " + (((ImageView) view).getDrawable() == null
                    ? "no image" : "an image"));
        } else {
            System.out.println(indent + name);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
