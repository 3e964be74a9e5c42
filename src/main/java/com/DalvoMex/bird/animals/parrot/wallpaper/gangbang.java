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
 * Reads everything from prefs "profound". It resets "substitute" to departedState on create, on
 * destroy and on every resume after the first, and onResume uses that value to decide whether to
 * stay open.
 */
public class gangbang extends Activity {
    RecordDetails details;
    private InterstitialAd interstitialAd;
    String departedState, resultSource, comebackSource, waitingState, adShownState, ratedState, totalSource, shopName;
    String storeName, marketPackage, empty, errorSuffix, fileBase, fileMid, prefCook, pathSep, fileExt, fileTail;
    String marketLinkPrefix, webLinkPrefix, searchLinkPrefix, prefExhibition, prefHimadri, prefRemington;
    int flags;
    long resumeCount, totalSets, launchSaves, launchSets, totalSaves, launches, ratings, ratingPrompts;
    int adRequested;
    Button rateButton, nextButton;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        resumeCount = 0;
        details = new RecordDetails();

        prefs = getSharedPreferences("profound", MODE_PRIVATE);
        departedState = prefs.getString("vallabhendra", "");
        resultSource = prefs.getString("internal", "");
        comebackSource = prefs.getString("vega", "");
        waitingState = prefs.getString("just", "");
        adShownState = prefs.getString("krishnaroop", "");
        ratedState = prefs.getString("chithayu", "");
        totalSource = prefs.getString("clergy", "");
        shopName = prefs.getString("anugya", "");
        storeName = prefs.getString("heinz", "");
        marketPackage = prefs.getString("toss", "");
        empty = "";
        errorSuffix = prefs.getString("results", "");
        fileBase = prefs.getString("footprint", "");
        fileMid = prefs.getString("scores", "");
        prefCook = prefs.getString("cook", "");
        pathSep = prefs.getString("practical", "");
        fileExt = prefs.getString("directing", "");
        fileTail = prefs.getString("collateral", "");
        marketLinkPrefix = prefs.getString("howto", "");
        webLinkPrefix = prefs.getString("pissing", "");
        searchLinkPrefix = prefs.getString("uncle", "");
        prefExhibition = prefs.getString("exhibition", "");
        prefHimadri = prefs.getString("himadri", "");
        prefRemington = prefs.getString("remington", "");
        // If "admit" is missing, the value of "himadri" is used instead. parseInt throws
        // NumberFormatException unless the resulting string is a decimal int.
        flags = Integer.parseInt(prefs.getString("admit", prefHimadri));

        // Written before any other screen can start, so onResume sees departedState unless a click
        // handler or another screen overwrites it.
        getSharedPreferences("profound", MODE_PRIVATE).edit().putString("substitute", departedState).apply();
        Gson gson = new Gson();
        // This JSON is parsed again in several places instead of being cached, so each read
        // reflects the current prefs.
        RecordDetails dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
        launchSets = prefs.getLong("increase", 0);
        launchSaves = prefs.getLong("concluded", 0);
        totalSets = prefs.getLong("gorge", 0);
        totalSaves = prefs.getLong("somewhere", 0);
        launches = prefs.getLong("rehmat", 0);
        ratings = prefs.getLong("batting", 0);
        ratingPrompts = prefs.getLong("beck", 0);

        setContentView(R.layout.audioslave);

        rateButton = findViewById(R.id.buddhapriya);
        rateButton.setText(prefs.getString("roller", ""));
        nextButton = findViewById(R.id.capped);
        nextButton.setText(prefs.getString("determines", ""));


        rateButton.setOnClickListener(new RateListener(this));
        nextButton.setOnClickListener(new NextListener(this));
        Button exit = findViewById(R.id.writ);
        RatingBar rating = findViewById(R.id.argv);
        rating.setVisibility(View.GONE);
        exit.setOnClickListener(new ExitListener(this));

        // Replaces null with "" before passing it to the AdSettings constructor.
        if (dtls.caring31 == null) {
            dtls.caring31 = "";
        }
        adRequested = 0;
        AdManager.setup(this);
        AdSettings adSettings = new AdSettings(dtls.caring31);

