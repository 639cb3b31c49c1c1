/*
 * Drives the app end to end in Robolectric: the start screen, the daily pager, the favourites
 * screen, sharing, the slide menu, rating, music, reminders and the ad-free purchase. Most tests
 * go through StartApp.launch, which taps the start screen's button and follows the intent it
 * starts, and then inspect pages, preferences, toasts, dialogs and started intents. setUp clears
 * the static state that would otherwise carry over from one test to the next: the loaded rows, the
 * row count, the database helper singleton and the recorded Facebook posts.
 */
package com.quanolix;

import static com.gardelor.prabhupada.tamil.StartApp.findButton;
import static com.gardelor.prabhupada.tamil.StartApp.follow;
import static com.gardelor.prabhupada.tamil.StartApp.idle;
import static com.gardelor.prabhupada.tamil.StartApp.launch;
import static com.gardelor.prabhupada.tamil.StartApp.pageOnScreen;
import static com.gardelor.prabhupada.tamil.StartApp.webText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.billing.IabHelper;
import com.daily.pedia.tamil.R;
import com.db.DataBaseHelper;
import com.facebook.Request;
import com.gardelor.prabhupada.tamil.Splash;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyQuoteTest {

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// These statics belong to the class, not to the application object, so a new application
		// per test does not reset them.
		MyApplication.item_details = new ArrayList<String>();
		MyApplication.total_record = 0;
		resetDatabaseHelper();
		// POSTED_STATUSES collects the status texts that Request has posted, and the share tests
		// compare it with the quote on screen.
		Request.POSTED_STATUSES.clear();
		context = RuntimeEnvironment.getApplication();
		prefs = MyApplication.getInstance().getSharedPreferences();
	}

	@Test
	public void startStoresTheSettingsCountsLaunchesAndLeadsToTheDailyScreenAfterFiveSeconds() {
		Activity splash = splash();
		idle(200);
		assertEquals("ஸ்ரீல பிரபுபாதா", MyApplication.getInstance().getTop_title());
		assertEquals("srilaprabhupadat", MyApplication.getInstance().getDataBaseName());
		// After the first start the stored count reads 2, and a second start leaves it at 2.
		assertEquals(2, prefs.getInt("isShowFulScreenAd", 0));
		assertLeadsOnAfterFiveSeconds(splash);
		assertTrue(splash.isFinishing());

		launch();
		assertEquals(2, prefs.getInt("isShowFulScreenAd", 0));
	}

	@Test
	public void fullScreenAdShowsFromTheSecondLaunchAndItsClosingLeadsOnUnlessAdFreeIsBought() {
		// A stored count of 2 makes this a later launch, which is when the full-screen ad is
		// shown.
		prefs.edit().putInt("isShowFulScreenAd", 2).commit();
		Activity splash = splash();
		idle(200);
		tapContinue(splash);
		// The ad closes right away here, and its closing starts the daily screen without the
		// five-second wait.
		assertEquals(DailyActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		idle(5000);
		// Shows that the timer does not start the daily screen a second time after the ad has led
		// on.
		assertNull(nextStarted(splash));

		// A tap before the ad has loaded shows it once it loads
		splash = splash();
		tapContinue(splash);
		idle(200);
		assertEquals(DailyActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		// With the purchase stored, the ad is skipped and the plain five-second delay applies
		// again.
		prefs.edit().putBoolean("IsSubscriptionDone", true).commit();
		splash = splash();
		idle(200);
		assertLeadsOnAfterFiveSeconds(splash);
	}

	private static Activity splash() {
		return Robolectric.buildActivity(Splash.class).setup().get();
	}

	private static void tapContinue(Activity splash) {
		findButton(splash.getWindow().getDecorView()).performClick();
	}

	private void assertLeadsOnAfterFiveSeconds(Activity splash) {
		tapContinue(splash);
		// 4900 ms then 100 ms more checks both sides of the boundary: nothing starts before five
		// seconds and the daily screen starts at five.
		idle(4900);
		assertNull(nextStarted(splash));
		idle(100);
		assertEquals(DailyActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void dailyScreenShowsOnePagePerDaySinceFirstUseAndOpensOnToday() {
		// A first use three days back gives four pages, and the pager opens on the last one, which
		// is today.
		prefs.edit().putLong("FirstUseDate", daysAgo(3).getTimeInMillis()).commit();
		DailyActivity daily = daily();
		ViewPager pager = (ViewPager) daily.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());
		Calendar today = Calendar.getInstance();
		View page = page(daily);
		assertEquals("ஸ்ரீல பிரபுபாதா", webText(page, R.id.top_title));
		assertEquals(new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(today.getTime()),
				((TextView) page.findViewById(R.id.date)).getText().toString());
		assertEquals(bundledRow(today)[1], webText(page, R.id.category_name));
		assertEquals(bundledRow(today)[0], webText(page, R.id.webview));
		// Today's page, index 3, shows daily4 and page 0 shows daily, so the image depends on the
		// page.
		assertEquals(R.drawable.daily4, imageOf(page.findViewById(R.id.master_image)));
		// The last page keeps only its left arrow and the first page only its right one.
		assertEquals(View.VISIBLE, page.findViewById(R.id.arrow_left).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.arrow_right).getVisibility());

		pager.setCurrentItem(0, false);
		idle(0);
		page = page(daily);
		Calendar first = daysAgo(3);
		assertEquals(bundledRow(first)[0], webText(page, R.id.webview));
		assertEquals(R.drawable.daily, imageOf(page.findViewById(R.id.master_image)));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.arrow_left).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.arrow_right).getVisibility());

		// Without categories a page still shows its quote
		MyApplication.getInstance().setHasCategory(false);
		// A new screen is needed because the category flag is read while the pages are built.
		page = page(Robolectric.buildActivity(DailyActivity.class).setup().get());
		assertEquals(bundledRow(today)[0], webText(page, R.id.webview));
	}

	@Test
	public void daysAreCountedFromTheFirstCallAndAcrossTheYearEnd() {
		DailyActivity daily = daily();
		// With no stored date, the first run counts one page and stores today as the first use.
		assertEquals(1, daily.noOfQuotes_to_show);
		assertTrue(prefs.getLong("FirstUseDate", 0) > 0);

		prefs.edit().putLong("FirstUseDate", daysAgo(400).getTimeInMillis()).commit();
		daily.CalCulateDays(daily);
		// 400 days back plus today gives 401 pages and always crosses at least one year end, so
		// the count relies on the year-aware loop in CalCulateDays.
		assertEquals(401, daily.noOfQuotes_to_show);
		Calendar first = daysAgo(400);
		assertEquals(String.valueOf(first.get(Calendar.MONTH)), MyApplication.item_month[0]);
		assertEquals(String.valueOf(first.get(Calendar.DAY_OF_MONTH)), MyApplication.item_day[0]);
		assertEquals(first.get(Calendar.DAY_OF_YEAR) - 1, daily.quotes_index[0]);
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1, daily.quotes_index[400]);
	}

	@Test
	public void bundledDatabaseIsCopiedOnFirstRunAndAgainOnlyWhenTheVersionGrows() throws Exception {
		daily();
		// The bundled database holds 7 rows.
		assertEquals(7, MyApplication.item_details.size());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("srilaprabhupadat").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Removes a row from the copied file, to show whether the next load copies the bundled
		// file again.
		db.execSQL("delete from Pediadaily where Item_ID = 1");
		db.close();
		// The version is unchanged, so the copy is kept and only 6 rows load.
		assertEquals(6, reloadedRows());
		// Storing 0.5 makes the recorded version lower than the app's, so the next load copies the
		// bundled file again and all 7 rows return.
		context.getSharedPreferences("srilaprabhupadat", Context.MODE_PRIVATE).edit().putFloat("manifest_version", 0.5f)
				.commit();
		assertEquals(7, reloadedRows());
	}

	private int reloadedRows() throws Exception {
		// Clearing the singleton and the count forces opendatabase to read the file again instead
		// of reusing rows already loaded.
		resetDatabaseHelper();
		MyApplication.total_record = 0;
		DataBaseHelper.getInstance(context).opendatabase();
		return MyApplication.item_details.size();
	}

	@Test
	public void favouriteButtonsAddAndRemovePageQuotesThatTheFavouritesRowListsAtOnceAndLeavingSaves() {
		// Three pages, with today at index 2.
		prefs.edit().putLong("FirstUseDate", daysAgo(2).getTimeInMillis()).commit();
		ActivityController<? extends Activity> controller = launch();
		DailyActivity daily = (DailyActivity) controller.get();
		MyApplication app = MyApplication.getInstance();
		View page = page(daily);
		int today = daily.getQuotesPos(daily.quotes_index[2]);
		page.findViewById(R.id.btn_favt).performClick();
		assertEquals("Quote added to Favorites.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.remove_fav_icon, imageOf(page.findViewById(R.id.btn_favt)));
		assertEquals(View.GONE, page.findViewById(R.id.text_favt).getVisibility());
		page.findViewById(R.id.btn_favt).performClick();
		assertEquals("Quote removed from Favorites.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.add_fav_icon, imageOf(page.findViewById(R.id.btn_favt)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.text_favt).getVisibility());
		assertTrue(app.favItems.isEmpty());
		// The third tap adds today's quote back, so it stays a favourite for the rest of the test.
		page.findViewById(R.id.btn_favt).performClick();

		// Yesterday's page, or the first one where a year end gives yesterday today's quote
		int earlier = daily.getQuotesPos(daily.quotes_index[1]) != today ? 1 : 0;
		((ViewPager) daily.findViewById(R.id.viewPager)).setCurrentItem(earlier, false);
		idle(0);
		page(daily).findViewById(R.id.btn_favt).performClick();
		int other = daily.getQuotesPos(daily.quotes_index[earlier]);

		Activity favourites = favourites(daily);
		// The favourites screen opens on its last entry, the one added second.
		assertEquals("2 / 2", ((TextView) page(favourites).findViewById(R.id.date)).getText().toString());
		assertEquals(MyApplication.item_details.get(other), webText(page(favourites), R.id.webview));
		// Leaving the daily screen writes the list in the order the quotes were added.
		controller.userLeaving();
		assertEquals(today + "," + other + ",", prefs.getString("FavItems", null));

		// Removed on the favourites screen, it is no favourite back on the daily screen
		controller.pause();
		page(favourites).findViewById(R.id.btn_favt).performClick();
		favourites.onBackPressed();
		controller.resume();
		idle(1000);
		((ViewPager) daily.findViewById(R.id.viewPager)).setCurrentItem(earlier, false);
		idle(0);
		assertEquals(R.drawable.add_fav_icon, imageOf(page(daily).findViewById(R.id.btn_favt)));
		assertEquals(Arrays.asList(today), app.favItems);
	}

	@Test
	public void favouritesRowWithoutFavouritesShowsTheInfoInstead() {
		DailyActivity daily = daily();
		openSlideMenu(daily);
		daily.findViewById(R.id.layout_favtItem).performClick();
		assertNull(nextStarted(daily));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// 480 ms lets the closing animation of the menu finish.
		idle(480);
		assertEquals(View.GONE, daily.findViewById(R.id.anim_layout).getVisibility());
	}

	private Activity favourites(DailyActivity daily) {
		openSlideMenu(daily);
		daily.findViewById(R.id.layout_favtItem).performClick();
		// The favourites screen is started from the intent the daily screen sent, and 1000 ms lets
		// its delayed start-up run.
		Activity favourites = follow(nextStarted(daily)).get();
		idle(1000);
		return favourites;
	}

	@Test
	public void favouritesScreenShowsTheSavedFavouritesAndRemovesTheOneOnScreen() {
		// Three saved favourites: rows 1, 4 and 6.
		prefs.edit().putString("FavItems", "1,4,6,").commit();
		Activity favourites = favourites(daily());
		View page = page(favourites);
		assertEquals("3 / 3", ((TextView) page.findViewById(R.id.date)).getText().toString());
		assertEquals(MyApplication.item_details.get(6), webText(page, R.id.webview));

		((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(0, false);
		idle(0);
		page(favourites).findViewById(R.id.btn_favt).performClick();
		idle(0);
		page = page(favourites);
		assertEquals("Quote removed from Favorites.", ShadowToast.getTextOfLatestToast());
		assertEquals("1 / 2", ((TextView) page.findViewById(R.id.date)).getText().toString());
		assertEquals(MyApplication.item_details.get(4), webText(page, R.id.webview));

		// The page that the removal lands on is the one that the button removes next
		page.findViewById(R.id.btn_favt).performClick();
		idle(0);
		page = page(favourites);
		assertEquals("1 / 1", ((TextView) page.findViewById(R.id.date)).getText().toString());
		assertEquals(MyApplication.item_details.get(6), webText(page, R.id.webview));

		// Removing the last favourite saves an empty list and shows the info dialog; its OK button
		// finishes the screen.
		page.findViewById(R.id.btn_favt).performClick();
		idle(1);
		assertEquals("", prefs.getString("FavItems", null));
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void shareRowsOfTheDailyScreenSendTheQuoteOnScreen() {
		// Four apps accept plain text. The other-apps chooser is expected to leave out the first
		// two rows' packages and keep only org.mail and org.notes.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		for (String app : new String[] { "com.whatsapp", "com.facebook.katana", "org.mail", "org.notes" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app;
			info.activityInfo.name = app + ".Send";
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, info);
		}
		DailyActivity daily = daily();
		String quote = webText(page(daily), R.id.webview);
		ListView list = shareList(daily);
		clickRow(list, 0);
		// The first row's package is not installed yet, so that row only shows a toast.
		assertEquals("Sorry, WhatsApp is not installed in your phone!", ShadowToast.getTextOfLatestToast());

		clickRow(list, 2);
		Intent chooser = nextStarted(daily);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.mail", first.getPackage());
		assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).contains(quote));
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		assertEquals("org.notes", ((Intent) others[0]).getPackage());

		clickRow(list, 3);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(quote));
		assertEquals("Quote copied to clipboard.", ShadowToast.getTextOfLatestToast());

		// The Facebook row logs in and posts asynchronously; 460 ms lets the post and its toast
		// finish.
		clickRow(list, 1);
		idle(460);
		assertEquals(Arrays.asList(quote), Request.POSTED_STATUSES);
		assertEquals("Posted on Facebook.", ShadowToast.getTextOfLatestToast());

		// Once the package is installed, the first row sends the quote straight to it.
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(context.getPackageManager()).installPackage(whatsapp);
		clickRow(list, 0);
		Intent sent = nextStarted(daily);
		assertEquals("com.whatsapp", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(quote));
	}

	@Test
	public void shareRowsOfTheFavouritesScreenSendItsQuote() {
		// One favourite, row 3, so the favourites screen shows that quote and its share rows send
		// it.
		prefs.edit().putString("FavItems", "3,").commit();
		Activity favourites = favourites(daily());
		ListView list = shareList(favourites);
		clickRow(list, 1);
		idle(460);
		assertEquals(Arrays.asList(MyApplication.item_details.get(3)), Request.POSTED_STATUSES);
		clickRow(list, 3);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
				.contains(MyApplication.item_details.get(3)));
	}

	@Test
	public void slideMenuListsOtherAppsOpensTheirStorePageAndHomeClosesIt() {
		DailyActivity daily = daily();
		View menu = openSlideMenu(daily);
		ListView apps = (ListView) daily.findViewById(R.id.list_view);
		assertEquals("Daily Pedia Tamil", apps.getAdapter().getItem(0));
		clickRow(apps, 0);
		// The store page address is built from mPackageName at the same index as the tapped name.
		assertEquals("market://details?id=com.daily.pedia.tamil", nextStarted(daily).getDataString());

		daily.findViewById(R.id.layout_home).performClick();
		idle(480);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void rateDialogOpensThisAppsStorePageOrItsWebPageWithoutAStore() {
		DailyActivity daily = daily();
		tap(daily, "Rate");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Gardelor Prabhupada Daily now on Google Play Store.", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.gardelor.prabhupada.tamil", nextStarted(daily).getDataString());

		String web = "https://play.google.com/store/apps/details?id=com.gardelor.prabhupada.tamil";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.browser";
		browser.activityInfo.name = "org.browser.View";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
				browser);
		// With checkActivities on, the market: intent has no handler and startActivity throws
		// ActivityNotFoundException. openPlayStore then opens the web address that the browser
		// resolves.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(daily, "Rate");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(web, nextStarted(daily).getDataString());
	}

	@Test
	public void volumeControlStartsAndStopsTheLoopingMusicAndTheChoiceIsKept() throws Exception {
		// Gives the raw track a 2000 ms length so the player can be prepared and started.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.gardelor.prabhupada.tamil/" + R.raw.export),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		// One favourite, so the slide menu row opens the favourites screen instead of the info
		// dialog.
		prefs.edit().putString("FavItems", "2,").commit();
		DailyActivity daily = daily();
		assertNull(daily.myMediaPlayer);
		daily.findViewById(R.id.volume_logo).performClick();
		assertTrue(daily.myMediaPlayer.isPlaying());
		assertTrue(daily.myMediaPlayer.isLooping());
		assertEquals(R.drawable.music_yes_logo, imageOf(daily.findViewById(R.id.volume_logo)));

		// The favourites screen's music stops when it is destroyed without back or leave, as on
		// rotation
		openSlideMenu(daily);
		daily.findViewById(R.id.layout_favtItem).performClick();
		ActivityController<? extends Activity> favourites = follow(nextStarted(daily));
		idle(1000);
		MediaPlayer player = playerOf(favourites.get());
		assertTrue(player.isPlaying());
		// Recreating the favourites screen must release the old player (state END) while the new
		// screen plays its own.
		favourites.recreate();
		idle(1000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(playerOf(favourites.get()).isPlaying());

		// Left within a second of showing, the screen starts the music only once it is back
		ActivityController<? extends Activity> controller = launch();
		DailyActivity again = (DailyActivity) controller.get();
		// A pause within the first second of showing cancels the delayed start of the music;
		// resuming starts it again.
		controller.pause();
		idle(1000);
		assertNull(again.myMediaPlayer);
		controller.resume();
		idle(1000);
		assertTrue(again.myMediaPlayer.isPlaying());
		// Turning the music off releases the player and stores the choice, so later screens start
		// silent.
		again.findViewById(R.id.volume_logo).performClick();
		idle(100);
		assertNull(again.myMediaPlayer);
		assertEquals(R.drawable.music_no_logo, imageOf(again.findViewById(R.id.volume_logo)));
		assertFalse(MyApplication.getInstance().isMusicNeed());
	}

	@Test
	public void reminderIsSetInTimeActivityPostsANotificationThatOpensTheAppAndIsTurnedOff() {
		ActivityController<? extends Activity> controller = launch();
		DailyActivity daily = (DailyActivity) controller.get();
		MyApplication app = MyApplication.getInstance();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		daily.findViewById(R.id.alarm_logo).performClick();
		// Cancel in the time screen turns the reminder off, and resuming the daily screen applies
		// that to the alarm.
		follow(nextStarted(daily)).get().findViewById(R.id.btn_cancel).performClick();
		controller.pause().resume();
		assertFalse(app.isNotification());
		assertNull(alarms.peekNextScheduledAlarm());

		daily.findViewById(R.id.alarm_logo).performClick();
		Activity time = follow(nextStarted(daily)).get();
		TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker1);
		picker.setCurrentHour(15);
		picker.setCurrentMinute(5);
		time.findViewById(R.id.btn_Done).performClick();
		// The minute is stored without a leading zero.
		assertEquals("15:5:PM", app.getAlaramTime_str());
		controller.pause().resume();
		assertEquals(R.drawable.alarm_yes_logo, imageOf(daily.findViewById(R.id.alarm_logo)));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The trigger always lies in the future because setAlaram moves a past time to the next
		// day.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		alarms.fireAlarm(alarm);
		idle(0);
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(Splash.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A tap on the alarm button while the reminder is on turns it off; the alarm is cancelled
		// once the screen resumes.
		daily.findViewById(R.id.alarm_logo).performClick();
		controller.pause().resume();
		assertFalse(app.isNotification());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void adFreePurchaseLeavesTheUserUnpaidUnlessItSucceedsAndThenTheAdsGo() {
		ActivityController<? extends Activity> controller = launch();
		DailyActivity daily = (DailyActivity) controller.get();
		idle(1000);
		openSlideMenu(daily);
		daily.findViewById(R.id.layout_adFree).performClick();
		// The first purchase fails here, and the failure toast shows its message.
		assertEquals("Purchase failed: Payment not completed", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("IsSubscriptionDone", false));

		// Makes the next purchase succeed, so the second tap stores the flag.
		IabHelper.succeedNextPurchase();
		daily.findViewById(R.id.layout_adFree).performClick();
		assertTrue(prefs.getBoolean("IsSubscriptionDone", false));
		// The banner and the ad-free row change only when the screen resumes after the purchase.
		controller.pause().resume();
		idle(1000);
		assertEquals(View.GONE, banner(daily).getVisibility());
		assertEquals(View.GONE, daily.findViewById(R.id.layout_adFree).getVisibility());
	}

	@Test
	public void bannerShowsOnBothReadingScreensWithoutThePurchaseAndNoneWithIt() {
		prefs.edit().putString("FavItems", "2,").commit();
		DailyActivity daily = daily();
		assertEquals(View.VISIBLE, banner(daily).getVisibility());
		assertEquals(View.VISIBLE, banner(favourites(daily)).getVisibility());

		prefs.edit().putBoolean("IsSubscriptionDone", true).commit();
		// A screen built with the purchase stored adds no banner at all.
		assertNull(banner(daily()));
	}

	private static MediaPlayer playerOf(Activity favourites) throws Exception {
		// The player field is private, so reflection is the only way to reach it.
		Field player = MyFavoriteActivity.class.getDeclaredField("myMediaPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(favourites);
	}

	private static void resetDatabaseHelper() throws Exception {
		Field helper = DataBaseHelper.class.getDeclaredField("_dbHelper");
		helper.setAccessible(true);
		// Setting the static field to null makes the next DataBaseHelper.getInstance build a new
		// helper.
		helper.set(null, null);
	}

	private DailyActivity daily() {
		DailyActivity daily = (DailyActivity) launch().get();
		// 1000 ms lets the work the daily screen posts after it starts run before the test looks
		// at it.
		idle(1000);
		return daily;
	}

	private static Calendar daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -days);
		return day;
	}

	private static View page(Activity activity) {
		return pageOnScreen((ViewPager) activity.findViewById(R.id.viewPager));
	}

	private static int imageOf(View view) {
		// Gives the drawable resource id that the image was created from, which can be compared
		// with R.drawable values.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Quote and category of the bundled database's row for a date: (day of year - 1) mod rows. */
	private String[] bundledRow(Calendar date) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("srilaprabhupadat").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Row positions follow Item_ID order. Day of year 45 gives (45 - 1) % 7 = 2, the third
		// row.
		Cursor c = db.rawQuery("select Item_txt, Item_Cat from Pediadaily order by Item_ID limit 1 offset ?",
				new String[] { String.valueOf((date.get(Calendar.DAY_OF_YEAR) - 1) % 7) });
		c.moveToFirst();
		String[] row = { c.getString(0), c.getString(1) };
		c.close();
		db.close();
		return row;
	}

	private void clickRow(ListView list, int position) {
		// Building the row view and calling performItemClick reaches the list's
		// OnItemClickListener with that position, as a tap does.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the control that shows this word, as a user does. */
	private static void tap(Activity activity, String word) {
		ArrayList<View> views = new ArrayList<View>();
		// Matches any view whose text contains the word and taps the first one found.
		activity.getWindow().getDecorView().findViewsWithText(views, word, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	private static ListView shareList(Activity activity) {
		tap(activity, "Share");
		ListView list = (ListView) activity.findViewById(R.id.share_itemList_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Four rows, the same number as mShareOptions.
		assertEquals(4, list.getAdapter().getCount());
		return list;
	}

	private static View openSlideMenu(Activity activity) {
		tap(activity, "Menu");
		// A short idle lets the opening animation start, so the menu reports itself as visible.
		idle(10);
		View menu = activity.findViewById(R.id.anim_layout);
		assertEquals(View.VISIBLE, menu.getVisibility());
		return menu;
	}

	private static AdView banner(Activity activity) {
		LinearLayout main = (LinearLayout) activity.findViewById(R.id.mainLayout);
		// The banner, when there is one, is the last child of mainLayout; otherwise null is
		// returned.
		View last = main.getChildAt(main.getChildCount() - 1);
		return last instanceof AdView ? (AdView) last : null;
	}
}
