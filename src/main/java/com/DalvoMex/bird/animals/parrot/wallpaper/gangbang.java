package com.DalvoMex.bird.animals.parrot.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

/**
 * Reads everything from prefs "profound". It resets "substitute" to departures on create, on
 * destroy and on every resume after the first, and onResume uses that value to decide whether to
 * stay open.
 */
public class gangbang extends Activity {
    RecordDetails details;
    private InterstitialAd diner;
    String departures, parikshit, comeback, drummer, cholan, married, reserves, carat;
    String helix, blowjob, satisfies, custodian, chanakya, terrace, creators, pavilion, optional, charts;
    String sided, costly, affairs, stand, shenzhen, camcorder;
    int flags;
    long congress, curriculum, greenwich, feeling, pursuing, wsop, stirling, maven;
    int a;
    Button valuable, visa;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        congress = 0;
        details = new RecordDetails();

        prefs = getSharedPreferences("profound", 0);
        departures = prefs.getString("vallabhendra", "");
        parikshit = prefs.getString("internal", "");
        comeback = prefs.getString("vega", "");
        drummer = prefs.getString("just", "");
        cholan = prefs.getString("krishnaroop", "");
        married = prefs.getString("chithayu", "");
        reserves = prefs.getString("clergy", "");
        carat = prefs.getString("anugya", "");
        helix = prefs.getString("heinz", "");
        blowjob = prefs.getString("toss", "");
        satisfies = "";
        custodian = prefs.getString("results", "");
        chanakya = prefs.getString("footprint", "");
        terrace = prefs.getString("scores", "");
        creators = prefs.getString("cook", "");
        pavilion = prefs.getString("practical", "");
        optional = prefs.getString("directing", "");
        charts = prefs.getString("collateral", "");
        sided = prefs.getString("howto", "");
        costly = prefs.getString("pissing", "");
        affairs = prefs.getString("uncle", "");
        stand = prefs.getString("exhibition", "");
        shenzhen = prefs.getString("himadri", "");
        camcorder = prefs.getString("remington", "");
        // If "admit" is missing, the value of "himadri" is used instead. parseInt throws
        // NumberFormatException unless the resulting string is a decimal int.
        flags = Integer.parseInt(prefs.getString("admit", shenzhen));

        // Written before any other screen can start, so onResume sees departures unless a click
        // handler or another screen overwrites it.
        getSharedPreferences("profound", 0).edit().putString("substitute", departures).apply();
        Gson gson = new Gson();
        // This JSON is parsed again in several places instead of being cached, so each read
        // reflects the current prefs.
        RecordDetails dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
        feeling = prefs.getLong("increase", 0);
        greenwich = prefs.getLong("concluded", 0);
        curriculum = prefs.getLong("gorge", 0);
        pursuing = prefs.getLong("somewhere", 0);
        wsop = prefs.getLong("rehmat", 0);
        stirling = prefs.getLong("batting", 0);
        maven = prefs.getLong("beck", 0);

        setContentView(R.layout.audioslave);

        valuable = (Button) findViewById(R.id.buddhapriya);
        valuable.setText(prefs.getString("roller", ""));
        visa = (Button) findViewById(R.id.capped);
        visa.setText(prefs.getString("determines", ""));


        valuable.setOnClickListener(new helsinki(this));
        visa.setOnClickListener(new contempt(this));
        Button exit = (Button) findViewById(R.id.writ);
        RatingBar rating = (RatingBar) findViewById(R.id.argv);
        rating.setVisibility(android.view.View.GONE);
        exit.setOnClickListener(new lever(this));

        // Replaces null with "" before passing it to the AdSettings constructor.
        if (dtls.caring31 == null) {
            dtls.caring31 = "";
        }
        a = 0;
        AdManager.setup(this);
        AdSettings adSettings = new AdSettings(dtls.caring31);

