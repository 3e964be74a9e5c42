package com.DalvoMex.bird.animals.parrot.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static and shared: one ad per network and mode, plus the last activities seen, each
 * held until replaced. The counters live in the "profound" preferences file.
 */
public class AdManager {

  public static InterstitialAd cachedAdmobAd;
  private static InterstitialAd directAdmobAd;

  private static com.facebook.ads.InterstitialAd cachedFacebookAd;
  private static com.facebook.ads.InterstitialAd directFacebookAd;

  private static int requestCode;
  private static String empty;
  private static String errorSuffix;
  private static String defaultRequestCode;
  private static String facebookName;
  private static String admobName;
  private static String unityName;
  private static String network;
  public static String loadSource;
  public static String cachedSource;
  public static String directSource;
  public static String shownSource;
  private static String dash;
  private static int loadCount;
  private static boolean directShow;

  private static SharedPreferences prefs;

  private static Context context;
  private static Context appContext;
  private static Activity showActivity;
  private static Activity adActivity;

  private static AdRequest adRequest;

  public static String directGameId = "";
  public static String directPlacement = "";
  public static String cachedGameId = "";
  public static String cachedPlacement = "";

  /**
   * The name is lowercased before matching, so the stored network names only match when they are
   * lowercase. A null name throws.
   */
  public static void selectNetwork(String name) {
    /** Selects the ad network by name. */
    network = name.toLowerCase();
  }

  public static void setup(
      Activity activity
      ) {
    // Setup runs once per process. After the first call facebookName is no longer null, because
    // getString falls back to an empty string, so later calls keep the cached values.
    if (facebookName == null) {
      prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
      loadCount = 0;
      empty = "";
      errorSuffix = prefs.getString("results", empty);
      defaultRequestCode = prefs.getString("willow", empty);
      facebookName = prefs.getString("harbor", empty);
      admobName = prefs.getString("fulfill", empty);
      unityName = prefs.getString("created", empty);
      // This throws NumberFormatException when neither "titir" nor "willow" holds a number. The
      // result is the request code shared by the digg launches and handleActivityResult.
      requestCode = Integer.parseInt(prefs.getString("titir", defaultRequestCode));
      dash = "-";
    }
  }

