/*
 * Serves as the process-wide store of the app. It keeps the static instance, the quote rows that
 * the reading screens page through, the favourites list and the per-app settings that Splash sets,
 * and it wraps the app's private preferences file behind typed getters and setters. It also builds
 * the shared dialogs, opens store pages and schedules or cancels the daily reminder alarm from the
 * stored on/off flag and time. Screens call readFavtItem before using favItems and writeFavItem to
 * save the list; the alarm must be set again after its settings change.
 */
package com.quanolix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.daily.pedia.tamil.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the settings that Splash sets on each start, the quotes loaded by DataBaseHelper, the
 * favourites, and the preferences and dialogs that both reading screens share.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * Static, so the rows stay loaded for as long as the process lives, whichever screen loaded
	 * them.
	 */
	public static ArrayList<String> item_details = new ArrayList<String>();
	public ArrayList<String> item_cats = new ArrayList<String>();
	public static String[] item_month, item_day;
	public static int total_record;
	// Favourite quotes as indexes into item_details
	public List<Integer> favItems = new ArrayList<Integer>();

	// Share list rows, in the order DisplayShareList handles them, and the other apps of the
	// slide menu
	public String[] mShareOptions, mAppsName, mPackageName;
	public int[] mShareOptionIcon, mAppsIcon;
	public String mCopyClipboard;

	private String dataBaseName, adUnitId, mastername, about_master, top_title, masterImgNames, fBAppID;
	private String rateGooglePlay_msg, share_msg, in_app_billPublicKey, in_app_productsId;
	private boolean hasCategory, story;
	private int app_icon, music_raw, arrow_left_image, arrow_right_image;

	private SharedPreferences.Editor editor;
	private boolean favItemRead;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until the system has created this Application.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Every setting is stored in one private file named after the package.
	 */
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	}

	// One editor for the whole app, so a put and a later commit reach the same changes.
	public SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = getSharedPreferences().edit();
		}
		return editor;
	}

	public void setDataName() {
		// Rebuilt on each call with the same fixed content, so calling it repeatedly is harmless.
		// Each label array lines up index by index with its icon array, and mAppsName lines up
		// with mPackageName as well.
		mShareOptions = new String[] { "WhatsApp", "Facebook", "Other apps", "Copy to clipboard" };
		mShareOptionIcon = new int[] { R.drawable.share_whatsapp, R.drawable.share_facebook, R.drawable.share_others,
				R.drawable.share_copy };
		mAppsName = new String[] { "Daily Pedia Tamil" };
		mAppsIcon = new int[] { R.drawable.other_app_icon };
		mPackageName = new String[] { "com.daily.pedia.tamil" };
		mCopyClipboard = "Quote copied to clipboard.";
	}

	// Category name to image resource id; every category shows the app icon.
	public HashMap<String, String> getHashMap() {
		// One entry per category name. A duplicate category simply overwrites the same key, and an
		// empty item_cats gives an empty map.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (String cat : item_cats) {
			hashMap.put(cat, String.valueOf(app_icon));
		}
		return hashMap;
	}

	public void displayToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public void displayDialog(final Activity activity) {
		// rateGooglePlay_msg comes from the settings that Splash sets, and the Rate button opens
		// the store page of the calling app's own package.
		new AlertDialog.Builder(activity).setMessage(rateGooglePlay_msg)
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openPlayStore(activity.getPackageName(), activity);
					}
				}).setNegativeButton("Later", null).show();
	}

	// When the favourites screen has just lost its last item, closing the dialog closes that screen.
	public void displayFavtInfo(final boolean finishActivity, Context context, final Activity activity) {
		new AlertDialog.Builder(context).setTitle("No favourites yet")
				.setMessage("Tap the favourite button on a quote's page to add it here.")
				.setPositiveButton("OK", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (finishActivity) {
							activity.finish();
						}
					}
				}).show();
	}

	public void openPlayStore(String packageName, Activity activity) {
		try {
			// The market: address needs an installed store. When no activity handles it, the web
			// address of the same page is opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	// A daily alarm at the saved time while the reminder is on; none while it is off.
	public void setAlaram(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same request code and intent are used here and in every other call, so cancel and
		// setRepeating act on a single alarm, and setting it again replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
		if (!isNotification()) {
			alarmManager.cancel(pendingIntent);
			return;
		}
		// "15:5:PM" splits into 15, 5 and PM. Only the first two parts are read, and the hour is
		// taken as 0 to 23.
		String[] time = getAlaramTime_str().split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to tomorrow. At 16:00, 15:05 becomes tomorrow at 15:05,
		// so the alarm never fires at once for a past time.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	// The list in memory is what every screen changes and saves, so it is read from the
	// preferences once a run; later calls keep the changes that are not saved yet.
	public void readFavtItem() {
		if (favItemRead) {
			return;
		}
		favItemRead = true;
		favItems.clear();
		// "1,4,6," gives 1, 4 and 6, because split drops trailing empty parts. A missing or empty
		// value splits into one empty string, which the length check skips.
		for (String item : getSharedPreferences().getString("FavItems", "").split(",")) {
			if (item.length() > 0) {
				favItems.add(Integer.valueOf(item));
			}
		}
	}

	public void writeFavItem() {
		StringBuilder items = new StringBuilder();
		for (Integer item : favItems) {
			// Every item gets a trailing comma, so [2, 5] is stored as "2,5," and an empty list as
			// "".
			items.append(item).append(",");
		}
		getEditor().putString("FavItems", items.toString()).commit();
	}

	public boolean isMusicNeed() {
		return getSharedPreferences().getBoolean("MusicNeed", false);
	}

	public void setMusicNeed(boolean musicNeed) {
		getEditor().putBoolean("MusicNeed", musicNeed).commit();
	}

	public boolean isNotification() {
		return getSharedPreferences().getBoolean("Notification", false);
	}

	public void setNotification(boolean notification) {
		getEditor().putBoolean("Notification", notification).commit();
	}

	// hour:minute:AM|PM, the hour 0-23
	public String getAlaramTime_str() {
		// The default gives 8:31. The last part is stored but not read when the alarm is set.
		return getSharedPreferences().getString("AlaramTime", "8:31:AM");
	}

	public void setAlaramTime_str(String alaramTime_str) {
		getEditor().putString("AlaramTime", alaramTime_str).commit();
	}

	public String getDataBaseName() {
		return dataBaseName;
	}

	public void setDataBaseName_db(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getMastername() {
		return mastername;
	}

	public void setMastername(String mastername) {
		this.mastername = mastername;
	}

	public void setAbout_master(String about_master) {
		this.about_master = about_master;
	}

	public boolean isHasCategory() {
		return hasCategory;
	}

	public void setHasCategory(boolean hasCategory) {
		this.hasCategory = hasCategory;
	}

	public boolean isStory() {
		return story;
	}

	public void setStory(boolean story) {
		this.story = story;
	}

	public int getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(int app_icon) {
		this.app_icon = app_icon;
	}

	public String getTop_title() {
		return top_title;
	}

	public void setTop_title(String top_title) {
		this.top_title = top_title;
	}

	public int getMusic_raw() {
		return music_raw;
	}

	public void setMusic_raw(int music_raw) {
		this.music_raw = music_raw;
	}

	public String getMasterImgNames() {
		return masterImgNames;
	}

	public void setMasterImgNames(String masterImgNames) {
		this.masterImgNames = masterImgNames;
	}

	public String getFBAppID() {
		return fBAppID;
	}

	public void setFBAppID(String fBAppID) {
		this.fBAppID = fBAppID;
	}

	public void setRateGooglePlay_msg(String rateGooglePlay_msg) {
		this.rateGooglePlay_msg = rateGooglePlay_msg;
	}

	public void setShare_msg(String share_msg) {
		this.share_msg = share_msg;
	}

	public int getArrow_left_image() {
		return arrow_left_image;
	}

	public void setArrow_left_image(int arrow_left_image) {
		this.arrow_left_image = arrow_left_image;
	}

	public int getArrow_right_image() {
		return arrow_right_image;
	}

	public void setArrow_right_image(int arrow_right_image) {
		this.arrow_right_image = arrow_right_image;
	}

	public String getIn_app_billPublicKey() {
		return in_app_billPublicKey;
	}

	public void setIn_app_billPublicKey(String in_app_billPublicKey) {
		this.in_app_billPublicKey = in_app_billPublicKey;
	}

	public String getIn_app_productsId() {
		return in_app_productsId;
	}

	public void setIn_app_productsId(String in_app_productsId) {
		this.in_app_productsId = in_app_productsId;
	}
}