        // AdManager.shouldShowAd is consulted only when both counts are below their limits,
        // "batting" is still 0 and "celtic" is set. A true result sets adRequested to 1.
        if (AdManager.showRequestsToday(this, resultSource) < adSettings.dailyShowLimit
                && AdManager.clicksToday(this, resultSource) < adSettings.dailyClickLimit
                && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {
            if (AdManager.shouldShowAd(this, resultSource, adSettings.skip, adSettings.interval, adSettings.limit)) {
                adRequested = 1;
            }
        }
        // Uses the "nirmohi" text if the totalSource count is nonzero, adRequested is set, batting
        // is at least 1 or beck is at least 5. Otherwise it uses "nripendra" and shows the rating
        // bar.
        if (AdManager.showRequestsToday(this, totalSource) != 0 || adRequested != 0 || ratings >= 1 || ratingPrompts >= 5) {
            TextView tv = findViewById(R.id.fulfilling);
            tv.setText((prefs.getString("nirmohi", "")));
        } else {
            TextView tv = findViewById(R.id.fulfilling);
            tv.setText((prefs.getString("nripendra", "")));
            rating.setVisibility(View.VISIBLE);
            gson = new Gson();
            dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
            if (dtls.caring32 == null) {
                dtls.caring32 = "";
            }
            new AdSettings(dtls.caring32);

            // && binds tighter than ||, so the second clause is enough on its own. For example,
            // totalSets 10, totalSaves 6 and launchSets 2 make the whole condition true.
            if ((!prefs.getBoolean("celtic", false) || AdManager.showRequestsToday(this, totalSource) == 0)
                    && launchSets + launchSaves > dtls.honours && dtls.bridges.equals(prefRemington)
                    || totalSets + totalSaves > 15 && launchSets + launchSaves > 1) {

                // Hide the second button and center the remaining one
                Button button = findViewById(R.id.capped);
                button.setVisibility(View.GONE);
                button = findViewById(R.id.buddhapriya);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT so it does not combine with the
                // centering rule.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                button.setLayoutParams(layoutParams);
                editor = prefs.edit();
                long ad = prefs.getLong("beck", 0);
                // "beck" is stored and mirrored in ratingPrompts so later checks in this instance
                // see the new count. Once it reaches 5, the else branch above is no longer taken.
                editor.putLong("beck", ++ad);
                editor.apply();
                prefs = getSharedPreferences("profound", MODE_PRIVATE);
                ratingPrompts = ratingPrompts + 1;
            }
        }
        TextView tvw = findViewById(R.id.dayada);
        tvw.setText((prefs.getString("trivikram", "")));
        tvw = findViewById(R.id.ordinator);
        tvw.setText((prefs.getString("addison", "")));
        // adRequested is nonzero only if AdManager.shouldShowAd returned true in the first gate.
        if (adRequested != 0) {

            AdManager.selectNetwork(adSettings.network);
            AdManager.loadAndShow(adSettings.adUnit, this, adSettings.waitMillis, resultSource);
        }
        if (dtls.caring32 == null) {
            dtls.caring32 = "";
        }
        // The second gate uses fields built from caring32, not caring31.
        adSettings = new AdSettings(dtls.caring32);

        if (AdManager.showRequestsToday(this, comebackSource) < adSettings.dailyShowLimit
                && AdManager.clicksToday(this, comebackSource) < adSettings.dailyClickLimit
                && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {

            AdManager.selectNetwork(adSettings.network);
            AdManager.loadCached(adSettings.adUnit, this, comebackSource);

        }
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("profound", MODE_PRIVATE).edit().putString("substitute", departedState).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // resumeCount is reset in onCreate, so the first resume after creation skips the check.
        // Only later returns from other screens reach it.
        resumeCount = resumeCount + 1;

        if (resumeCount > 1) {
            boolean returnNoAd = false;
            if (resumeCount > 1) {
                // The stored "substitute" decides whether to stay open. A match with waitingState
                // or departedState stays. A match with adShownState stays only when
                // AdManager.shownSource equals resultSource. Any other value finishes the screen.
                if (getSharedPreferences("profound", MODE_PRIVATE).getString("substitute", "").equals(waitingState)) {
                    returnNoAd = true;
                } else if (getSharedPreferences("profound", MODE_PRIVATE).getString("substitute", "").equals(adShownState)) {
                    if (AdManager.shownSource.equals(resultSource)) {
                        returnNoAd = true;
                    }
                } else if (getSharedPreferences("profound", MODE_PRIVATE).getString("substitute", "").equals(departedState)) {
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
                if (AdManager.showRequestsToday(this, comebackSource) < adSettings.dailyShowLimit
                        && AdManager.clicksToday(this, comebackSource) < adSettings.dailyClickLimit
                        && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {

                    if (AdManager.isCachedAdLoaded(this)) {

                        if (!AdManager.cachedSource.equals(comebackSource)) {
                            AdManager.releaseAds(this);
                            AdManager.selectNetwork(adSettings.network);

                            AdManager.loadCached(adSettings.adUnit, this, comebackSource);

                        }
                    } else {
                        AdManager.selectNetwork(adSettings.network);
                        AdManager.loadCached(adSettings.adUnit, this, comebackSource);

                    }
                }

            }
            // Both branches restore departedState so the next resume starts from the same baseline.
            if (returnNoAd == true) {
                getSharedPreferences("profound", MODE_PRIVATE).edit().putString("substitute", departedState).apply();
            } else {
                getSharedPreferences("profound", MODE_PRIVATE).edit().putString("substitute", departedState).apply();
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
     * Opens marketLinkPrefix + packageName in the first resolving activity whose package equals
     * marketPackage. If none matches, it opens webLinkPrefix + packageName with the default
     * handler, which can throw ActivityNotFoundException to the caller.
     */
    public void openStorePage(Context context, String packageName) {


        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLinkPrefix + packageName));

        PackageManager pm = context.getPackageManager();
        List < ResolveInfo > marketAppReceivers = pm.queryIntentActivities(storeIntent, 0);
        boolean opened = false;

        for (ResolveInfo receiverOfApps: marketAppReceivers) {
            ActivityInfo currentActivity = receiverOfApps.activityInfo;
            String packageMarketApp = currentActivity.applicationInfo.packageName;
            if (packageMarketApp.equals(marketPackage)) {
                ComponentName componentName = new ComponentName(currentActivity.applicationInfo.packageName,
                        currentActivity.name);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                storeIntent.setComponent(componentName);
                context.startActivity(storeIntent);
                opened = true;
                break;
            }

        }
        if (opened == false) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webLinkPrefix + packageName));
            context.startActivity(i);
        }
    }


    class RateListener implements View.OnClickListener {

        final gangbang activity;
        RecordDetails dtls;

        RateListener(gangbang activity) {

            Gson gson = new Gson();
            this.activity = activity;
            // Parsed once when the listener is created, so later changes to "algorithms" are not
            // seen by clicks.
            this.dtls = gson.fromJson(prefs.getString("algorithms", ""), RecordDetails.class);
        }

        @Override
        public void onClick(View v) {
            // Same test as the text choice in onCreate, so the label and the action agree.
            if (AdManager.showRequestsToday(activity, totalSource) != 0 || adRequested != 0 || !(ratings < 1 && ratingPrompts < 5)) {

                // An even launchSets + launchSaves is needed only for the shopName match. For
                // example, 3 + 1 = 4 qualifies, while a match with storeName works for any sum.
                if ((((launchSets + launchSaves) % 2 == 0 && dtls.woodstock.toLowerCase().equals(shopName))
                        || dtls.woodstock.toLowerCase().equals(storeName))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchLinkPrefix + activity.prefs.getString("target", "")));
                    intent.addFlags(flags);
                    try {
                        // Set before launching, so onResume on return compares against ratedState.
                        getSharedPreferences("profound", MODE_PRIVATE).edit().putString("substitute", ratedState).apply();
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
                    openStorePage(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    // "batting" is incremented only if openStorePage returned without throwing.
                    // ratings mirrors it, so the next click takes the first branch.
                    activity.editor.putLong("batting", 1 + activity.prefs.getLong("batting", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("profound", MODE_PRIVATE);
                    activity.ratings = activity.ratings + 1;

                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }

            }
        }
    }

    class NextListener implements View.OnClickListener {

        final gangbang activity;

        NextListener(gangbang activity) {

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
            if (AdManager.showRequestsToday(activity, comebackSource) < adSettings.dailyShowLimit
                    && AdManager.clicksToday(activity, comebackSource) < adSettings.dailyClickLimit
                    && prefs.getLong("batting", 0) < 1 && prefs.getBoolean("celtic", false)) {

                if (AdManager.shouldShowAd(activity, comebackSource, adSettings.skip, adSettings.interval, adSettings.limit)) {
                    if (AdManager.isCachedAdLoaded(activity)) {

                        ad_sent = true;
                        AdManager.showCached(activity, adSettings.waitMillis, comebackSource);
                    }
                }
            }
            // The screen closes unless AdManager.showCached was called.
            if (!ad_sent) {
                activity.finish();
            }
        }
    }


    class ExitListener implements View.OnClickListener {

        final gangbang activity;

        ExitListener(gangbang activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
