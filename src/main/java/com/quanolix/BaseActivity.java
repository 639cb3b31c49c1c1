/*
 * Sets up the layout, the music and alarm buttons, the italic font and the Facebook lifecycle
 * helper for the reading screens that extend it. slideMenuDisplay builds the other-apps list and
 * the ad-free row the first time it runs; on later calls it only hides the menu while
 * isSlideMenuOpen is false. CalCulateDays fills the static date arrays of MyApplication and this
 * class's quotes_index with one entry per day. getQuotesPos turns those day indexes into row
 * positions of MyApplication.item_details. onCreate must run before the other methods, since they
 * read myApplication.
 */
package com.quanolix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.ListAdapter;
import com.daily.pedia.tamil.R;
import com.db.DataBaseHelper;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The reading screen's shared state: menus, buttons, fonts, the Facebook helper, and the days from
 * first use to today that the pager shows.
 */
public class BaseActivity extends Activity {

	final String TAG = getClass().getName();

	protected MyApplication myApplication;
	protected DataBaseHelper database;
	protected InAppPurchase inAppPurchase;
	protected AdView adView;
	protected UiLifecycleHelper uiHelper;
	protected MediaPlayer myMediaPlayer = null;
	protected RelativeLayout img_animation;
	protected Animation rightSwipe;
	protected ListAdapter adapter;
	protected ImageButton alarm_btn, volume_btn;
	protected Typeface tf_italic;
	protected String[] masterImgArray;
	protected int total_length;
	protected boolean isSlideMenuOpen = false;
	protected boolean isShared = false;
	// Default position
	protected int selectedPage = -1;
	/**
	 * Number of pages, one per day from the first-use date through today inclusive.
	 */
	protected int noOfQuotes_to_show;
	/**
	 * Per page, the day of the year less one. It is not yet a row position; getQuotesPos wraps it
	 * into one.
	 */
	protected int[] quotes_index;
	/**
	 * Indexed by Calendar.MONTH, which counts from 0, so an item_month entry such as "0" picks
	 * January.
	 */
	protected final String[] months = { "January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December" };

	/**
	 * Only logs session changes. The posting itself goes through the Facebook class, which opens
	 * its own session.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				Log.d("FacebookSampleActivity", "Facebook session opened");
			} else if (state.isClosed()) {
				Log.d("FacebookSampleActivity", "Facebook session closed");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// setDataName is called on every create, so the share and other-app arrays are always
		// filled before slideMenuDisplay reads them.
		myApplication = MyApplication.getInstance();
		myApplication.setDataName();
		alarm_btn = (ImageButton) findViewById(R.id.alarm_logo);
		volume_btn = (ImageButton) findViewById(R.id.volume_logo);
		tf_italic = Typeface.createFromAsset(getAssets(), "616.ttf");
		// If the helper cannot be built, the exception is only printed and uiHelper stays null.
		try {
			uiHelper = new UiLifecycleHelper(this, statusCallback);
			uiHelper.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Method to diaply slide menu; the ad-free row shows until the purchase is done.
	protected void slideMenuDisplay() {
		// img_animation is null only before the first call, so the list, its adapter and the click
		// listeners are wired once per activity.
		if (img_animation == null) {
			img_animation = (RelativeLayout) findViewById(R.id.anim_layout);
			ListView list_view = (ListView) findViewById(R.id.list_view);
			ArrayList<String> mStub = new ArrayList<String>();

			// The purchase flag is read only while the menu is being built. Later calls to this
			// method do not update this row's visibility.
			int adFreeVisibility = myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false) ? View.GONE
					: View.VISIBLE;
			RelativeLayout layout_adFree = (RelativeLayout) findViewById(R.id.layout_adFree);
			layout_adFree.setVisibility(adFreeVisibility);
			findViewById(R.id.layout_adFree_line).setVisibility(adFreeVisibility);
			layout_adFree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setContext must come before purchaseAdFree, because the billing helper and
					// the purchase flow both use the activity held there.
					inAppPurchase = InAppPurchase.getInstance();
					inAppPurchase.setContext(BaseActivity.this);
					inAppPurchase.purchaseAdFree();
				}
			});

			int length = myApplication.mAppsName.length;
			for (int i = 0; length > i; i++) {
				mStub.add(myApplication.mAppsName[i]);
			}

			adapter = new ListAdapter(BaseActivity.this, mStub, myApplication.mAppsIcon);
			list_view.setAdapter(adapter);
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					try {
						// Marks the menu as closed before leaving for the store, so a later call
						// to this method hides it.
						isSlideMenuOpen = false;
						myApplication.openPlayStore(myApplication.mPackageName[position], BaseActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			if (!isSlideMenuOpen) {
				img_animation.setVisibility(View.GONE);
			}
		}

		// adapter is still null if this method has never built the list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * One page a day from the day of first use, kept in the preferences by the first call, up to
	 * today. Page i gets that date's month index and day, and its day of the year less one.
	 */
	protected void CalCulateDays(Context context) {
		SharedPreferences preferences = myApplication.getSharedPreferences();
		Calendar today = Calendar.getInstance();
		long firstUse = preferences.getLong("FirstUseDate", 0);
		// 0 means no date has been stored yet, so the first call stores now and today becomes the
		// only page.
		if (firstUse == 0) {
			firstUse = today.getTimeInMillis();
			myApplication.getEditor().putLong("FirstUseDate", firstUse).commit();
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(firstUse);
		ArrayList<Calendar> days = new ArrayList<Calendar>();
		// Compares year first and then day of year, so the walk crosses a year end. For example,
		// from 30 December to 2 January the loop steps through four dates.
		while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR) || (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR))) {
			// A clone is stored because day keeps changing through add().
			days.add((Calendar) day.clone());
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		noOfQuotes_to_show = days.size();
		MyApplication.item_month = new String[noOfQuotes_to_show];
		MyApplication.item_day = new String[noOfQuotes_to_show];
		quotes_index = new int[noOfQuotes_to_show];
		for (int i = 0; i < noOfQuotes_to_show; i++) {
			MyApplication.item_month[i] = String.valueOf(days.get(i).get(Calendar.MONTH));
			MyApplication.item_day[i] = String.valueOf(days.get(i).get(Calendar.DAY_OF_MONTH));
			// 1 January gives 0 and 31 December gives 364, or 365 in a leap year.
			quotes_index[i] = days.get(i).get(Calendar.DAY_OF_YEAR) - 1;
		}
	}

	// Wraps past the last row, so each calendar date always shows the same quote.
	protected int getQuotesPos(int index) {
		// Needs at least one row in item_details; with 7 rows, index 44 (14 February) gives 44 % 7
		// = 2.
		return index % MyApplication.item_details.size();
	}
}