  static void showAd(
      ) {
    /** This method shows the interstitial */
    try {
      String substitute = prefs.getString("meadow", empty);
      // Names are matched in the order AdMob, Facebook, Unity. network must be set by selectNetwork
      // first, otherwise equals throws and the catch below handles it.
      if (network.equals(admobName)) {
        // directShow picks the ad loaded by loadAndShow (true, set in showDirect) or the cached one
        // from loadCached (false, set in showCached). Whichever of those two ran last decides which
        // ad a later handleActivityResult call shows.
        if (directShow) {
          if (directAdmobAd != null) {
            // The value under "meadow" is copied to "substitute" just before each show.
            prefs.edit().putString("substitute", substitute).apply();
            directAdmobAd.show();
          }
        } else {
          if (cachedAdmobAd != null) {
            prefs.edit().putString("substitute", substitute).apply();
            cachedAdmobAd.show();
          }
        }
      } else if (network.equals(facebookName)) {
        if (directShow) {
          if (directFacebookAd != null) {
            prefs.edit().putString("substitute", substitute).apply();
            directFacebookAd.show();
          }
        } else {
          if (cachedFacebookAd != null) {
            prefs.edit().putString("substitute", substitute).apply();
            cachedFacebookAd.show();
          }
        }
      } else if (network.equals(unityName)) {
        if (directShow) {
          prefs.edit().putString("substitute", substitute).apply();
          UnityAds.show(adActivity, directPlacement);
        } else {
          prefs.edit().putString("substitute", substitute).apply();
          UnityAds.show(adActivity, cachedPlacement);
        }
      } else {
        // "fractions" gates every diagnostic toast in this class.
        if (prefs.getBoolean("fractions", false)) {
          Toast.makeText(appContext, prefs.getString("from", empty), Toast.LENGTH_LONG).show();
        }
      }
    } catch (Exception e) {
      Log.e("hoping", e.getMessage());
      if (prefs.getBoolean("fractions", false)) {
        Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  public static long showRequestsToday(Activity activity, String sourceId) {
    /** This method returns the number of ad show requests recorded today for the given source. */
    String key = "lantern" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + sourceId;
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    return prefs.getLong(key, 0);
  }

  public static long clicksToday(Activity activity, String sourceId) {
    /** This method returns the number of ad clicks recorded today for the given source. */
    String key = "licensure" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + sourceId;
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    return prefs.getLong(key, 0);
  }

  public static Boolean shouldShowAd(
      Activity activity,
      String name, /* suffix of the stored counters */
      Long skip, /* number of starting requests to ignore */
      Long interval, /* show an ad on every interval-th request after that */
      Long limit /* maximum value of the stored ad count */
      ) {
    /**
     * This method counts a request and returns whether an ad should be shown for it.
     */
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String requestKey = "travestis" + name; /* requests are counted under travestis */
    // The counter goes up before the decision, so the first call sees 1 and every call is counted
    // whether or not it returns true. apply() updates the in-memory values at once, so the next
    // read already sees the new count.
    Long requests = prefs.getLong(requestKey, 0) + 1;
    editor.putLong(requestKey, requests);
    editor.apply();
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    Long shown = prefs.getLong("inner" + name, 0); /* number of ads stored under inner */
    Long sinceSkip = requests - skip - 1;
    // Worked example with skip 2 and interval 3: requests 1 and 2 return false, request 3 gives
    // sinceSkip 0 and returns true, 4 and 5 return false, and 6 returns true again. An interval of
    // 0 throws ArithmeticException, and the result is false once the count stored under "inner"
    // plus name reaches limit.
    if ((requests > skip && sinceSkip % interval == 0) && (shown < limit)) {
      return true;
    } else {
      return false;
    }
  }

  public static void loadAndShow(
      String adUnit,
      Activity activity,
      Long waitMillis, /* when non-zero, digg is started with this value before the ad is shown */
      String sourceId) {
    /** This method loads an ad and shows it as soon as it is loaded. */
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    try {
      adActivity = activity;
      context = activity;
      // sourceId becomes the source key (directSource) for click counts of the directly loaded ad.
      loadSource = sourceId;
      directSource = sourceId;
      // loadCount only grows; isCachedAdLoaded treats 0 as nothing loaded yet.
      loadCount++;

      if (network.equals(admobName)) {
        directAdmobAd = new InterstitialAd(activity);
        directAdmobAd.setAdUnitId(adUnit);
        adRequest = new AdRequest.Builder().build();
        directAdmobAd.setAdListener(
            new AdListener() {
              @Override
              public void onAdLoaded() {
                if (directAdmobAd != null) {
                  // AdMob ads loaded here go through showDirect, so they are counted under
                  // "lantern" and may pass through digg. The Facebook path below shows on load and
                  // does neither.
                  showDirect(adActivity, waitMillis, sourceId);
                }
              }

              @Override
              public void onAdFailedToLoad(int errorCode) {
                System.out.println(errorCode + errorSuffix);
                if (prefs.getBoolean("fractions", false)) {
                  Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                }
              }

              @Override
              public void onAdLeftApplication() {
                // A tap that leaves the app counts as a click. Both the per-source key
                // (directSource) and the total key named by "clergy" go up by one for today, and
                // clicksToday reads the per-source one.
                SharedPreferences.Editor editor = prefs.edit();
                String date = new Date(System.currentTimeMillis()).toString();
                String key = "licensure" + date.replace(dash, empty) + directSource;
                editor.putLong(key, prefs.getLong(key, 0) + 1);
                String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                editor.apply();
                prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
              }

              @Override
              public void onAdClosed() {}

              @Override
              public void onAdOpened() {}
            });
        directAdmobAd.loadAd(adRequest);
      } else if (network.equals(facebookName)) {
        directFacebookAd = new com.facebook.ads.InterstitialAd(activity, adUnit);
        directFacebookAd.setAdListener(
            new InterstitialAdListener() {

              @Override
              public void onError(Ad ad, AdError adError) {
                System.out.println(adError.getErrorMessage());
                if (prefs.getBoolean("fractions", false)) {
                  Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
              }

              @Override
              public void onAdLoaded(Ad ad) {
                if (directFacebookAd != null) {
                  directFacebookAd.show();
                }
              }

              @Override
              public void onAdClicked(Ad ad) {
                SharedPreferences.Editor editor = prefs.edit();
                String date = new Date(System.currentTimeMillis()).toString();
                String key = "licensure" + date.replace(dash, empty) + directSource;
                editor.putLong(key, prefs.getLong(key, 0) + 1);
                String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                editor.apply();
                prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
              }

              @Override
              public void onLoggingImpression(Ad ad) {}

              @Override
              public void onInterstitialDisplayed(Ad ad) {}

              @Override
              public void onInterstitialDismissed(Ad ad) {}
            });
        directFacebookAd.loadAd();
      } else if (network.equals(unityName)) {
        // Unity ad units have the form "gameId#placementId". Anything that does not split into
        // exactly two parts only raises the "from" toast.
        String parts[] = adUnit.split("#");
        directGameId = "";
        directPlacement = "";
        if (parts.length == 2) {
          directGameId = parts[0];
          directPlacement = parts[1];
          if (!UnityAds.isReady(directPlacement)) {
            // The last argument, the "fractions" flag, is the test-mode switch of
            // UnityAds.initialize.
            UnityAds.initialize(
                adActivity,
                directGameId,
                new IUnityAdsListener() {
                  @Override
                  public void onUnityAdsReady(final String placementId) {
                    // Only the placement requested here is shown; readiness of other placements is
                    // ignored.
                    if (placementId.equals(directPlacement)) {
                      UnityAds.show(adActivity, directPlacement);
                    }
                  }

                  @Override
                  public void onUnityAdsStart(String s) {}

                  @Override
                  public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // COMPLETED and ERROR both add to today's "licensure" counters; SKIPPED leaves
                    // them unchanged.
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                      SharedPreferences.Editor editor = prefs.edit();
                      String date = new Date(System.currentTimeMillis()).toString();
                      String key = "licensure" + date.replace(dash, empty) + directSource;
                      editor.putLong(key, prefs.getLong(key, 0) + 1);
                      String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                      editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                      editor.apply();
                      prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
                    } else if (finishState == UnityAds.FinishState.SKIPPED) {
                      // skipped ads are not counted
                    } else if (finishState == UnityAds.FinishState.ERROR) {
                      SharedPreferences.Editor editor = prefs.edit();
                      String date = new Date(System.currentTimeMillis()).toString();
                      String key = "licensure" + date.replace(dash, empty) + directSource;
                      editor.putLong(key, prefs.getLong(key, 0) + 1);
                      String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                      editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                      editor.apply();
                      prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
                    }
                  }

                  @Override
                  public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    System.out.println(s);
                    if (prefs.getBoolean("fractions", false)) {
                      Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                    }
                  }
                },
                prefs.getBoolean("fractions", false));
          }
        } else {
          if (prefs.getBoolean("fractions", false)) {
            Toast.makeText(context, prefs.getString("from", empty), Toast.LENGTH_LONG).show();
          }
        }
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
      if (prefs.getBoolean("fractions", false)) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  public static void loadCached(String adUnit, Activity activity, String sourceId) {
    /** This method loads and caches an ad separate from the above one. */
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    try {
      adActivity = activity;
      context = activity;
      // sourceId becomes the source key (cachedSource) for click counts of the cached AdMob and
      // Facebook ads.
      cachedSource = sourceId;
      loadSource = sourceId;
      loadCount++;
      if (network.equals(admobName)) {
        cachedAdmobAd = new InterstitialAd(activity);
        cachedAdmobAd.setAdUnitId(adUnit);
        adRequest = new AdRequest.Builder().build();
        cachedAdmobAd.setAdListener(
            new AdListener() {
              @Override
              public void onAdLoaded() {}

              @Override
              public void onAdFailedToLoad(int errorCode) {
                Log.e("hoping", errorCode + errorSuffix);
                if (prefs.getBoolean("fractions", false)) {
                  Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                }
              }

              @Override
              public void onAdLeftApplication() {
                SharedPreferences.Editor editor = prefs.edit();
                String date = new Date(System.currentTimeMillis()).toString();
                String key = "licensure" + date.replace(dash, empty) + cachedSource;
                editor.putLong(key, prefs.getLong(key, 0) + 1);
                String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                editor.apply();
                prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
              }

              @Override
              public void onAdClosed() {}

              @Override
              public void onAdOpened() {}
            });
        cachedAdmobAd.loadAd(adRequest);
      } else if (network.equals(facebookName)) {
        cachedFacebookAd = new com.facebook.ads.InterstitialAd(activity, adUnit);
        cachedFacebookAd.setAdListener(
            new InterstitialAdListener() {
              @Override
              public void onInterstitialDisplayed(Ad ad) {}

              @Override
              public void onInterstitialDismissed(Ad ad) {}

              @Override
              public void onError(Ad ad, AdError adError) {
                Log.e("hoping", adError.getErrorMessage() + errorSuffix);
                if (prefs.getBoolean("fractions", false)) {
                  Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
              }

              @Override
              public void onAdLoaded(Ad ad) {}

              @Override
              public void onAdClicked(Ad ad) {
                SharedPreferences.Editor editor = prefs.edit();
                String date = new Date(System.currentTimeMillis()).toString();
                String key = "licensure" + date.replace(dash, empty) + cachedSource;
                editor.putLong(key, prefs.getLong(key, 0) + 1);
                String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                editor.apply();
                prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
              }

              @Override
              public void onLoggingImpression(Ad ad) {}
            });
        cachedFacebookAd.loadAd();
      } else if (network.equals(unityName)) {
        // Same "gameId#placementId" form. A malformed unit leaves cachedGameId and cachedPlacement
        // empty and shows no message.
        String parts[] = adUnit.split("#");
        cachedGameId = "";
        cachedPlacement = "";
        if (parts.length == 2) {
          cachedGameId = parts[0];
          cachedPlacement = parts[1];
          // Initialization only prepares the placement; showAd shows it later through
          // cachedPlacement.
          if (!UnityAds.isReady(cachedPlacement)) {
            UnityAds.initialize(
                adActivity,
                cachedGameId,
                new IUnityAdsListener() {
                  @Override
                  public void onUnityAdsReady(final String placementId) {}

                  @Override
                  public void onUnityAdsStart(String s) {}

                  @Override
                  public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                      SharedPreferences.Editor editor = prefs.edit();
                      String date = new Date(System.currentTimeMillis()).toString();
                      String key = "licensure" + date.replace(dash, empty) + directSource;
                      editor.putLong(key, prefs.getLong(key, 0) + 1);
                      String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                      editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                      editor.apply();
                      prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
                    } else if (finishState == UnityAds.FinishState.SKIPPED) {
                      // skipped ads are not counted
                    } else if (finishState == UnityAds.FinishState.ERROR) {
                      SharedPreferences.Editor editor = prefs.edit();
                      String date = new Date(System.currentTimeMillis()).toString();
                      String key = "licensure" + date.replace(dash, empty) + directSource;
                      editor.putLong(key, prefs.getLong(key, 0) + 1);
                      String totalKey = "licensure" + date.replace(dash, empty) + prefs.getString("clergy", empty);
                      editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                      editor.apply();
                      prefs = adActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
                    }
                  }

                  @Override
                  public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    System.out.println(s);
                    if (prefs.getBoolean("fractions", false)) {
                      Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                    }
                  }
                },
                prefs.getBoolean("fractions", false));
          }
        }
      } else {
        if (prefs.getBoolean("fractions", false)) {
          SharedPreferences contextPrefs = context.getSharedPreferences("profound", Context.MODE_PRIVATE);
          Toast.makeText(context, contextPrefs.getString("from", empty), Toast.LENGTH_LONG).show();
        }
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
      Log.e("hoping", e.getMessage() + errorSuffix);
      if (prefs.getBoolean("fractions", false)) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  /** This method checks whether an ad has been loaded and cached or not. */
  public static boolean isCachedAdLoaded(Activity activity) {
    // This returns true only when something has been loaded since start, the given activity has
    // the same class as the one that loaded it, and the network reports the ad ready. Every other
    // path, including an exception, returns false.
    if (adActivity != null) {
      if (activity != null) {
        prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
        if (adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
          try {
            if (loadCount == 0) {
              return false;
            } else if (network.equals(admobName)) {
              if (cachedAdmobAd == null){
                return false;
              }
              return cachedAdmobAd.isLoaded();
            } else if (network.equals(facebookName)) {
              if (cachedFacebookAd == null){
                return false;
              }
              return cachedFacebookAd.isAdLoaded();
            } else if (network.equals(unityName)) {
              directGameId = "";
              directPlacement = "";
              return UnityAds.isReady(cachedPlacement);
            }
            if (prefs.getBoolean("fractions", false)) {
              Toast.makeText(appContext, prefs.getString("from", empty), Toast.LENGTH_LONG).show();
            }
            return false;
          } catch (Exception e) {
            Log.e("hoping", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("fractions", false)) {
              Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
          }
        }
      }
    }
    return false;
  }

  /** This method records a show request for the source and shows the cached ad, through digg when waitMillis is non-zero. */
  public static void showCached(
      Activity activity, long waitMillis, String sourceId /* id of the source the ad is shown for */) {
    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    directShow = false;
    try {
      showActivity = activity;
      appContext = showActivity.getApplicationContext();

      // adActivity comes from the last loadAndShow or loadCached call. Before either has run it is
      // null, and the NullPointerException ends in the catch below. An activity of a different
      // class shows the "viet" toast and records nothing.
      if (!adActivity.getLocalClassName().equals(showActivity.getLocalClassName())) {
        if (prefs.getBoolean("fractions", false)) {
          Toast.makeText(appContext, prefs.getString("viet", empty), Toast.LENGTH_LONG).show();
        }
        return;
      }
      shownSource = sourceId;
      // The request is counted before the ad is shown, so showRequestsToday also includes requests
      // whose show later fails.
      SharedPreferences.Editor editor = prefs.edit();
      String date = new Date(System.currentTimeMillis()).toString();
      String key = "lantern" + date.replace(dash, empty) + sourceId;
      editor.putLong(key, prefs.getLong(key, 0) + 1);
      String totalKey = "lantern" + date.replace(dash, empty) + prefs.getString("clergy", empty);
      editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
      editor.apply();
      prefs = showActivity.getSharedPreferences("profound", Context.MODE_PRIVATE);
      // With a non-zero waitMillis the ad is not shown here. digg is started for a result, and the
      // show happens only when the caller forwards onActivityResult to handleActivityResult.
      if (waitMillis != 0) {
        Intent intent = new Intent(appContext, digg.class);
        intent.putExtra("optimizing", waitMillis);
        intent.putExtra("blogshares", prefs.getString("blogshares", empty));
        showActivity.startActivityForResult(intent, requestCode);
      } else {
        showAd();
      }
    } catch (Exception e) {
      Log.e("hoping", e.getMessage() + errorSuffix);
      if (prefs.getBoolean("fractions", false)) {
        Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  public static void showDirect(Activity activity, long waitMillis, String sourceId) {
    /** This method records a show request and shows the directly loaded ad, through digg when waitMillis is non-zero. */

    prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
    directShow = true;
    try {
      shownSource = sourceId;
      SharedPreferences.Editor editor = prefs.edit();
      String date = new Date(System.currentTimeMillis()).toString();
      String key = "lantern" + date.replace(dash, empty) + sourceId;
      editor.putLong(key, prefs.getLong(key, 0) + 1);
      String totalKey = "lantern" + date.replace(dash, empty) + prefs.getString("clergy", empty);
      editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
      editor.apply();
      prefs = activity.getSharedPreferences("profound", Context.MODE_PRIVATE);
      if (waitMillis != 0) {
        // On the digg path "substitute" gets the value of "just" instead of "meadow".
        prefs.edit().putString("substitute", prefs.getString("just", empty)).apply();
        Intent intent = new Intent(context, digg.class);
        intent.putExtra("optimizing", waitMillis);
        intent.putExtra("blogshares", prefs.getString("blogshares", empty));
        // Started from adActivity, so that activity's onActivityResult must forward to
        // handleActivityResult.
        adActivity.startActivityForResult(intent, requestCode);
      } else {
        showAd();
      }
    } catch (Exception e) {
      if (prefs.getBoolean("fractions", false)) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * AdMob ads are only dereferenced, Facebook ads are destroyed through the SDK, and Unity has
   * nothing to release.
   */
  public static void releaseAds(Activity activity) {
    /** This method releases the loaded ads. */
    try {
      if (network != null) {
        if (network.equals(admobName)) {
          if (cachedAdmobAd != null) {
            cachedAdmobAd = null;
          }
          if (directAdmobAd != null) {
            directAdmobAd = null;
          }
        } else if (network.equals(facebookName)) {
          if (cachedFacebookAd != null) {
            cachedFacebookAd.destroy();
          }
          if (directFacebookAd != null) {
            directFacebookAd.destroy();
          }
        } else if (network.equals(unityName)) {
          // nothing to release for Unity
        } else {
          if (prefs.getBoolean("fractions", false)) {
            Toast.makeText(activity, prefs.getString("from", empty), Toast.LENGTH_LONG).show();
          }
        }
      }
    } catch (Exception e) {
      Log.e("hoping", e.getMessage());
      if (prefs.getBoolean("fractions", false)) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  static void handleActivityResult(
      int requestCodeResult, int resultCode, Intent data) {
    /** This method shows the ad once digg returns RESULT_OK. */
    if (requestCodeResult == requestCode) {
      if (resultCode == Activity.RESULT_OK) {
        showAd();
      }
    }
  }
}
