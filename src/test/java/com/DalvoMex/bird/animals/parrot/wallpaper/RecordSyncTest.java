/*
 * Checks how WallpaperActivity reconciles records at launch. It compares the record stored under
 * algorithms, and its saved count under amature, with the remote VersionedRecord's forced count,
 * using the repayment config value as the threshold. An unchanged or missing remote count keeps
 * the local record, another count fetches the remote record, and either path leads into
 * checkAdUnlock, whose run shows through fractions. The last tests follow the startup ads that the
 * record's slots configure.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import static com.DalvoMex.bird.animals.parrot.wallpaper.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record sync at launch and the startup ad rules it leads to. */
@RunWith(RobolectricTestRunner.class)
public class RecordSyncTest {

    private static long threshold() throws Exception {
        return Long.parseLong(config("repayment"));
    }

    private static VersionedRecord remote() throws Exception {
        // The one-element array carries the value out of the anonymous listener, and idle delivers
        // the single read.
        final VersionedRecord[] read = new VersionedRecord[1];
        FirebaseDatabase.getInstance().getReference(config("premiums") + config("lighted"))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        read[0] = snapshot.getValue(VersionedRecord.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {}
                });
        idle();
        return read[0];
    }

    /** A stored record whose ralph turns on the diagnostics, so "fractions" tells that checkAdUnlock ran. */
    private static void storeDiagnosticRecord(long count) throws Exception {
        RecordDetails local = seed();
        local.ralph = config("prevailing");
        prefs().edit().putString("algorithms", new Gson().toJson(local)).putLong("amature", count).apply();
    }

    @Test
    public void firstLaunchSeedsRecordAndUploadsItWhereNoCountIs() throws Exception {
        // With no remote value and nothing stored, launch seeds the record from the config and
        // uploads it with the threshold as its count.
        putRemote(null, null);
        start(WallpaperActivity.class);

        VersionedRecord uploaded = remote();
        assertEquals(threshold(), uploaded.forced);
        assertEquals(config("corsair"), uploaded.souvenir.ralph);
        assertEquals(config("videotape"), uploaded.souvenir.bridges);
        assertEquals(threshold(), prefs().getLong("amature", 0));
        assertEquals(config("corsair"), stored().ralph);
        assertEquals(Long.parseLong(config("homme")), stored().founders);
    }

    @Test
    public void equalCountOrRemote999KeepsLocalRecord() throws Exception {
        storeDiagnosticRecord(threshold());
        RecordDetails other = new RecordDetails();
        other.ralph = "remote";

        // Both an equal count and 999 leave the local ralph and count in place, and checkAdUnlock
        // still runs.
        for (long count : new long[] {threshold(), 999}) {
            putRemote(count, other);
            start(WallpaperActivity.class);
            assertEquals(config("prevailing"), stored().ralph);
            assertEquals(threshold(), prefs().getLong("amature", 0));
            assertTrue(prefs().getBoolean("fractions", false));
        }
    }

    @Test
    public void otherCountFetchesRemoteRecordThenUnlocks() throws Exception {
        RecordDetails record = seed();
        record.ralph = config("prevailing");
        // A count one below the threshold differs from the saved one, so the remote record
        // replaces the local one and its count is saved.
        putRemote(threshold() - 1, record);
        start(WallpaperActivity.class);
        assertEquals(config("prevailing"), stored().ralph);
        assertEquals(threshold() - 1, prefs().getLong("amature", 0));
        assertTrue(prefs().getBoolean("fractions", false));

        // 999 is no reason to keep a saved count below threshold.
        record.woodstock = "fetched";
        // The saved count is now below the threshold, so 999 also fetches and becomes the saved
        // count.
        putRemote(999L, record);
        start(WallpaperActivity.class);
        assertEquals("fetched", stored().woodstock);
        assertEquals(999, prefs().getLong("amature", 0));
    }

    @Test
    public void offlineUnlocksOnlyOnceSavedCountReachedThreshold() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, launch cannot sync and relies on the saved count alone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        storeDiagnosticRecord(threshold() - 1);
        putRemote(null, null);
        // A saved count one below the threshold keeps checkAdUnlock from running.
        start(WallpaperActivity.class);
        assertFalse(prefs().getBoolean("fractions", true));
        assertEquals(config("prevailing"), stored().ralph);

        prefs().edit().putLong("amature", threshold()).apply();
        start(WallpaperActivity.class);
        assertTrue(prefs().getBoolean("fractions", false));
        // Offline, nothing was uploaded, so the remote stays empty.
        assertNull(remote());
    }

    @Test
    public void drawAboveChicagoTurnsCelticOff() throws Exception {
        RecordDetails record = seed();
        // Every draw is at least 1, so a chicago of 0 leaves each draw above it, which turns
        // celtic off.
        record.chicago = 0;
        launchWith(record);
        assertFalse(prefs().getBoolean("celtic", true));
    }

    @Test
    public void prevailingRalphSkipsStartupAds() throws Exception {
        RecordDetails record = seed();
        record.ralph = config("prevailing");
        // Both startup slots are filled so that any shown ad would be counted. The prevailing
        // ralph keeps divisions at 0 and sets substitute to the assessing value.
        record.caring21 = ad(config("fulfill"), "unit3", 0);
        record.caring22 = ad(config("fulfill"), "unit4", 0);
        WallpaperActivity activity = launchWith(record).get();
        assertTrue(prefs().getBoolean("fractions", false));
        assertEquals(0, AdManager.showRequestsToday(activity, config("divisions")));
        assertEquals(config("assessing"), prefs().getString("substitute", null));
    }

    @Test
    public void startupShowsSlot3AdAtOnceAndCachesSlot4Ad() throws Exception {
        RecordDetails record = seed();
        record.caring21 = ad(config("fulfill"), "unit3", 0);
        record.caring22 = ad(config("fulfill"), "unit4", 0);
        // Slot 3 has no wait, so its ad shows during launch and counts under divisions. Slot 4's
        // ad is only cached under the umbrella source, with no show counted.
        WallpaperActivity activity = launchWith(record).get();
        assertEquals(1, AdManager.showRequestsToday(activity, config("divisions")));
        assertEquals(config("meadow"), prefs().getString("substitute", null));
        assertEquals(config("umbrella"), AdManager.cachedSource);
        assertTrue(AdManager.cachedAdmobAd.isLoaded());
        assertEquals(0, AdManager.showRequestsToday(activity, config("umbrella")));
    }
}
