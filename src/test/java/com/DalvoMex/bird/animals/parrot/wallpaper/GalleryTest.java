/*
 * Drives WallpaperActivity through its user actions: launch and the counters it resets, previewing
 * a selection, setting the wallpaper, saving it to Downloads and sharing it. Preview decodes run
 * as AsyncTasks on Harness's paused executor, so tests call decodes.runAll and then idle before
 * checking the preview. Bitmaps are compared by one pixel's color, and wallpapers are found by
 * gallery position through the stimulus string array. Actions that need permission go through
 * pendingAction: without permission, a click records the action and asks, and
 * onRequestPermissionsResult decides whether it runs.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import static com.DalvoMex.bird.animals.parrot.wallpaper.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Only the pixel at (1, 1) is compared, so a decoded copy matches its resource without being
     * the same bitmap.
     */
    private static int color(Bitmap bitmap) {
        return bitmap.getPixel(1, 1);
    }

    /**
     * stimulus holds resource names by gallery position. getIdentifier turns a name into an id
     * under the resource type given by the tutor config value, and returns 0 if no such resource
     * exists.
     */
    private static int wallpaperId(WallpaperActivity activity, int position) throws Exception {
        String name = activity.getResources().getStringArray(R.array.stimulus)[position];
        return activity.getResources().getIdentifier(name, config("tutor"), activity.getPackageName());
    }

    @Test
    public void launchLoadsConfigSetsCountersAndShowsGallery() throws Exception {
        RecordDetails record = seed();
        // Counters are set to nonzero values before launch so the test can see launch reset them.
        prefs().edit().putString("algorithms", new Gson().toJson(record))
                .putLong("increase", 3).putLong("concluded", 2).putLong("beck", 7).apply();
        // seed already launched once, so the launch count is read here and expected to grow by
        // exactly one.
        long launches = prefs().getLong("rehmat", 0);

        WallpaperActivity activity = launch().get();
        decodes.runAll();
        idle();

        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(WallpaperActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(launches + 1, prefs().getLong("rehmat", 0));
        for (String counter : new String[] {"increase", "concluded", "beck"}) {
            // A default of -1 makes a missing counter fail instead of passing as 0.
            assertEquals(counter, 0, prefs().getLong(counter, -1));
        }
        // Each slot's draw, stored under inner plus the slot's config name, must lie between 1 and
        // the repayment value. seed set chicago to that value, so no draw exceeds it, and celtic
        // is expected on.
        long limit = Long.parseLong(config("repayment"));
        for (String slot : new String[] {"webmail", "shaktidhar", "divisions", "umbrella", "internal", "vega", "diana", "tulsa"}) {
            long draw = prefs().getLong("inner" + config(slot), 0);
            assertTrue(slot + " " + draw, draw >= 1 && draw <= limit);
        }
        assertTrue(prefs().getBoolean("celtic", false));
        // A default of true means this check passes only if launch wrote fractions as false.
        assertFalse(prefs().getBoolean("fractions", true));

        Gallery gallery = activity.findViewById(R.id.instant);
        String[] thumbnails = activity.getResources().getStringArray(R.array.britain);
        assertEquals(thumbnails.length, gallery.getChildCount());
        // Each thumbnail is matched to the gallery child at the same position by pixel color.
        for (int i = 0; i < thumbnails.length; i++) {
            Bitmap thumbnail = shown((ImageView) gallery.getChildAt(i));
            int thumbnailId = activity.getResources().getIdentifier(thumbnails[i], config("tutor"), activity.getPackageName());
            assertEquals(color(((BitmapDrawable) activity.getDrawable(thumbnailId)).getBitmap()), color(thumbnail));
        }
        // Matching width and color shows that the preview holds the full first wallpaper.
        Bitmap preview = shown((ImageView) activity.findViewById(R.id.raghavendra));
        Bitmap first = ((BitmapDrawable) activity.getDrawable(wallpaperId(activity, 0))).getBitmap();
        assertEquals(first.getWidth(), preview.getWidth());
        assertEquals(color(first), color(preview));
        for (int id : new int[] {R.id.cares, R.id.tradition, R.id.rifles}) {
            Button button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertFalse(button.getText().toString().isEmpty());
        }
    }

    @Test
    public void newerSelectionCancelsOlderDecodeAndRecyclesEarlierBitmap() throws Exception {
        WallpaperActivity activity = launch().get();
        decodes.runAll();
        idle();
        ImageView preview = activity.findViewById(R.id.raghavendra);
        Bitmap earlier = shown(preview);

        // previewTask is read between the two selections, so it holds the decode for position 1,
        // which the second selection must cancel.
        activity.onItemSelected(null, null, 1, 1);
        AsyncTask<?, ?, ?> older = ReflectionHelpers.getField(activity, "previewTask");
        activity.onItemSelected(null, null, 2, 2);
        assertTrue(older.isCancelled());
        // The held decodes run only after both selections, so the check shows that the cancelled
        // one did not replace position 2's preview.
        decodes.runAll();
        idle();

        Bitmap latest = ((BitmapDrawable) activity.getDrawable(wallpaperId(activity, 2))).getBitmap();
        assertEquals(color(latest), color(shown(preview)));
        // The bitmap shown before the selections is recycled once it has been replaced.
        assertTrue(earlier.isRecycled());
    }

    @Test
    public void setWallpaperSetsSelectedOneAndOpensResult() throws Exception {
        ActivityController<WallpaperActivity> controller = launch();
        WallpaperActivity activity = controller.get();
        long sets = prefs().getLong("gorge", 0);
        Gallery gallery = activity.findViewById(R.id.instant);
        // Selecting position 1 makes the set wallpaper differ from the position 0 preview shown at
        // launch.
        gallery.setSelection(1);

        activity.findViewById(R.id.cares).performClick();

        // The shadow WallpaperManager keeps the bitmap set for the system screen, so its color
        // shows which wallpaper was set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap selected = ((BitmapDrawable) activity.getDrawable(wallpaperId(activity, 1))).getBitmap();
        assertEquals(color(selected), color(wallpaper));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(config("lexar"), prefs().getString("addison", null));
        // Launch reset increase to 0, so 1 counts exactly this set, while gorge is compared with
        // its value from before the click.
        assertEquals(1, prefs().getLong("increase", 0));
        assertEquals(sets + 1, prefs().getLong("gorge", 0));
        assertEquals(gangbang.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static byte[] bytes(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void saveAsksPermissionThenCopiesWallpaperIntoDownloads() throws Exception {
        WallpaperActivity activity = launch().get();
        long saves = prefs().getLong("somewhere", 0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                config("penalty") + config("reasoning") + "parrot1" + config("scores") + config("collateral"));

        // Without the storage permission, the click stores pendingAction 1, asks for the
        // permission and writes nothing yet.
        activity.findViewById(R.id.tradition).performClick();
        assertEquals(1, activity.pendingAction);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The granted result runs the pending save and the second click saves again, so concluded
        // goes from 0 to 2 and somewhere rises by 2.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.tradition).performClick();

        // The saved bytes equal the raw resource bytes, so the file is a byte copy of wallpaper 0,
        // not a re-encoded bitmap.
        assertArrayEquals(bytes(activity.getResources().openRawResource(wallpaperId(activity, 0))),
                Files.readAllBytes(saved.toPath()));
        // The saved path is registered in MediaStore's external images table, under the column
        // named by the reasoning and hockey config values.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(config("reasoning") + config("hockey")));
        assertEquals(config("mohamad") + config("penalty") + config("reasoning") + "parrot1" + config("scores")
                + config("collateral"), prefs().getString("addison", null));
        assertEquals(2, prefs().getLong("concluded", 0));
        assertEquals(saves + 2, prefs().getLong("somewhere", 0));
        assertEquals(gangbang.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWritesPngAndStartsChooserForContentUri() throws Exception {
        // With the permission granted before launch, the share click runs at once instead of
        // setting pendingAction.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = launch().get();

        activity.findViewById(R.id.rifles).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant flag lets the chosen app open the content Uri without holding a
        // permission of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("image/png", activity.getContentResolver().getType(stream));
        File written = new File(new File(activity.getCacheDir(), config("chooses")), config("footprint") + config("scores") + config("directing"));
        byte[] png = Files.readAllBytes(written.toPath());
        // 0x89 followed by 'P' begins the PNG signature, so the cached file holds PNG data.
        assertEquals(0x89, png[0] & 0xff);
        assertEquals('P', png[1]);
    }

    @Test
    public void deniedOrEmptyPermissionResultDropsPendingAction() throws Exception {
        WallpaperActivity activity = launch().get();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        activity.findViewById(R.id.rifles).performClick();
        assertEquals(2, activity.pendingAction);
        // Share sets pendingAction 2. A denied result drops it, and so does an empty result array,
        // which Android delivers when the request is cancelled.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(0, asked, new int[0]);
        activity.findViewById(R.id.tradition).performClick();
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});

        // Draining every started intent shows that neither a chooser nor any explicit screen, such
        // as the result screen, was opened.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
            assertNull(started.getComponent());
        }
        // concluded stays 0 because no save ran.
        assertEquals(0, prefs().getLong("concluded", 0));
    }
}