        // AdManager.shouldShowAd is consulted only when both counts are below their limits,
        // "batting" is still 0 and "celtic" is set. A true result sets a to 1.
        if (AdManager.showRequestsToday(this, parikshit) < adSettings.dailyShowLimit
                && AdManager.clicksToday(this, parikshit) < adSettings.dailyClickLimit
                && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {
            if (AdManager.shouldShowAd(this, parikshit, adSettings.skip, adSettings.interval, adSettings.limit)) {
                a = 1;
            }
        }
        // Uses the "nirmohi" text if the reserves count is nonzero, a is set, batting is at least
        // 1 or beck is at least 5. Otherwise it uses "nripendra" and shows the rating bar.
        if (AdManager.showRequestsToday(this, reserves) != 0 || a != 0 || stirling >= 1 || maven >= 5) {
            TextView tv = (TextView) findViewById(R.id.fulfilling);
            tv.setText((prefs.getString("nirmohi", "")));
        } else {
            TextView tv = (TextView) findViewById(R.id.fulfilling);
            tv.setText((prefs.getString("nripendra", "")));
            rating.setVisibility(View.VISIBLE);
            gson = new Gson();
            dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
            if (dtls.caring32 == null) {
                dtls.caring32 = "";
            }
            new AdSettings(dtls.caring32);

            // && binds tighter than ||, so the second clause is enough on its own. For example,
            // curriculum 10, pursuing 6 and feeling 2 make the whole condition true.
            if ((!prefs.getBoolean("celtic", false) || AdManager.showRequestsToday(this, reserves) == 0)
                    && feeling + greenwich > dtls.honours && dtls.bridges.equals(camcorder)
                    || curriculum + pursuing > 15 && feeling + greenwich > 1) {

                // Hide the second button and center the remaining one
                Button button = (Button) findViewById(R.id.capped);
                button.setVisibility(android.view.View.GONE);
                button = (Button) findViewById(R.id.buddhapriya);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT so it does not combine with the
                // centering rule.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                button.setLayoutParams(layoutParams);
                editor = prefs.edit();
                long ad = prefs.getLong("beck", 0);
                // "beck" is stored and mirrored in maven so later checks in this instance see the
                // new count. Once it reaches 5, the else branch above is no longer taken.
                editor.putLong("beck", ++ad);
                editor.apply();
                prefs = getSharedPreferences("profound", 0);
                maven = maven + 1;
            }
        }
        TextView tvw = (TextView) findViewById(R.id.dayada);
        tvw.setText((prefs.getString("trivikram", "")));
        tvw = (TextView) findViewById(R.id.ordinator);
        tvw.setText((prefs.getString("addison", "")));
        // a is nonzero only if AdManager.shouldShowAd returned true in the first gate.
        if (a != 0) {

            AdManager.selectNetwork(adSettings.network);
            AdManager.loadAndShow(adSettings.adUnit, this, adSettings.waitMillis, parikshit);
        }
        if (dtls.caring32 == null) {
            dtls.caring32 = "";
        }
        // The second gate uses fields built from caring32, not caring31.
        adSettings = new AdSettings(dtls.caring32);

        if (AdManager.showRequestsToday(this, comeback) < adSettings.dailyShowLimit
                && AdManager.clicksToday(this, comeback) < adSettings.dailyClickLimit
                && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {

            AdManager.selectNetwork(adSettings.network);
            AdManager.loadCached(adSettings.adUnit, this, comeback);

        }
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("profound", 0).edit().putString("substitute", departures).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // congress is reset in onCreate, so the first resume after creation skips the check. Only
        // later returns from other screens reach it.
        congress = congress + 1;

        if (congress > 1) {
            boolean returnNoAd = false;
            if (congress > 1) {
                // The stored "substitute" decides whether to stay open. A match with drummer or
                // departures stays. A match with cholan stays only when AdManager.shownSource
                // equals parikshit. Any other value finishes the screen.
                if (getSharedPreferences("profound", 0).getString("substitute", "").equals(drummer)) {
                    returnNoAd = true;
                } else if (getSharedPreferences("profound", 0).getString("substitute", "").equals(cholan)) {
                    if (AdManager.shownSource.equals(parikshit)) {
                        returnNoAd = true;
                    }
                } else if (getSharedPreferences("profound", 0).getString("substitute", "").equals(departures)) {
                    returnNoAd = true;
                }
            }
            if (returnNoAd) {
                Gson gson = new Gson();
                RecordDetails dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
                if (dtls.caring32 == null) {
                    dtls.caring32 = "";
                }
                AdSettings adSettings = new AdSettings(dtls.caring32);
                if (AdManager.showRequestsToday(this, comeback) < adSettings.dailyShowLimit
                        && AdManager.clicksToday(this, comeback) < adSettings.dailyClickLimit
                        && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {

                    if (AdManager.isCachedAdLoaded(this)) {

                        if (!AdManager.cachedSource.equals(comeback)) {
                            AdManager.releaseAds(this);
                            AdManager.selectNetwork(adSettings.network);

                            AdManager.loadCached(adSettings.adUnit, this, comeback);

                        }
                    } else {
                        AdManager.selectNetwork(adSettings.network);
                        AdManager.loadCached(adSettings.adUnit, this, comeback);

                    }
                }

            }
            // Both branches restore departures so the next resume starts from the same baseline.
            if (returnNoAd == true) {
                getSharedPreferences("profound", 0).edit().putString("substitute", departures).apply();
            } else {
                getSharedPreferences("profound", 0).edit().putString("substitute", departures).apply();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from started activities go only to AdManager.handleActivityResult.
        AdManager.handleActivityResult(requestCode, resultCode, data);
        return;
    }

    /**
     * Opens sided + packageName in the first resolving activity whose package equals blowjob. If
     * none matches, it opens costly + packageName with the default handler, which can throw
     * ActivityNotFoundException to the caller.
     */
    public void inverness(Context context, String packageName) {


        Intent intent_chpl = new Intent(Intent.ACTION_VIEW, Uri.parse(sided + packageName));

        PackageManager pm = context.getPackageManager();
        List < ResolveInfo > marketAppReceevers = pm.queryIntentActivities(intent_chpl, 0);
        boolean b_end = false;

        for (ResolveInfo receeverOfApps: marketAppReceevers) {
            ActivityInfo currentActivity = receeverOfApps.activityInfo;
            String packageMarketApp = currentActivity.applicationInfo.packageName;
            if (packageMarketApp.equals(blowjob)) {
                ComponentName componentName = new ComponentName(currentActivity.applicationInfo.packageName,
                        currentActivity.name);
                intent_chpl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_chpl.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent_chpl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_chpl.setComponent(componentName);
                context.startActivity(intent_chpl);
                b_end = true;
                break;
            }

        }
        if (b_end == false) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(costly + packageName));
            context.startActivity(i);
        }
    }


    class helsinki implements View.OnClickListener {

        final gangbang activity;
        RecordDetails dtls;

        helsinki(gangbang activity) {

            Gson gson = new Gson();
            this.activity = activity;
            // Parsed once when the listener is created, so later changes to "algorithms" are not
            // seen by clicks.
            this.dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
        }

        @Override
        public void onClick(View v) {
            // Same test as the text choice in onCreate, so the label and the action agree.
            if (AdManager.showRequestsToday(activity, reserves) != 0 || a != 0 || !(stirling < 1 && maven < 5)) {

                // An even feeling + greenwich is needed only for the carat match. For example, 3 +
                // 1 = 4 qualifies, while a match with helix works for any sum.
                if ((((feeling + greenwich) % 2 == 0 && dtls.woodstock.toLowerCase().equals(carat))
                        || dtls.woodstock.toLowerCase().equals(helix))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(affairs + activity.prefs.getString("target", "")));
                    intent.addFlags(flags);
                    try {
                        // Set before launching, so onResume on return compares against married.
                        getSharedPreferences("profound", 0).edit().putString("substitute", married).apply();
                        activity.startActivity(intent);

                    } catch (ActivityNotFoundException anfe) {
                        activity.finish();
                    }

                } else {
                    Intent ra = new Intent(activity, whispered.class);
                    activity.startActivity(ra);
                }

            } else {
                try {
                    inverness(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    // "batting" is incremented only if inverness returned without throwing.
                    // stirling mirrors it, so the next click takes the first branch.
                    activity.editor.putLong("batting", 1 + activity.prefs.getLong("batting", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("profound", 0);
                    activity.stirling = activity.stirling + 1;

                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }

            }
        }
    }

    class contempt implements View.OnClickListener {

        final gangbang activity;

        contempt(gangbang activity) {

            this.activity = activity;

        }

        @Override
        public void onClick(View v) {
            Gson gson = new Gson();
            RecordDetails dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
            if (dtls.caring32 == null) {
                dtls.caring32 = "";
            }
            AdSettings adSettings = new AdSettings(dtls.caring32);
            boolean ad_sent = false;
            if (AdManager.showRequestsToday(activity, comeback) < adSettings.dailyShowLimit
                    && AdManager.clicksToday(activity, comeback) < adSettings.dailyClickLimit
                    && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {

                if (AdManager.shouldShowAd(activity, comeback, adSettings.skip, adSettings.interval, adSettings.limit)) {
                    if (AdManager.isCachedAdLoaded(activity)) {

                        ad_sent = true;
                        AdManager.showCached(activity, adSettings.waitMillis, comeback);
                    }
                }
            }
            // The screen closes unless AdManager.showCached was called.
            if (!ad_sent) {
                activity.finish();
            }
        }
    }


    class lever implements View.OnClickListener {

        final gangbang activity;

        lever(gangbang activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
