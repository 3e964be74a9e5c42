/*
 * Drives the gangbang result screen under Robolectric and checks what its views show, which prefs
 * it writes, which intents it starts and what it leaves in the static fields of AdManager. Most
 * tests store a RecordDetails as JSON under the "algorithms" pref, start the screen through
 * result, click a button and read the next started activity from the shadow. Prefs, the ad stubs
 * and the AdManager statics keep their state between steps of one test, so later steps reset prefs
 * that an earlier click changed, such as "batting", before restarting the screen. Stub ad loads
 * post their result to the main looper.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import static com.DalvoMex.bird.animals.parrot.wallpaper.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The result screen gangbang and the screen its first button may open. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * The cast is unchecked, so an id that is not a TextView throws ClassCastException and an id
     * missing from the layout throws NullPointerException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The result screen after a launch that kept "celtic", with this record stored. */
    private static ActivityController<gangbang> result(RecordDetails record) {
        // Both values go into one apply, so the record and the "celtic" flag are in prefs before
        // start creates the activity; apply updates the in-memory prefs at once, so the screen
        // reads them even though the disk write is asynchronous.
        prefs().edit().putString("algorithms", new Gson().toJson(record)).putBoolean("celtic", true).apply();
        // The controller is returned rather than the activity so that a test can later drive pause
        // and resume, as the last test does.
        return start(gangbang.class);
    }

    @Test
    public void settingWallpaperOpensResultWithTitleMessageAndRating() throws Exception {
        WallpaperActivity gallery = launchWith(seed()).get();
        gallery.findViewById(R.id.cares).performClick();
        // The click only records an intent on the gallery's shadow, so the result screen is built
        // from that exact intent to receive whatever the gallery passed.
        gangbang screen = Robolectric.buildActivity(gangbang.class, shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertEquals(config("trivikram"), text(screen, R.id.dayada));
        assertEquals(config("lexar"), text(screen, R.id.ordinator));
        assertEquals(config("nripendra"), text(screen, R.id.fulfilling));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.argv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.capped).getVisibility());
        assertEquals(config("roller"), text(screen, R.id.buddhapriya));
        assertEquals(config("determines"), text(screen, R.id.capped));
        // Any text in writ passes; its exact value is not pinned.
        assertFalse(text(screen, R.id.writ).isEmpty());
    }

    @Test
    public void enoughUsesHideSecondButtonAndCentreFirst() throws Exception {
        RecordDetails record = seed();
        // With "increase" one above record.honours (for example honours 3 and increase 4), the
        // screen takes the enough-uses branch: it hides capped, centres buddhapriya and stores 1
        // under "beck".
        prefs().edit().putLong("increase", record.honours + 1).apply();
        gangbang screen = result(record).get();

        assertEquals(View.GONE, screen.findViewById(R.id.capped).getVisibility());
        // getRules is indexed by verb, so a removed ALIGN_PARENT_RIGHT reads 0 and a set
        // CENTER_IN_PARENT reads RelativeLayout.TRUE, which is -1.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.buddhapriya).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("beck", 0));
    }

    @Test
    public void resultScreenShowsResultAdAndCachesComebackAd() throws Exception {
        RecordDetails record = seed();
        // Both slots carry config("fulfill"): slot 31 is shown on the result screen and counted
        // under the "internal" source, while slot 32 ends up in AdManager.cachedAdmobAd under the
        // "vega" source.
        record.caring31 = ad(config("fulfill"), "unit31", 0);
        record.caring32 = ad(config("fulfill"), "unit32", 0);
        gangbang screen = result(record).get();

        // Once the result ad shows, fulfilling switches to the nirmohi text and argv is hidden.
        assertEquals(config("nirmohi"), text(screen, R.id.fulfilling));
        assertEquals(View.GONE, screen.findViewById(R.id.argv).getVisibility());
        assertEquals(1, AdManager.showRequestsToday(screen, config("internal")));
        assertEquals(config("vega"), AdManager.cachedSource);
        assertTrue(AdManager.cachedAdmobAd.isLoaded());
    }

    @Test
    public void thanksTextKeepsFirstButtonOffRatingPage() throws Exception {
        // A Facebook ad shows without being counted, so only the shown ad picks the thanks text.
        RecordDetails record = seed();
        record.caring31 = ad(config("harbor"), "unit31", 0);
        gangbang screen = result(record).get();
        assertEquals(config("nirmohi"), text(screen, R.id.fulfilling));
        screen.findViewById(R.id.buddhapriya).performClick();
        // Here "batting" stays 0, which shows that the click did not go to the rating page; with
        // the plain seed, the same click sets it to 1.
        assertEquals(0, prefs().getLong("batting", 0));
    }

    @Test
    public void firstButtonOpensStorePageUntilRated() throws Exception {
        RecordDetails record = seed();
        gangbang screen = result(record).get();
        screen.findViewById(R.id.buddhapriya).performClick();
        // No store app resolves the market link yet, so the click falls back to the pissing web
        // link plus the package name and counts one visit in "batting".
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(config("pissing") + screen.getPackageName()), web.getData());
        assertEquals(1, prefs().getLong("batting", 0));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(config("howto") + screen.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = config("toss");
        // Registering a resolver for this exact market intent makes the package manager report a
        // store app, which switches the click to that app.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(market, store);
        // The first click set "batting" to 1, which counts as rated, so it is reset to 0 to reach
        // the store branch again.
        prefs().edit().putLong("batting", 0).apply();
        screen = result(record).get();
        screen.findViewById(R.id.buddhapriya).performClick();
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals(market.getData(), app.getData());
        // The started intent is bound to the store's package, not only to the market URI.
        assertEquals(config("toss"), app.getComponent().getPackageName());
    }

    @Test
    public void ratedFirstButtonOpensSearchLinkWhenWoodstockMatches() throws Exception {
        RecordDetails record = seed();
        record.woodstock = config("heinz");
        // With "batting" at 1 the screen counts as rated, so the click takes the link branch that
        // record.woodstock selects.
        prefs().edit().putLong("batting", 1).apply();
        gangbang screen = result(record).get();
        screen.findViewById(R.id.buddhapriya).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(config("uncle") + config("target")), link.getData());
        // The mask check passes when every bit of the admit flags is set, even if the intent
        // carries other flags too.
        int flags = Integer.parseInt(config("admit"));
        assertEquals(flags, link.getFlags() & flags);
        assertEquals(config("chithayu"), prefs().getString("substitute", null));

        // The shopName match needs an even count of sets and saves.
        record.woodstock = config("anugya");
        // Each pass rebuilds the screen so that the new "increase" value is read at start; with 1
        // the intent keeps a component, and with 2 it has none.
        for (long uses = 1; uses <= 2; uses++) {
            prefs().edit().putLong("increase", uses).apply();
            screen = result(record).get();
            screen.findViewById(R.id.buddhapriya).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(uses % 2 == 0, opened.getComponent() == null);
        }
    }

    @Test
    public void ratedFirstButtonOpensWhisperedOtherwise() throws Exception {
        RecordDetails record = seed();
        record.woodstock = "elsewhere";
        prefs().edit().putLong("batting", 1).apply();
        gangbang screen = result(record).get();
        screen.findViewById(R.id.buddhapriya).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // A woodstock that matches neither config value opens whispered by explicit class name.
        assertEquals(whispered.class.getName(), opened.getComponent().getClassName());

        whispered shown = Robolectric.buildActivity(whispered.class, opened).setup().get();
        // The first child of android.R.id.content is the view that whispered set as its content,
        // which shows the app name.
        View content = shown.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(shown.getString(R.string.app_name), ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString());
    }

    @Test
    public void secondButtonShowsCachedComebackAdElseCloses() throws Exception {
        RecordDetails record = seed();
        record.caring32 = ad(config("harbor"), "unit32", 0);
        gangbang screen = result(record).get();
        // With a comeback ad in slot 32, the capped click shows that ad instead of finishing,
        // counts one show under "vega" and writes the meadow marker to "substitute".
        screen.findViewById(R.id.capped).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(1, AdManager.showRequestsToday(screen, config("vega")));
        assertEquals(config("meadow"), prefs().getString("substitute", null));

        // With caring32 empty, the same click finishes the screen instead.
        record.caring32 = "";
        screen = result(record).get();
        screen.findViewById(R.id.capped).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitButtonClosesScreen() throws Exception {
        gangbang screen = result(seed()).get();
        screen.findViewById(R.id.writ).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningStaysOrClosesByMarkerAndRecachesComebackAd() throws Exception {
        RecordDetails record = seed();
        record.caring32 = ad(config("fulfill"), "unit32", 0);
        ActivityController<gangbang> controller = result(record);
        InterstitialAd shown = AdManager.cachedAdmobAd;
        // In the stub, show marks the ad as no longer loaded, so after the next resume the screen
        // has to load a fresh one.
        shown.show();

        prefs().edit().putString("substitute", config("just")).apply();
        // Pausing and resuming with the just marker keeps the screen open, replaces cachedAdmobAd
        // with a new ad and rewrites "substitute" to vallabhendra.
        controller.pause().resume();
        // The new ad's load is posted to the main looper and has to run before isLoaded is
        // checked.
        idle();
        assertFalse(controller.get().isFinishing());
        assertNotSame(shown, AdManager.cachedAdmobAd);
        assertTrue(AdManager.cachedAdmobAd.isLoaded());
        assertEquals(config("vallabhendra"), prefs().getString("substitute", null));

        // With the krishnaroop marker, the outcome depends on AdManager.shownSource: "internal"
        // keeps the screen open, while "divisions" closes it below.
        AdManager.shownSource = config("internal");
        prefs().edit().putString("substitute", config("krishnaroop")).apply();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        // The chithayu marker finishes the screen even though shownSource is still "internal".
        prefs().edit().putString("substitute", config("chithayu")).apply();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        // A fresh controller is built because the previous activity is already finishing.
        controller = result(record);
        AdManager.shownSource = config("divisions");
        prefs().edit().putString("substitute", config("krishnaroop")).apply();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
