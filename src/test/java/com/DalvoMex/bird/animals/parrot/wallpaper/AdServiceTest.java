/*
 * Exercises AdManager's counting and network rules, the timed wait screen digg, and the ads that
 * WallpaperActivity's gallery and lifecycle trigger. Record-driven tests seed a record, put ad
 * settings into its caring21 or caring22 slot with Harness.ad, and relaunch so the activity reads
 * them. The other tests call AdManager directly on the bare activity from screen. Ad loads finish
 * through callbacks posted to the main looper, so tests idle it before checking what loaded or
 * showed. Counts are read back per source name, and under the clergy config value as the total.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import static com.DalvoMex.bird.animals.parrot.wallpaper.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The ad service AdManager, its wait screen digg, and the gallery's ad rules. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    /**
     * The config call is made only for its side effect: if the key is missing, the bundled config
     * is decoded into the shared preferences before AdManager.setup runs.
     */
    private static Activity screen() throws Exception {
        config("clergy");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.setup(activity);
        return activity;
    }

    @Test
    public void galleryViewsShowCachedAdPastFoundersThenPastExtensive() throws Exception {
        RecordDetails record = seed();
        record.founders = 10;
        record.extensive = 3;
        record.caring22 = ad(config("fulfill"), "unit4", 0);
        WallpaperActivity activity = launchWith(record).get();
        Gallery gallery = activity.findViewById(R.id.instant);
        // Launch has already laid out gallery items, so both counters are zeroed here and count
        // only the views made below.
        activity.imageLoadCount = 0;
        activity.adCounter = 0;

        // Fifteen views leave the cached slot-4 ad unshown. The sixteenth shows it, and that show
        // is counted once under the umbrella source.
        for (int view = 1; view <= 15; view++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertTrue(AdManager.cachedAdmobAd.isLoaded());
        gallery.getAdapter().getView(0, null, gallery);
        assertFalse(AdManager.cachedAdmobAd.isLoaded());
        assertEquals(1, AdManager.showRequestsToday(activity, config("umbrella")));

        // After the first show, three views bring imageLoadCount to 3, matching extensive. The
        // fourth view goes past 3, shows an ad and resets the count to 0, leaving adCounter at 2
        // after the two shows.
        for (int view = 1; view <= 3; view++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(3, activity.imageLoadCount);
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(0, activity.imageLoadCount);
        assertEquals(2, activity.adCounter);
    }

    @Test
    public void backToGalleryRecachesSlot4AdUnlessOneIsLoaded() throws Exception {
        RecordDetails record = seed();
        record.caring22 = ad(config("fulfill"), "unit4", 0);
        ActivityController<WallpaperActivity> controller = launchWith(record);
        InterstitialAd cached = AdManager.cachedAdmobAd;

        // Pausing and resuming stands for a return to the gallery; while the cached ad is still
        // loaded, the same instance is kept.
        controller.pause().resume();
        idle();
        assertSame(cached, AdManager.cachedAdmobAd);

        // Showing the ad uses it up, so the next resume must load a fresh instance, and idle lets
        // its load callback land.
        cached.show();
        controller.pause().resume();
        idle();
        assertNotSame(cached, AdManager.cachedAdmobAd);
        assertTrue(AdManager.cachedAdmobAd.isLoaded());
    }

    @Test
    public void waitScreenClosesWithOkAndCallerShowsDirectAd() throws Exception {
        RecordDetails record = seed();
        // The 3000 ms wait makes launch open digg for a result instead of showing the slot-3 ad at
        // once, and the request is already counted under divisions.
        record.caring21 = ad(config("fulfill"), "unit3", 3000);
        WallpaperActivity activity = launchWith(record).get();
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(digg.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(1, AdManager.showRequestsToday(activity, config("divisions")));

        digg screen = Robolectric.buildActivity(digg.class, wait.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(config("travelling"), ((TextView) root.getChildAt(0)).getText().toString());
        // 2900 ms is short of the 3000 ms wait, so digg stays open. 200 ms more passes it, and
        // digg finishes with RESULT_OK and the eval extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertTrue(data.hasExtra(config("eval")));

        // substitute changes from the just value to the meadow value only when the caller receives
        // that result, which is where it shows the direct ad.
        assertEquals(config("just"), prefs().getString("substitute", null));
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, data);
        assertEquals(config("meadow"), prefs().getString("substitute", null));
    }

    @Test
    public void shouldShowAdSkipsThenShowsEveryIntervalUnderLimit() throws Exception {
        Activity activity = screen();
        // With the draw for slot stored as 4, arguments 2 and 3 give the pattern: requests 1 and 2
        // are skipped, then 3 and 6 show, three apart. travestisslot counts all seven calls.
        prefs().edit().putLong("innerslot", 4).apply();
        StringBuilder shown = new StringBuilder();
        for (int request = 1; request <= 7; request++) {
            shown.append(AdManager.shouldShowAd(activity, "slot", 2L, 3L, 5L) ? 'T' : 'F');
        }
        assertEquals("FFTFFTF", shown.toString());
        assertEquals(7, prefs().getLong("travestisslot", 0));

        // With travestisslot reset to 2, the next call is request 3, which showed above. Raising
        // the draw to 5, equal to the last argument, makes it refuse.
        prefs().edit().putLong("innerslot", 5).putLong("travestisslot", 2).apply();
        assertFalse(AdManager.shouldShowAd(activity, "slot", 2L, 3L, 5L));
    }

    @Test
    public void cachedAdShowCountsTodaysRequestsUnderSourceAndTotal() throws Exception {
        Activity activity = screen();
        // The network name is upper-cased, so the match against the config value has to ignore
        // case.
        AdManager.selectNetwork(config("fulfill").toUpperCase());
        AdManager.loadCached("unit", activity, "cached");
        assertFalse(AdManager.isCachedAdLoaded(activity));
        idle();
        assertTrue(AdManager.isCachedAdLoaded(activity));

        // One show counts under its own source and again under the clergy total.
        AdManager.showCached(activity, 0, "cached");
        assertFalse(AdManager.cachedAdmobAd.isLoaded());
        assertEquals(1, AdManager.showRequestsToday(activity, "cached"));
        assertEquals(1, AdManager.showRequestsToday(activity, config("clergy")));
        assertEquals(config("meadow"), prefs().getString("substitute", null));

        AdManager.releaseAds(activity);
        assertNull(AdManager.cachedAdmobAd);
    }

    @Test
    public void facebookDirectAdShowsOnLoadAndCachedAdIsDestroyed() throws Exception {
        Activity activity = screen();
        // The harbor network loads into directFacebookAd and shows the ad on load, so after idle
        // the ad no longer reports loaded.
        AdManager.selectNetwork(config("harbor"));
        AdManager.loadAndShow("unit", activity, 0L, "direct");
        idle();
        com.facebook.ads.InterstitialAd direct = ReflectionHelpers.getStaticField(AdManager.class, "directFacebookAd");
        assertFalse(direct.isAdLoaded());

        AdManager.loadCached("unit", activity, "cached");
        idle();
        assertTrue(AdManager.isCachedAdLoaded(activity));
        AdManager.releaseAds(activity);
        assertFalse(AdManager.isCachedAdLoaded(activity));
    }

    @Test
    public void unityAdsShowWhenReadyAndCountCompletedAsClicks() throws Exception {
        Activity activity = screen();
        AdManager.selectNetwork(config("created"));
        // The Unity ad shows as soon as it is ready, and each completed view counts as a click
        // under unity and under the clergy total.
        AdManager.loadAndShow("game#direct-placement", activity, 0L, "unity");
        idle();
        assertEquals(1, AdManager.clicksToday(activity, "unity"));
        assertEquals(1, AdManager.clicksToday(activity, config("clergy")));

        AdManager.loadCached("game#cached-placement", activity, "unity-cached");
        idle();
        assertTrue(AdManager.isCachedAdLoaded(activity));
        // The cached show counts a request under unity-cached, while its completion raises the
        // click count read under unity to 2.
        AdManager.showCached(activity, 0, "unity-cached");
        assertEquals(1, AdManager.showRequestsToday(activity, "unity-cached"));
        assertEquals(2, AdManager.clicksToday(activity, "unity"));
    }

    @Test
    public void unknownNetworkLoadsNothingAndSaysSoInDiagnostics() throws Exception {
        Activity activity = screen();
        // With fractions on, the unknown network's message appears as a toast, and the cached
        // AdMob ad stays the same instance because nothing loaded.
        prefs().edit().putBoolean("fractions", true).apply();
        InterstitialAd before = AdManager.cachedAdmobAd;
        AdManager.selectNetwork("elsewhere");
        AdManager.loadCached("unit", activity, "unknown");
        idle();
        assertSame(before, AdManager.cachedAdmobAd);
        assertEquals(config("from"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adSettingsParseInOrderWithEmptyDefaults() {
        // Fields are read in order: show limit, click limit, skip, interval, limit, network, ad
        // unit and wait in milliseconds.
        AdSettings full = new AdSettings("3,4,5,6,7,admob,unit,800");
        assertArrayEquals(new long[] {3, 4, 5, 6, 7, 800},
                new long[] {full.dailyShowLimit, full.dailyClickLimit, full.skip, full.interval, full.limit, full.waitMillis});
        assertEquals("admob", full.network);
        assertEquals("unit", full.adUnit);

        // Missing fields, from an empty string or one that stops after two numbers, default to 0
        // or an empty string, while the numbers present still parse.
        for (String settings : new String[] {"", "3,4"}) {
            AdSettings shorter = new AdSettings(settings);
            assertEquals(0, shorter.skip + shorter.interval + shorter.limit + shorter.waitMillis);
            assertEquals("", shorter.network + shorter.adUnit);
        }
        assertEquals(4, new AdSettings("3,4").dailyClickLimit);
    }
}
