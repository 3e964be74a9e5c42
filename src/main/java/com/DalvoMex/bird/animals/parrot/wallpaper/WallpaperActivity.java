/*
 * Shows a gallery of wallpaper thumbnails built from two resource name arrays, decodes the
 * selected full image in the background as a preview, and lets the user set it as the system
 * wallpaper, copy it to Downloads, or share it through a chooser. On create, loadConfig writes
 * hex-encoded key/value pairs from a raw resource into the "profound" preferences, and onCreate
 * then reads dozens of settings from there. A JSON ad record stored under "algorithms" is
 * reconciled with a Firebase node, after which checkAdUnlock decides whether AdManager loads or
 * shows ads. The shared editor and prefs fields are reassigned by many methods, and prefs is
 * re-fetched after each apply. Thumbnail binds in the gallery count toward a threshold that
 * triggers checkInterstitialQuiet.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Records which button asked for storage permission, 1 for copy and 2 for share, so
	 * onRequestPermissionsResult can replay that action once it is granted.
	 */
	int pendingAction;
	private Gallery gallery;
	private ImageView previewView;
	/**
	 * Bitmap currently shown in previewView; PreviewTask recycles it before showing the next one,
	 * so only one full-size preview stays alive.
	 */
	private Bitmap previousBitmap;
	/**
	 * Decode task in flight for the current selection; it is cleared when it finishes and
	 * cancelled on a new selection or on destroy.
	 */
	private PreviewTask previewTask;

	/**
	 * Parsed from the "repayment" preference; it is the default record count and the lower bound
	 * savedCount must reach for ads to be checked when the remote count cannot be used.
	 */
	long threshold;

	/**
	 * Filled in array order by loadResourceIds; a gallery position indexes this list for
	 * thumbnails and rawResIds for full images.
	 */
	private ArrayList<Integer> thumbResIds;
	private ArrayList<Integer> rawResIds;
	Long remoteCount;

	SharedPreferences prefs;
	String empty;
	/**
	 * When true, onItemSelected cancels the running decode without starting a new one.
	 */
	boolean selectionLocked;
	int permissionRequestCode;
	/**
	 * Random value in 1..repaymentLimit drawn once per onCreate and compared with the record's
	 * chicago in checkAdUnlock.
	 */
	long randomSlot;

	boolean remoteLoaded;
	/**
	 * Counts onResume calls on this instance, so the first resume that follows onCreate can be
	 * told apart from later returns.
	 */
	long resumeCount;
	/**
	 * Zero until the first gallery-triggered interstitial check fires; it decides whether founders
	 * or extensive is the bind threshold.
	 */
	long adCounter;
	String dateColumn;
	String mimeColumn;
	String recordPathPrefix;
	String prefCorsair;
	String prefHimadri;
	String pathSep;
	String fileBase;
	String cacheDirName;
	String fileMid;

	String prefPrevailing;
	String prefCook;
	String fileExt;
	String resourceType;
	String departedState;
	String prefChecking;
	String slot1;
	String slot2;
	String slot3;
	String slot4;
	String slot5;
	String slot6;
	String slot7;
	String slot8;
	String launchedState;
	String slot8Key;
	String waitingState;
	long walkmanLimit;
	int repaymentLimit;
	String repaymentDefault;
	VersionedRecord recordHolder;
	String errorSuffix;
	/**
	 * Number of thumbnail binds since the last interstitial check; reset to 0 whenever a check
	 * fires.
	 */
	int imageLoadCount = 0;
	FirebaseDatabase database;// remote database

	DatabaseReference recordRef;
	VersionedRecord remoteRecord;
	/**
	 * Count stored under "amature" alongside the local record, or threshold when no record existed
	 * and one was created.
	 */
	Long savedCount;

	String prefRemington;
	/**
	 * Last record parsed from "algorithms"; onResume reads caring22 from it without reparsing, so
	 * it depends on an earlier parse in getView or checkAdUnlock.
	 */
	RecordDetails localRecord;
	RecordDetails newRecord;
	VersionedRecord spareRecord;

	/**
	 * Gallery adapter over thumbResIds whose every bind also counts toward the gallery
	 * interstitial threshold.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		WallpaperActivity owner;

		ImageAdapter(WallpaperActivity wallpaperActivity) {
			owner = wallpaperActivity;
			inflater = wallpaperActivity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return owner.thumbResIds.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Every bind counts, including recycled views while scrolling, so scrolling back and
			// forth advances the counter too.
			imageLoadCount++;
			// Reparsed on each bind so thresholds follow the latest record saved by
			// fetchRemoteRecord; Gson yields null for an empty string, which skips the ad logic
			// entirely.
			localRecord = new Gson().fromJson(
					prefs.getString("algorithms", empty), RecordDetails.class);
			if (localRecord != null) {
				if (adCounter == 0) {
					// The first check needs five extra binds: with founders 10 it fires on the
					// 16th bind, since 16 - 5 > 10.
					if (owner.imageLoadCount - 5 > localRecord.founders) {

						owner.checkInterstitialQuiet();
						// The counter is reset whether or not checkInterstitialQuiet actually
						// shows an ad.
						owner.imageLoadCount = 0;
						adCounter++;
					}
				} else {
					// Later checks use extensive with no offset: with extensive 20 the check fires
					// on the 21st bind after each reset.
					if (owner.imageLoadCount > localRecord.extensive) {

						owner.checkInterstitialQuiet();
						owner.imageLoadCount = 0;
						adCounter++;
					}
				}
			}

			ImageView thumbnailView;
			// Inflates only when the Gallery has no view to recycle; otherwise the passed view is
			// reused.
			if (convertView == null) {
				thumbnailView = (ImageView) inflater.inflate(R.layout.officials,
						parent, false);
			} else {

				thumbnailView = (ImageView) convertView;
			}
			int newResId = owner.thumbResIds.get(position);
			thumbnailView.setImageResource(newResId);
			Drawable drawableObject = thumbnailView.getDrawable();
			// The drawable is null when the resource could not be loaded, in which case only a log
			// line is written.
			if (drawableObject != null) {

				drawableObject.setDither(true);
			} else {

				Log.e("bankim", String.format("hacker", newResId, position));
			}

			return thumbnailView;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		// loadConfig must run before the reads below because it writes the decoded key/value pairs
		// into the same "profound" file.
		super.onCreate(icicle);
		resumeCount = 0;
		adCounter = 0;
		prefs = getSharedPreferences("profound", MODE_PRIVATE);
		editor = prefs.edit();
		loadConfig();
		empty = "";
		repaymentDefault = prefs.getString("nachiketa", empty);
		prefHimadri = prefs.getString("himadri", empty);
		prefChecking = prefs.getString("checking", empty);
		slot1 = prefs.getString("webmail", empty);
		slot2 = prefs.getString("shaktidhar", empty);
		launchedState = prefs.getString("assessing", empty);
		slot3 = prefs.getString("divisions", empty);
		slot4 = prefs.getString("umbrella", empty);
		departedState = prefs.getString("vallabhendra", empty);
		slot5 = prefs.getString("internal", empty);
		slot6 = prefs.getString("vega", empty);
		slot8Key = prefs.getString("regret", empty);
		slot7 = prefs.getString("diana", empty);
		slot8 = prefs.getString("tulsa", empty);
		recordPathPrefix = prefs.getString("premiums", empty);
		adShownState = prefs.getString("krishnaroop", empty);
		waitingState = prefs.getString("just", empty);
		prefPrevailing = prefs.getString("prevailing", empty);
		prefCorsair = prefs.getString("corsair", empty);
		errorSuffix = prefs.getString("results", empty);
		fileBase = prefs.getString("footprint", empty);
		cacheDirName = prefs.getString("chooses", empty);
		fileMid = prefs.getString("scores", empty);
		mediaPrefix = prefs.getString("reasoning", empty);
		prefCook = prefs.getString("cook", empty);
		pathSep = prefs.getString("practical", empty);
		fileExt = prefs.getString("directing", empty);
		fileTail = prefs.getString("collateral", empty);
		mediaSuffix = prefs.getString("hockey", empty);
		dateColumn = prefs.getString("vectors", empty);
		mimeColumn = prefs.getString("females", empty);
		prefRemington = prefs.getString("remington", empty);
		resourceType = prefs.getString("tutor", empty);
		chooserTitle = prefs.getString("harbor", empty);

		// Falls back to the "nachiketa" value; either one must hold a decimal integer, otherwise
		// parseLong throws NumberFormatException during onCreate.
		threshold = Long.parseLong(prefs.getString("repayment", empty
				+ repaymentDefault));
		walkmanLimit = Long.parseLong(prefs.getString("walkman", empty
				+ repaymentDefault));
		// The same key as threshold, parsed as an int; it bounds Random.nextInt below, which
		// requires a value of at least 1.
		repaymentLimit = Integer.parseInt(prefs.getString("repayment", empty
				+ repaymentDefault));

		int versionCode = 0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		imageLoadCount = 0;
		AdManager.setup(this);

		// nextInt(n) returns 0..n-1, so adding 1 gives 1..n; with repaymentLimit 100 the slot is
		// between 1 and 100.
		randomSlot = (new Random().nextInt(repaymentLimit)) + 1;

		editor = prefs.edit();
		editor.putString("substitute", launchedState);
		// "rehmat" counts launches across sessions, while the three keys below are reset to zero
		// on each launch.
		editor.putLong("rehmat", prefs.getLong("rehmat", 0) + 1);

		editor.putLong("increase", 0);
		editor.putLong("concluded", 0);
		editor.putLong("beck", 0);

		// Each of the eight slot names gets its own random value under "inner" plus the slot;
		// local and local2 only alternate as temporaries.
		int local = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot1, local);
		int local2 = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot2, local2);
		local = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot3, local);
		local2 = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot4, local2);
		local = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot5, local);
		local2 = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot6, local2);
		local = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot7, local);
		local2 = (new Random().nextInt(repaymentLimit)) + 1;
		editor.putLong("inner" + slot8, local2);

		// "celtic" re-enables ads on every launch and checkAdUnlock may clear it again;
		// "fractions" hides error toasts until checkAdUnlock turns it on.
		editor.putBoolean("celtic", true);
		editor.putBoolean("fractions", false);
		editor.putString("blogshares", prefs.getString("travelling", empty));
		editor.apply();

		prefs = getSharedPreferences("profound", MODE_PRIVATE);

		setupViews();
		Gson gson = new Gson();
		String jsonString = prefs.getString("algorithms", empty);
		recordHolder = new VersionedRecord();
		savedCount = 0L;
		// A stored record brings its count from "amature"; an empty string leaves savedCount at 0.
		if (!jsonString.equals(empty)) {
			recordHolder.souvenir = gson.fromJson(jsonString, RecordDetails.class);
			savedCount = prefs.getLong("amature", 0);
			recordHolder.forced = savedCount;
		}
		// With no record, or a stored count of 0, defaults from the config are written locally and
		// the count becomes threshold.
		if (savedCount == 0L) {
			createLocalRecord();
			savedCount = threshold;
		}
		if (isOnline())

		{
			try {

				if (isPlayServicesAvailable(this)) {

					remoteCount = null;
					database = FirebaseDatabase.getInstance();
					// The node path is recordPathPrefix plus the "lighted" value, and its "forced"
					// child holds the remote count.
					recordRef = database.getReference(recordPathPrefix
							+ prefs.getString("lighted", empty)).child(
							"forced");
					remoteLoaded = false;
					DatabaseReference reference = database.getReference(
							recordPathPrefix + prefs.getString("lighted", empty))
							.child("forced");

					// Reads the count once rather than keeping a live listener, so later remote
					// changes are only seen on the next launch.
					reference
							.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot dataSnapshot) {
									remoteLoaded = true;

									remoteCount = dataSnapshot
											.getValue(Long.class);

									// An absent node is created by uploadNewRecord and then
									// treated as having count threshold.
									if (remoteCount == null) {
										uploadNewRecord();

										remoteCount = Long.valueOf(threshold);
									}

									// Equal counts mean the local record is current; with
									// savedCount 5 and remote 5 ads are checked, while remote 7
									// first triggers fetchRemoteRecord, which stores the remote
									// record and then checks ads.
									if (remoteCount.longValue() == savedCount.longValue()) {

										checkAdUnlock();
									} else {
										// A remote count of 999 skips the fetch, but only when the
										// local count has already reached threshold.
										if (remoteCount == 999
												&& savedCount >= threshold) {
											checkAdUnlock();
										} else {

											fetchRemoteRecord();
										}
									}
								}

								@Override
								public void onCancelled(DatabaseError error) {
									// Toasts the error only in the "fractions" mode, then checks
									// ads only when savedCount has reached threshold.
									remoteLoaded = true;

									if (getSharedPreferences("profound",
											MODE_PRIVATE).getBoolean(
											"fractions", false)) {
										Toast.makeText(WallpaperActivity.this,
												error.getMessage(),
												Toast.LENGTH_LONG).show();
									}
									if (savedCount >= threshold) {

										checkAdUnlock();
									}
								}
							});

				} else {

					// Without Play services no remote read happens; the same toast flag and
					// threshold rule apply.
					if (getSharedPreferences("profound", MODE_PRIVATE)
							.getBoolean("fractions", false)) {
						Toast.makeText(WallpaperActivity.this, "akalpa",
								Toast.LENGTH_LONG).show();
					}

					if (savedCount >= threshold) {

						checkAdUnlock();
					}
				}
			} catch (Exception ex) {

				if (getSharedPreferences("profound", MODE_PRIVATE).getBoolean(
						"fractions", false)) {
					Toast.makeText(WallpaperActivity.this, ex.getMessage(),
							Toast.LENGTH_LONG).show();
				}
				if (savedCount >= threshold) {

					checkAdUnlock();
				}
			}
		} else {

			if (savedCount >= threshold) {

				checkAdUnlock();
			}
		}

	}

	/**
	 * The user's answer arrives in onRequestPermissionsResult, which does not check
	 * permissionRequestCode.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(
				this,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, },
				permissionRequestCode);
	}

	/**
	 * Builds a default record from the config keys with all caring strings empty and writes it,
	 * together with forced = threshold, over the whole remote node; "alice", "homme", "tuners" and
	 * "penguin" must hold integers or parseLong throws.
	 */
	private void uploadNewRecord() {
		newRecord = new RecordDetails();
		newRecord.chicago = Long
				.parseLong(prefs.getString("alice", empty));
		newRecord.flames = 0;
		newRecord.founders = Long.parseLong(prefs.getString("homme", empty));
		newRecord.extensive = Long.parseLong(prefs.getString("tuners", empty));
		newRecord.honours = Long.parseLong(prefs.getString("penguin", empty));
		newRecord.bridges = prefs.getString("videotape", empty);
		newRecord.woodstock = prefs.getString("ajay", empty);
		newRecord.brutal = prefs.getString("target", empty);
		newRecord.ralph = prefCorsair;
		newRecord.caring11 = empty;
		newRecord.caring12 = empty;
		newRecord.caring21 = empty;
		newRecord.caring22 = empty;
		newRecord.caring31 = empty;
		newRecord.caring32 = empty;
		newRecord.caring41 = empty;
		newRecord.caring42 = empty;
		spareRecord = new VersionedRecord();
		spareRecord.forced = threshold;
		spareRecord.souvenir = newRecord;
		DatabaseReference tempRef = database.getReference(recordPathPrefix
				+ prefs.getString("lighted", empty));
		tempRef.setValue(spareRecord);
	}

	/**
	 * Same default record as uploadNewRecord, but stored only locally as JSON under "algorithms"
	 * with "amature" set to threshold.
	 */
	private void createLocalRecord() {
		newRecord = new RecordDetails();
		newRecord.chicago = Long
				.parseLong(prefs.getString("alice", empty));
		newRecord.flames = 0;
		newRecord.founders = Long.parseLong(prefs.getString("homme", empty));
		newRecord.extensive = Long.parseLong(prefs.getString("tuners", empty));
		newRecord.honours = Long.parseLong(prefs.getString("penguin", empty));
		newRecord.bridges = prefs.getString("videotape", empty);
		newRecord.woodstock = prefs.getString("ajay", empty);
		newRecord.brutal = prefs.getString("target", empty);
		newRecord.ralph = prefCorsair;
		newRecord.caring11 = empty;
		newRecord.caring12 = empty;
		newRecord.caring21 = empty;
		newRecord.caring22 = empty;
		newRecord.caring31 = empty;
		newRecord.caring32 = empty;
		newRecord.caring41 = empty;
		newRecord.caring42 = empty;
		Gson gson = new Gson();
		String json = gson.toJson(newRecord);
		editor.putLong("amature", threshold);
		editor.putString("algorithms", json);
		editor.apply();
		prefs = getSharedPreferences("profound", MODE_PRIVATE);
	}

	/**
	 * Reads the whole remote node; when present, its record and count replace the local ones
	 * before checkAdUnlock runs, and a null snapshot leaves local data untouched with no ad check.
	 */
	private void fetchRemoteRecord() {
		DatabaseReference reference = database.getReference(recordPathPrefix
				+ prefs.getString("lighted", empty));
		reference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				remoteRecord = null;

				remoteRecord = dataSnapshot.getValue(VersionedRecord.class);
				if (remoteRecord != null) {
					editor = prefs.edit();
					Gson gson = new Gson();
					String jsonRemText = gson
							.toJson(remoteRecord.souvenir);
					editor.putString("algorithms", jsonRemText);
					editor.putLong("amature", remoteRecord.forced);

					editor.apply();
					prefs = getSharedPreferences("profound", MODE_PRIVATE);

					checkAdUnlock();
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {

				// Unlike the cancellation handler in onCreate, this toast is not gated by
				// "fractions".
				Toast.makeText(WallpaperActivity.this, "lakshmibanta",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Expects "algorithms" to hold a record; onCreate only reaches this after createLocalRecord or
	 * fetchRemoteRecord has stored one.
	 */
	private void checkAdUnlock() {
		Gson gsonObject = new Gson();
		localRecord = gsonObject
				.fromJson(prefs.getString("algorithms", empty),
						RecordDetails.class);
		// Clears "celtic" when the launch's random slot exceeds chicago: with chicago 30 and slots
		// 1..100, ads stay enabled only for slots 1 to 30.
		if (randomSlot > localRecord.chicago) {

			editor.putBoolean("celtic", false);
			editor.apply();

			prefs = getSharedPreferences("profound", MODE_PRIVATE);
		}
		// A matching ralph turns on the "fractions" toast mode and skips all ad loading in this
		// call; ralph defaults to prefCorsair in records built locally.
		if (localRecord.ralph.equals(prefPrevailing)) {

			editor.putBoolean("fractions", true);
			editor.apply();

			prefs = getSharedPreferences("profound", MODE_PRIVATE);
		} else {
			// A missing caring string is replaced by "" before being handed to AdSettings.
			if (localRecord.caring21 == null) {
				localRecord.caring21 = "";
			}
			AdSettings launchAdSettings = new AdSettings(localRecord.caring21);

			// All four conditions must hold: both AdManager counts are under the record's limits,
			// "batting" is still below 1, and "celtic" is true.
			if ((AdManager.showRequestsToday(this, slot3)) < launchAdSettings.dailyShowLimit
					&& (AdManager.clicksToday(this, slot3)) < launchAdSettings.dailyClickLimit
					&& (prefs.getLong("batting", 0) < 1)
					&& (prefs.getBoolean("celtic", false))) {

				// Settings parsed from caring21 drive an immediate load-and-show for slot3,
				// subject to AdManager's skip, interval and limit rules.
				if (AdManager.shouldShowAd(this, slot3, launchAdSettings.skip,
						launchAdSettings.interval, launchAdSettings.limit)) {
					AdManager.selectNetwork(launchAdSettings.network);
					AdManager.loadAndShow(launchAdSettings.adUnit, this, launchAdSettings.waitMillis,
							slot3);
				}
			}
			if (localRecord.caring22 == null) {
				localRecord.caring22 = "";
			}
			// Settings from caring22 only preload a cached ad for slot4; checkInterstitialQuiet
			// shows it later from gallery scrolling.
			AdSettings galleryAdSettings = new AdSettings(localRecord.caring22);
			if ((AdManager.showRequestsToday(this, slot4)) < galleryAdSettings.dailyShowLimit
					&& (AdManager.clicksToday(this, slot4)) < galleryAdSettings.dailyClickLimit
					&& (prefs.getLong("batting", 0) < 1)
					&& (prefs.getBoolean("celtic", false))) {

				AdManager.selectNetwork(galleryAdSettings.network);
				AdManager.loadCached(galleryAdSettings.adUnit, this, slot4);
			}
		}
	}

	/**
	 * Only the write permission is checked; the same result gates both the copy and the share
	 * paths.
	 */
	public boolean hasStoragePermission() {
		int result = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Static setters used by PreviewTask to update the owning activity's fields.
	 */
	static void setPreviousBitmap(WallpaperActivity activity, Bitmap bitmap) {
		activity.previousBitmap = bitmap;
	}

	static void setPreviewTask(WallpaperActivity activity, PreviewTask task) {
		activity.previewTask = task;
	}

	/**
	 * Returns true when the path already exists, even as a plain file, or was created; false only
	 * when mkdirs fails.
	 */
	public static boolean ensureDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("bones :: ", "ignition");
				return false;
			}
		}
		return true;
	}

	/**
	 * Streams the raw resource straight into the system wallpaper; on IOException the failure is
	 * only logged and finishWallpaperSet does not run.
	 */
	private void setWallpaperAt(int galleryPosition) {
		try {
			InputStream wallpaperStream = getResources().openRawResource(
					rawResIds.get(galleryPosition));
			setWallpaper(wallpaperStream);
			wallpaperStream.close();
			setResult(RESULT_OK);

			finishWallpaperSet();
		} catch (IOException ex) {
			Log.e("lifted", ex.getMessage());
		}
	}

	/**
	 * Only shows an ad that is already cached and never loads one, so it depends on loadCached
	 * calls from checkAdUnlock or onResume.
	 */
	private void checkInterstitialQuiet() {
		Gson gsonObjectAlert = new Gson();
		localRecord = gsonObjectAlert.fromJson(prefs.getString("algorithms", empty),
				RecordDetails.class);

		if (localRecord.caring22 == null) {
			localRecord.caring22 = "";
		}
		AdSettings galleryAdSettings = new AdSettings(localRecord.caring22);

		if (AdManager.showRequestsToday(this, slot4) < galleryAdSettings.dailyShowLimit
				&& (AdManager.clicksToday(this, slot4)) < galleryAdSettings.dailyClickLimit
				&& (prefs.getLong("batting", 0) < 1)
				&& (prefs.getBoolean("celtic", false))) {

			if (AdManager.shouldShowAd(this, slot4, galleryAdSettings.skip,
					galleryAdSettings.interval, galleryAdSettings.limit)) {
				if (AdManager.isCachedAdLoaded(this)) {

					AdManager.showCached(this, galleryAdSettings.waitMillis, slot4);
				}
			}
		}
	}

	/**
	 * resourceType comes from the config and selects the resource type for getIdentifier; names
	 * that resolve to 0 are skipped.
	 */
	private void loadResourceIds(Resources resources, String packageName,
			int wallpaperArrayId, int thumbnailArrayId) {
		String[] wallpaperArray = resources.getStringArray(wallpaperArrayId);
		for (String wallpaperName : wallpaperArray) {
			int resId = resources.getIdentifier(wallpaperName, resourceType,
					packageName);
			if (resId != 0) {
				rawResIds.add(resId);
			}
		}
		String[] thumbnailArray = resources.getStringArray(thumbnailArrayId);
		for (String thumbnailName : thumbnailArray) {
			int resId = resources.getIdentifier(thumbnailName, resourceType,
					packageName);
			if (resId != 0) {
				thumbResIds.add(resId);
			}
		}
	}

	private void initResourceIds() {
		// Only the initial capacity; the lists grow past 24 if the arrays are longer.
		int arraySize = 24;
		thumbResIds = new ArrayList<Integer>(arraySize);
		rawResIds = new ArrayList<Integer>(arraySize);

		Resources resources = getResources();
		String packageName = getApplication().getPackageName();
		loadResourceIds(resources, packageName, R.array.stimulus, R.array.britain);
	}

	/**
	 * Copies "lexar" into "addison", increments the per-session "increase" and the lasting "gorge"
	 * counters, then starts the gangbang activity.
	 */
	public void finishWallpaperSet() {
		editor = prefs.edit();
		editor.putString("addison", prefs.getString("lexar", empty));
		editor.putLong("increase", prefs.getLong("increase", 0) + 1);
		editor.putLong("gorge", prefs.getLong("gorge", 0) + 1);
		editor.apply();
		prefs = getSharedPreferences("profound", MODE_PRIVATE);

		Intent intent = new Intent(this, gangbang.class);
		startActivity(intent);
	}

	String chooserTitle;

	/**
	 * selectedName is set by copyToDownloads, so this must run after a successful copy; the stored
	 * path repeats the file name parts used there.
	 */
	public void finishShare() {
		editor = prefs.edit();
		editor.putString(
				"addison",
				prefs.getString("mohamad", empty)
						+ prefs.getString("penalty", empty) + mediaPrefix
						+ selectedName + fileMid + fileTail);
		editor.putLong("concluded", prefs.getLong("concluded", 0) + 1);
		editor.putLong("somewhere", prefs.getLong("somewhere", 0) + 1);
		editor.apply();
		prefs = getSharedPreferences("profound", MODE_PRIVATE);

		Intent intent = new Intent(this, gangbang.class);

		startActivity(intent);
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.cares:

			setWallpaperAt(gallery.getSelectedItemPosition());
			break;
		case R.id.tradition:

			// From Android M on, storage access is a runtime permission; on older versions it is
			// granted at install, so the action runs directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (hasStoragePermission()) {

					if (copyToDownloads(gallery.getSelectedItemPosition())) {
						finishShare();
					}
				} else {

					pendingAction = 1;
					requestStoragePermission();
				}
			} else {

				if (copyToDownloads(gallery.getSelectedItemPosition())) {
					finishShare();
				}
			}
			break;
		case R.id.rifles:

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				if (hasStoragePermission()) {
					shareWallpaper(gallery.getSelectedItemPosition());
				} else {
					pendingAction = 2;
					requestStoragePermission();
				}
			} else {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
			break;
		}
	}

	/**
	 * Decodes the raw image and re-encodes it as PNG under a fixed cache file name, so each share
	 * overwrites the previous file; the quality argument is ignored for PNG.
	 */
	private void shareWallpaper(int position) {
		Resources resources = getResources();
		int resId = rawResIds.get(position);
		InputStream is = resources.openRawResource(resId);
		Bitmap bmp = BitmapFactory.decodeStream(is);

		try {
			is.close();
			File outputpath = new File(getCacheDir(), cacheDirName);
			outputpath.mkdirs();
			FileOutputStream out = new FileOutputStream(outputpath + pathSep
					+ fileBase + fileMid + fileExt);
			bmp.compress(Bitmap.CompressFormat.PNG, repaymentLimit, out);
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		File filePath = new File(getCacheDir(), cacheDirName);
		File newFile = new File(filePath, fileBase + fileMid + fileExt);
		// FileProvider exposes the cache file as a content URI, and FLAG_GRANT_READ_URI_PERMISSION
		// lets the chosen app read it.
		Uri contentUri = FileProvider.getUriForFile(this,
				"com.DalvoMex.bird.animals.parrot.wallpaper", newFile);

		if (contentUri != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, getContentResolver().getType(
					contentUri));
			intent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(intent, chooserTitle));
		}

	}

	@Override
	protected void onDestroy() {
		// Ads are released before super.onDestroy, and any unfinished preview decode is cancelled
		// afterwards.
		AdManager.releaseAds(this);
		super.onDestroy();
		if (previewTask != null
				&& previewTask.getStatus() != AsyncTask.Status.FINISHED) {
			previewTask.cancel(true);
			previewTask = null;
		}
	}

	/**
	 * Cancels the previous decode mid-way through requestCancelDecode before starting one for the
	 * new position; flings do not call this, because setupViews turns those callbacks off.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		if (previewTask != null
				&& previewTask.getStatus() != AsyncTask.Status.FINISHED) {
			previewTask.cancelDecoding();
		}
		if (!selectionLocked) {
			previewTask = (PreviewTask) new PreviewTask(this)
					.execute(position);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Decodes a full-size wallpaper off the main thread and swaps it into previewView, recycling
	 * the bitmap it replaces.
	 */
	class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
		WallpaperActivity owner;
		BitmapFactory.Options opts;

		PreviewTask(WallpaperActivity context) {
			owner = context;

			opts = new BitmapFactory.Options();
			opts.inDither = false;
			// ARGB_8888 without dithering keeps full color depth for the preview.
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void cancelDecoding() {
			opts.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			if (isCancelled()) {
				return null;
			}
			try {
				Resources resources = owner.getResources();
				int resId = rawResIds.get(params[0]);

				return BitmapFactory.decodeResource(resources, resId, opts);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			if (b == null) {
				return;
			}
			// A result that arrives after cancellation is recycled at once rather than shown.
			if (isCancelled() || opts.mCancel) {

				b.recycle();
				return;
			}

			if (previousBitmap != null) {
				previousBitmap.recycle();
			}
			ImageView view = previewView;
			view.setImageBitmap(b);
			setPreviousBitmap(owner, b);

			Drawable drawable = view.getDrawable();
			drawable.setFilterBitmap(true);
			drawable.setDither(true);

			view.postInvalidate();
			setPreviewTask(owner, null);
		}
	}

	/**
	 * The first resume, which follows onCreate, does nothing; from the second on (resumeCount 2,
	 * 3, and so on) the gallery ad for slot4 is preloaded if limits allow.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("profound", MODE_PRIVATE);
		resumeCount++;
		if (resumeCount > 1) {

			boolean shouldExecuteOnResume = false;

			if (resumeCount == 2) {
				shouldExecuteOnResume = true;
			}

			if (resumeCount > 2) {

				shouldExecuteOnResume = true;
			}
			if (shouldExecuteOnResume) {

				if (localRecord.caring22 == null) {
					localRecord.caring22 = "";
				}
				AdSettings galleryAdSettings = new AdSettings(localRecord.caring22);
				if ((AdManager.showRequestsToday(this, slot4)) < galleryAdSettings.dailyShowLimit
						&& (AdManager.clicksToday(this, slot4)) < galleryAdSettings.dailyClickLimit
						&& (prefs.getLong("batting", 0) < 1)
						&& (prefs.getBoolean("celtic", false))) {

					if (AdManager.isCachedAdLoaded(this)) {
						// When isCachedAdLoaded is true and cachedSource already equals slot4,
						// nothing is repeated.
						if (!(AdManager.cachedSource.equals(slot4))) {

							AdManager.releaseAds(this);
							AdManager.selectNetwork(galleryAdSettings.network);
							AdManager.loadCached(galleryAdSettings.adUnit, this, slot4);
						}
					} else {

						AdManager.selectNetwork(galleryAdSettings.network);
						AdManager.loadCached(galleryAdSettings.adUnit, this, slot4);
					}
				}
			}

			if (!shouldExecuteOnResume) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the first result, for WRITE_EXTERNAL_STORAGE, is checked before replaying the
		// pending action.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			if (pendingAction == 1) {
				if (copyToDownloads(gallery.getSelectedItemPosition())) {
					finishShare();
				}
			}
			if (pendingAction == 2) {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The whole result is handed to AdManager; the activity does no handling of its own.
		AdManager.handleActivityResult(requestCode, resultCode, data);
	}

	String mediaPrefix;
	String mediaSuffix;
	String fileTail;
	String selectedName;

	/**
	 * Copies the raw bytes of the resource named at this position in the stimulus array, the same
	 * array that produced rawResIds, to Downloads + pathSep + "penalty" + mediaPrefix + name +
	 * fileMid + fileTail; returns false on IOException.
	 */
	private boolean copyToDownloads(int position) {
		Resources resources = getResources();
		int resId = rawResIds.get(position);
		InputStream is = resources.openRawResource(resId);
		BitmapFactory.decodeStream(is);
		selectedName = getResources().getStringArray(R.array.stimulus)[position];
		String itemLoc = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
				+ pathSep + prefs.getString("penalty", empty);
		File fOut = new File(itemLoc + mediaPrefix + selectedName + fileMid
				+ fileTail);
		int resId1 = getResources().getIdentifier(selectedName,
				resourceType, getPackageName());

		InputStream ip1 = getResources().openRawResource(resId1);
		try {
			is.close();
			copyStream(ip1, fOut);
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates missing parent directories, copies in 1024-byte chunks until read returns -1, closes
	 * both streams, then registers the file with MediaStore.
	 */
	public void copyStream(InputStream ip, File fout) throws IOException {
		fout.getParentFile().mkdirs();
		fout.createNewFile();
		// An existing file with the same name is overwritten, so it holds only the new bytes.
		OutputStream outStream = new FileOutputStream(fout);

		byte[] buffer = new byte[1024];
		int length;

		while ((length = ip.read(buffer)) > 0) {
			outStream.write(buffer, 0, length);
		}
		ip.close();
		outStream.close();

		insertMediaEntry(fout);
	}

	/**
	 * Column names and the MIME prefix come from config strings; the row points at the absolute
	 * path and is stamped with the current time in milliseconds.
	 */
	private void insertMediaEntry(File fout) {

		ContentValues content = new ContentValues();

		content.put(mediaPrefix + mediaSuffix, fout.getAbsolutePath());
		content.put(mimeColumn, fileBase + "/*");
		content.put(dateColumn, System.currentTimeMillis());
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = getContentResolver();
		resolver.insert(uri, content);
	}

	/**
	 * Any status other than SUCCESS, including one the user could resolve, counts as unavailable.
	 */
	public boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(context);
		return result == ConnectionResult.SUCCESS;
	}

	String adShownState;
	SharedPreferences.Editor editor;

	// Reads the encoded raw config and stores its quoted key/value pairs in the preferences.
	private String loadConfig() {
		BufferedReader input = null;
		try {
			// available() on a raw resource stream is used as the whole length, and the file is
			// read in one call as hex text.
			InputStream stream = getResources().openRawResource(R.raw.fainter);
			input = new BufferedReader(new InputStreamReader(stream));
			int size = stream.available();
			char[] buffer = new char[size];
			input.read(buffer);
			input.close();

			String str = new String(buffer);
			// The decoding key is itself the hex string produced by xorHexEncode from two fixed
			// strings.
			String data = xorHexEncode(
					"com.DalvoMex.bird.animals.parrot.wallpapergoogle",
					"repapllaw.torrap.slamina.drib.repapllaWsdriB.moc");
			String text = decodeXor(str, data);
			editor = prefs.edit();
			String[] lines = text.split("\n");
			for (int i = 0; i < lines.length; i++) {
				// Each line is split on double quotes, so a line "a":"b" gives ["", "a", ":",
				// "b"], and parts 1 and 3 become the key and value; lines with fewer than four
				// parts are ignored.
				String[] keyValue = lines[i].split("\"");
				if (keyValue.length > 3) {
					String key = keyValue[1];
					String value = keyValue[3];
					editor.putString(key, value);
				}
			}
			editor.apply();
			prefs = getSharedPreferences("profound", MODE_PRIVATE);
		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
			return "";
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
			}
		}

		// Returns an empty string on success and on failure alike, so callers cannot tell the two
		// apart.
		return "";
	}

	/**
	 * setCallbackDuringFling(false) makes onItemSelected fire only once the gallery settles, so no
	 * decode starts for each item passing by.
	 */
	private void setupViews() {
		imageLoadCount = 0;
		setContentView(R.layout.dimensions);

		initResourceIds();
		setContentView(R.layout.dimensions);

		gallery = findViewById(R.id.instant);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);

		gallery.setCallbackDuringFling(false);

		findViewById(R.id.cares).setOnClickListener(this);

		findViewById(R.id.tradition).setOnClickListener(this);

		findViewById(R.id.rifles).setOnClickListener(this);

		previewView = findViewById(R.id.raghavendra);
	}

	// Decodes a hex string by XOR-ing each byte with the repeated key.
	private static String decodeXor(String input, String key) {
		StringBuilder output = new StringBuilder();
		// The key is doubled until it covers one char per byte, for example "A" becomes "AA" for a
		// four-digit input; an odd-length input makes substring throw.
		while (key.length() < input.length() / 2) {
			key += key;
		}
		for (int i = 0; i < input.length(); i += 2) {
			String hexPart = input.substring(i, i + 2);
			// For example, "41" XOR 'A' (0x41) gives char 0, and "42" XOR 'A' gives char 3.
			int byteValue = Integer.parseInt(hexPart, 16);
			char keyChar = key.charAt(i / 2);
			char decodedChar = (char) (byteValue ^ keyChar);
			output.append(Character.toString(decodedChar));
		}
		return output.toString();
	}

	// XORs the input with the repeated key and returns the result as a hex string.
	private static String xorHexEncode(String input, String key) {
		String encoded = "";
		String tmpStr = "";
		// The key is doubled until it is at least as long as the input, so key.charAt(i) never
		// runs past its end.
		while (key.length() < input.length()) {
			key += key;
		}
		for (int i = 0; i < input.length(); i++) {
			String temp2 = Integer.toHexString((Integer.valueOf(input
					.charAt(i)) ^ Integer.valueOf(key.charAt(i))));
			// Pads single-digit results, so 'a' XOR 'b' = 3 becomes "03"; values of 0x100 or more
			// produce more than two digits.
			if (temp2.length() < 2) {
				temp2 = "0" + temp2;
			}
			if (i == 0) {
				tmpStr = temp2;
				encoded = tmpStr;
			} else {
				encoded = encoded + temp2;
			}
		}
		return encoded;
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

}
