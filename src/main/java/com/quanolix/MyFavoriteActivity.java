/*
 * Shows the user's favourite items in a ViewPager, one page per entry of MyApplication.favItems,
 * and draws each page's text as HTML in WebViews. onResume drives setup: it reads the favourites,
 * builds the slide menu and rebuilds the pager. Later work goes through mHandler by message code:
 * 0 and 4 hide the slide and share lists after their 480 ms exit animation, 1 opens the slide
 * menu, 2 resumes ads, the Facebook helper and music, 3 releases the player, 5 and 7 write
 * favourites back, and 6 starts a Facebook share. The flags isSlideMenuOpen, isShareMenuOpen,
 * isShared and isFavtWriteDone are shared by the click handlers, lifecycle callbacks and the
 * handler, and they decide what each one skips.
 */
package com.quanolix;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ListAdapter;
import com.daily.pedia.tamil.R;
import com.db.DataBaseHelper;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends Activity {

	/*
	 * This is the Favorite Item Activity. Where the User can read items that he
	 * have Marked as Favorite. This activity is read only. The Favourite item
	 * can be deleted
	 */

	final String TAG = getClass().getName();

	/**
	 * One adapter field serves both the app list of the slide menu and the share option list, so
	 * whichever list was built last owns it.
	 */
	private ListAdapter adapter;
	private DataBaseHelper database;

	/**
	 * Replaced by a new instance on every initializedUIComponents call, including after each
	 * removal.
	 */
	private MyPagerAdapter myPagerAdapter;
	private ListView share_itemList;
	private Animation rightSwipe;
	/**
	 * Root of the slide menu. A null value means slideMenuDisplay must rebuild the list; onPause
	 * sets it back to null.
	 */
	private RelativeLayout img_animation;
	private ImageButton alarm_btn, volume_btn;
	private Typeface tf_italic, tf_regu, tf_bold;

	private WebView webView;

	// Default position
	private int selectedPage = -1;
	/**
	 * Set before leaving for a share target or the alarm screen, so the next onResume keeps the
	 * current pager instead of rebuilding it; onResume then clears it.
	 */
	private boolean isShared = false;

	private MyApplication myApplication;
	/**
	 * total_length is the number of comma-separated master image names, total_favt the number of
	 * favourites, and textSize the body font size in pixels (set to 18 in onResume).
	 */
	private int total_length, total_favt, textSize;
	@SuppressWarnings("deprecation")
	DisplayMetrics displaymetrics;

	/**
	 * Each entry is parsed with Integer.parseInt and used directly as an image resource id.
	 */
	private String[] masterImgArray;
	private AdView adView;
	private boolean isHTDDevice, isShareMenuOpen;
	/**
	 * Attached to every page view so that a touch anywhere on a page closes an open menu; onResume
	 * creates it afresh.
	 */
	private OnTouchListener listenIntance;
	/**
	 * A null player means no music is playing; onClickVolume toggles on this, not on the saved
	 * preference.
	 */
	private MediaPlayer myMediaPlayer = null;
	// Facebook
	private UiLifecycleHelper uiHelper;

	boolean isSlideMenuOpen = false;
	/**
	 * True while the activity is leaving for a share or alarm screen, so onUserLeaveHint does not
	 * queue another favourites write.
	 */
	protected boolean isFavtWriteDone;

	/**
	 * Only logs the session state; the Facebook session itself is driven by uiHelper.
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
		// Only the layout, the shared MyApplication instance, the fonts and the Facebook helper
		// are set up here; data and the pager are loaded in onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		myApplication = MyApplication.getInstance();
		myApplication.setDataName();
		alarm_btn = (ImageButton) findViewById(R.id.alarm_logo);
		volume_btn = (ImageButton) findViewById(R.id.volume_logo);
		loadFont();
		try {
			uiHelper = new UiLifecycleHelper(this, statusCallback);
			uiHelper.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Method to diaply slide menu
	@SuppressWarnings("deprecation")
	protected void slideMenuDisplay() {
		// The first call builds the app list. Later calls only hide the layout while the menu is
		// closed.
		if (img_animation == null) {
			img_animation = (RelativeLayout) findViewById(R.id.anim_layout);
			ListView list_view = (ListView) findViewById(R.id.list_view);
			ArrayList<String> mStub = new ArrayList<String>();

			findViewById(R.id.layout_adFree).setVisibility(View.GONE);
			findViewById(R.id.layout_adFree_line).setVisibility(View.GONE);

			// Names, icons and package names are read by the same index, so mAppsName, mAppsIcon
			// and mPackageName must stay aligned; the clicked position picks the package in
			// mPackageName to open in the store.
			int length = myApplication.mAppsName.length;
			for (int i = 0; length > i; i++) {
				mStub.add(myApplication.mAppsName[i]);
			}

			adapter = new ListAdapter(MyFavoriteActivity.this, mStub, myApplication.mAppsIcon);
			list_view.setAdapter(adapter);
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					try {
						isSlideMenuOpen = false;
						myApplication.openPlayStore(myApplication.mPackageName[position], MyFavoriteActivity.this);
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

		// Refreshes whichever list the shared adapter field points at, which after onClickShare
		// may be the share list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	// Method to intializeing fonts for display
	protected void loadFont() {
		// All three typefaces load from the same asset; only tf_italic is used in this class, for
		// the page counter.
		tf_bold = Typeface.createFromAsset(getAssets(), "616.ttf");
		tf_italic = Typeface.createFromAsset(getAssets(), "616.ttf");
		tf_regu = Typeface.createFromAsset(getAssets(), "616.ttf");
	}

	/** Method for display ad, all the ad attributes are here */
	@SuppressWarnings("deprecation")
	protected void displayAd() {
		// The banner is added at the end of mainLayout and stays hidden until onAdLoaded reports a
		// filled ad, so an empty banner never takes up space.
		adView = new AdView(this);
		adView.setAdUnitId(myApplication.getAdUnitId());
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		layout.addView(adView);
		// The emulator is registered as a test device, so requests made from an emulator get test
		// ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.GONE);

		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			textSize = 18;
			myApplication = MyApplication.getInstance();
			// With no title or icon, the app state is treated as not loaded and the activity is
			// closed.
			if (myApplication.getTop_title() == null || myApplication.getApp_icon() == 0) {
				finish();
			}
			masterImgArray = myApplication.getMasterImgNames().split(",");
			total_length = masterImgArray.length;
			if (!isShared) {
				try {
					// The database is opened only when the item texts are not yet cached in
					// MyApplication.item_details.
					if (MyApplication.item_details.size() == 0) {
						database = DataBaseHelper.getInstance(MyFavoriteActivity.this);
						database.opendatabase();
					}

					slideMenuDisplay();

					// favItems must be read before the count is taken. The pager maps each page to
					// an item index through this list.
					myApplication.readFavtItem();
					total_favt = myApplication.favItems.size();

					// Passes the favourite count as the start page; ViewPager clamps it to the
					// last page, so with 5 favourites it opens on page 4, matching the
					// selectedPage set by getCount.
					initializedUIComponents(total_favt);
				} catch (Exception e) {
					myApplication.displayToast(getApplicationContext(), "OnResume: " + e, Toast.LENGTH_SHORT);
					Log.e(TAG, "Exception onResume(): " + e);
					e.printStackTrace();
				}
			}

			// Cleared after the check above, so only the single resume that follows a share or
			// alarm visit keeps the old pager.
			isShared = false;
			myApplication.setAlaram(MyFavoriteActivity.this);
			if (myApplication.isMusicNeed()) {
				volume_btn.setImageResource(R.drawable.music_yes_logo);
			} else {
				volume_btn.setImageResource(R.drawable.music_no_logo);
			}

			if (myApplication.isNotification()) {
				alarm_btn.setImageResource(R.drawable.alarm_yes_logo);
			} else {
				alarm_btn.setImageResource(R.drawable.alarm_no_logo);
			}

			// A one-second delay lets the pager settle before ads, the Facebook helper and music
			// resume through message 2.
			mHandler.sendEmptyMessageDelayed(2, 1000);
			listenIntance = new OnTouchListener();
			myApplication.setFBAppID(myApplication.getFBAppID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause, mirroring message 2, which resumes it.
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
		if (uiHelper != null) {
			uiHelper.onPause();
		}
		// A resume message still pending would start music and ads after leaving; the next resume
		// posts it again.
		mHandler.removeMessages(2);
		// A slide menu still open is left visible here. The field is then dropped either way, so
		// the next slideMenuDisplay finds the view again and rebuilds its list.
		if (!isSlideMenuOpen) {
			if (img_animation != null) {
				img_animation.setVisibility(View.GONE);
			}
		}
		img_animation = null;
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Message 3 releases the player, so a screen destroyed without back or leave, as on
		// rotation, leaves no music playing.
		mHandler.sendEmptyMessage(3);
		try {
			if (uiHelper != null) {
				uiHelper.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result except request code 10101 is passed to the Facebook helper so that login
		// and share flows can finish.
		if (10101 != requestCode) {
			try {
				Log.d("FacebookSampleActivity", "Facebook session opened");
				uiHelper.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Log.e(TAG, "Exception: OnActivityResult: " + e);
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The player is released 100 ms later and favourites are written 1 ms later, both through
		// the handler so the back navigation is not held up.
		mHandler.sendEmptyMessageDelayed(3, 100);
		isFavtWriteDone = true;
		mHandler.sendEmptyMessageDelayed(5, 1);
		super.onBackPressed();
	}

	@Override
	protected void onUserLeaveHint() {
		// Writes favourites once unless a share or alarm path already marked the write as handled.
		// The flag is reset at the end so the next time the user leaves, a write happens again.
		if (!isFavtWriteDone) {
			isFavtWriteDone = true;
			mHandler.sendEmptyMessageDelayed(5, 1);
		}
		super.onUserLeaveHint();
		mHandler.sendEmptyMessageDelayed(3, 100);
		isFavtWriteDone = false;
	}

	// Onclick method
	public void onSlideMenu(View view) {
		// An open share list slides out first; message 4 hides it after the 480 ms animation,
		// while message 1 opens the slide menu after only 10 ms.
		if (isShareMenuOpen) {
			Animation leftSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.right_to_left);
			mHandler.sendEmptyMessageDelayed(4, 480);
			share_itemList.startAnimation(leftSwipe);
		}
		mHandler.sendEmptyMessageDelayed(1, 10);
	}

	// Method to receive message
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs after the 480 ms exit animation and hides the slide menu layout.
			case 0:
				isSlideMenuOpen = false;
				if (img_animation != null) {
					img_animation.setVisibility(View.GONE);
				}
				break;
			case 1:
				// Rebuilds the slide menu if onPause dropped its layout, then slides it in.
				rightSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.left_to_right);
				if (img_animation == null) {
					slideMenuDisplay();
				}
				img_animation.startAnimation(rightSwipe);
				img_animation.setVisibility(View.VISIBLE);
				isSlideMenuOpen = true;
				break;
			case 2:
				// With the subscription flag saved as true, the ad is destroyed and hidden.
				// Otherwise an existing ad resumes, or the first ad is created through displayAd.
				if (myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false)) {
					if (adView != null) {
						adView.destroy();
						adView.setVisibility(View.GONE);
					}
				} else {
					if (adView != null) {
						adView.resume();
					} else {
						displayAd();
					}
				}
				if (uiHelper != null) {
					uiHelper.onResume();
				}
				playMusic();
				break;
			case 3:
				// Stops and releases the player, then nulls the field so playMusic and
				// onClickVolume create a new one next time.
				if (myMediaPlayer != null) {
					myMediaPlayer.stop();
					myMediaPlayer.release();
					myMediaPlayer = null;
				}
				break;
			case 4:
				if (share_itemList != null) {
					isShareMenuOpen = false;
					share_itemList.setVisibility(View.GONE);
				}
				break;
			case 5:
				// Writes the favourites list back to storage.
				myApplication = MyApplication.getInstance();
				myApplication.writeFavItem();
				break;
			case 6:
				try {
					// Marks the write as handled, hands the current item text to the Facebook
					// helper and logs in. isShared keeps the pager as it is when the user comes
					// back.
					isFavtWriteDone = true;
					Facebook fb = Facebook.getInstance(MyFavoriteActivity.this);
					fb.setSelfiText(MyApplication.item_details.get(getPosition(selectedPage)));
					fb.loginFacebook();
					isShared = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				// The last favourite was just removed. The favourites info is shown and the
				// shortened list is written.
				myApplication.displayFavtInfo(true, MyFavoriteActivity.this, MyFavoriteActivity.this);
				myApplication = MyApplication.getInstance();
				myApplication.writeFavItem();
				break;
			default:
				break;
			}
		}
	};

	// Method to display share menu
	private void DisplayShareList(int toCall) {
		// The shared text is a title, the quoted item text and a store link built from
		// getPackageName. For a story with master name "Tales" and category "Fox", the title is
		// Tales: "Fox" followed by a dashed line.
		myApplication = MyApplication.getInstance();

		String title;
		if (myApplication.isStory()) {
			title = myApplication.getMastername() + ": " + "\"" + myApplication.item_cats.get(getPosition(selectedPage))
					+ "\"" + "\n --------------------------- \n";
		} else {
			title = ((myApplication.isHasCategory() ? myApplication.item_cats.get(getPosition(selectedPage)) + " says: "
					: myApplication.getMastername())) + ": ";
		}
		String shareData = title + "\"" + MyApplication.item_details.get(getPosition(selectedPage)) + "\" "
				+ "\n https://play.google.com/store/apps/details?id=" + getPackageName();
		// toCall is the clicked row of the share list, so its order must match mShareOptions: 0
		// sends to the com.whatsapp package, 1 shares to Facebook through message 6, 2 opens a
		// chooser of other apps, and 3 copies to the clipboard.
		switch (toCall) {
		case 0:
			isFavtWriteDone = true;
			// For Whats App
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareData);
			sendIntent.setType("text/*");
			sendIntent.setPackage("com.whatsapp");
			boolean whatsappFound = isAppInstalled(MyFavoriteActivity.this, "com.whatsapp");
			if (whatsappFound) {
				startActivity(sendIntent);
			} else {
				myApplication.displayToast(MyFavoriteActivity.this, "Sorry, WhatsApp is not installed in your phone!",
						Toast.LENGTH_SHORT);
			}
			isShared = true;
			break;
		case 1:
			// The 460 ms delay lets the share list start sliding out before the login flow takes
			// over.
			mHandler.sendEmptyMessageDelayed(6, 460);
			break;
		case 2:
			isFavtWriteDone = true;
			ShareOnOthers(shareData);
			isShared = true;
			break;
		case 3:
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData myClip;
			myClip = ClipData.newPlainText("text", shareData);
			myClipboard.setPrimaryClip(myClip);
			myApplication.displayToast(MyFavoriteActivity.this, myApplication.mCopyClipboard, Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
		// Every option closes the share list the same way: slide out, then hide it through message
		// 4 after 480 ms.
		Animation leftSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.right_to_left);
		mHandler.sendEmptyMessageDelayed(4, 480);
		share_itemList.startAnimation(leftSwipe);
	}

	// Method to check whether WhatsApp or any other app installed
	public static boolean isAppInstalled(Context context, String packageName) {
		// getApplicationInfo throws NameNotFoundException when the package is absent, which turns
		// the result to false; any other exception is not caught here.
		boolean found = true;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}

		return found;
	}

	// On click method
	public void onClickShare(View view) {
		Animation leftSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.right_to_left);
		try {
			// The button toggles the list. When the list is already open it slides out. Otherwise
			// an open slide menu is closed first, and the share list is rebuilt and slid in.
			if (isShareMenuOpen) {
				mHandler.sendEmptyMessageDelayed(4, 480);
				share_itemList.startAnimation(leftSwipe);
				isSlideMenuOpen = false;

			} else {
				if (isSlideMenuOpen) {
					img_animation.startAnimation(leftSwipe);
					mHandler.sendEmptyMessageDelayed(0, 480);
				}

				share_itemList = (ListView) findViewById(R.id.share_itemList_view);
				ArrayList<String> mStub = new ArrayList<String>();

				int length = myApplication.mShareOptions.length;
				for (int i = 0; length > i; i++) {
					mStub.add(myApplication.mShareOptions[i]);
				}

				adapter = new ListAdapter(MyFavoriteActivity.this, mStub, myApplication.mShareOptionIcon);
				share_itemList.setAdapter(adapter);
				share_itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						try {
							isSlideMenuOpen = false;
							isShareMenuOpen = false;
							DisplayShareList(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				rightSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.left_to_right);
				if (share_itemList != null) {
					share_itemList.startAnimation(rightSwipe);
					share_itemList.setVisibility(View.VISIBLE);
				}
				// isSlideMenuOpen is set as well so the rate, alarm and volume buttons stay
				// blocked while the share list is shown.
				isSlideMenuOpen = true;
				isShareMenuOpen = true;
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	// Method to share on other platform
	private void ShareOnOthers(String shartext) {
		// Each app that handles plain-text ACTION_SEND becomes its own explicit intent, except
		// packages whose names contain com.facebook.katana or com.whatsapp, since those have their
		// own options.
		List<Intent> targetShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfos.isEmpty()) {
			System.out.println("Have package");
			for (ResolveInfo resInfo : resInfos) {
				String packageName = resInfo.activityInfo.packageName;
				Log.i("Package Name", packageName);
				if (packageName.contains("com.facebook.katana") || packageName.contains("com.whatsapp")) {
					continue;
				}
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/*");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, shartext);
				intent.setPackage(packageName);
				targetShareIntents.add(intent);
			}

			if (!targetShareIntents.isEmpty()) {
				// The first target is the chooser's base intent and the rest go in
				// EXTRA_INITIAL_INTENTS. With three handlers, one of them com.whatsapp, two
				// targets remain: one base and one extra. When no app handles the intent at all,
				// nothing is shown.
				Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share via");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
				startActivity(chooserIntent);
			} else {
				myApplication.displayToast(MyFavoriteActivity.this, "Do not Have Intent", Toast.LENGTH_SHORT);
			}
		}

	}

	public void clickToRate(View view) {
		// Ignored while either menu is open; onClickShare and message 1 both set this flag.
		if (!isSlideMenuOpen) {
			myApplication = MyApplication.getInstance();
			myApplication.displayDialog(this);
		}

	}

	public void onClickAlarm(View view) {
		if (!isSlideMenuOpen) {
			try {
				// Switching notifications off needs no extra screen. Switching them on opens
				// TimeActivity, and the two flags keep the return from rebuilding the pager and
				// stop the leave hint from writing favourites.
				if (myApplication.isNotification()) {
					alarm_btn.setImageResource(R.drawable.alarm_no_logo);
					myApplication.setNotification(false);
				} else {
					isShared = true;
					isFavtWriteDone = true;
					Intent intent = new Intent(MyFavoriteActivity.this, TimeActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps a pager position to the stored index in item_details and item_cats; the position must
	 * be below favItems.size().
	 */
	private int getPosition(int postion) {
		return myApplication.favItems.get(postion);
	}

	public void onClickVolume(View view) {
		if (!isSlideMenuOpen) {
			try {
				myApplication = MyApplication.getInstance();
				// The current state comes from whether a player exists. Turning music off saves
				// the preference first and then releases the player through message 3 after 100
				// ms.
				if (myMediaPlayer == null) {
					volume_btn.setImageResource(R.drawable.music_yes_logo);
					myApplication.setMusicNeed(true);
					playMusic();
				} else {
					volume_btn.setImageResource(R.drawable.music_no_logo);
					myApplication.setMusicNeed(false);
					mHandler.sendEmptyMessageDelayed(3, 100);
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception onClickVolume: " + e);
				e.printStackTrace();
				// On any failure the player is torn down so the button and the playback cannot
				// stay out of step.
				if (myMediaPlayer != null) {
					myMediaPlayer.pause();
					myMediaPlayer.stop();
					myMediaPlayer.release();
					myMediaPlayer = null;
				}
			}
		}
	}

	// Method to play music from Raw resource file
	private void playMusic() {
		// Playback starts only when the saved preference allows it and no player exists, so
		// repeated resumes do not stack players. The track loops until message 3 releases it.
		if (myApplication.isMusicNeed()) {
			if (myMediaPlayer == null) {
				myMediaPlayer = MediaPlayer.create(MyFavoriteActivity.this, myApplication.getMusic_raw());
				myMediaPlayer.start();
				myMediaPlayer.setLooping(true);
			}
		}

	}

	private class OnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch closes whichever menu is open, with the same slide-out and delayed hide as
			// the buttons. Returning false leaves the touch to the page, so swiping and scrolling
			// still work.
			if (isSlideMenuOpen || isShareMenuOpen) {
				isSlideMenuOpen = false;
				Animation leftSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.right_to_left);
				if (isShareMenuOpen) {
					mHandler.sendEmptyMessageDelayed(4, 480);
					share_itemList.startAnimation(leftSwipe);
				} else {
					img_animation.startAnimation(leftSwipe);
					mHandler.sendEmptyMessageDelayed(0, 480);
				}
				isShareMenuOpen = false;
			}

			return false;
		}
	}

	private void initializedUIComponents(int setCurrent) {
		try {
			// The count is read again because a removal may have shortened favItems since the last
			// call.
			total_favt = myApplication.favItems.size();

			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
			myPagerAdapter = new MyPagerAdapter();
			myPagerAdapter.setContext(this);
			viewPager.setAdapter(myPagerAdapter);
			// setCurrentItem is called before notifyDataSetChanged. getItemPosition returns
			// POSITION_NONE, so every page is then rebuilt from the current favItems.
			viewPager.setCurrentItem(setCurrent);
			myPagerAdapter.notifyDataSetChanged();

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int page) {
					// selectedPage is the only record of the visible page; sharing and removal
					// both read it.
					selectedPage = page;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// Shows the favourites marker in the shared layout instead of the home marker.
			findViewById(R.id.image_atHome).setVisibility(View.GONE);
			findViewById(R.id.image_atFavorite).setVisibility(View.VISIBLE);

			RelativeLayout layout_home = (RelativeLayout) findViewById(R.id.layout_home);
			layout_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The player is released through message 3 before finish, so music does not
					// outlive the screen.
					mHandler.sendEmptyMessageDelayed(3, 10);
					finish();
				}
			});

			RelativeLayout layout_favtItem = (RelativeLayout) findViewById(R.id.layout_favtItem);
			layout_favtItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isSlideMenuOpen = false;
					Animation leftSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.right_to_left);
					// Assumes the slide menu layout exists, which it does once onResume has run
					// slideMenuDisplay.
					img_animation.startAnimation(leftSwipe);
					mHandler.sendEmptyMessageDelayed(0, 480);
				}
			});

		} catch (Exception e) {
			myApplication.displayToast(getApplicationContext(), "initializedUICOmponents: " + e, Toast.LENGTH_SHORT);
			Log.e(TAG, "initializedUIC: " + e);
			e.printStackTrace();
		}

	}

	/*
	 * Receives a WebView and a title to display as styled HTML text; category
	 * titles get their own color and margin
	 */
	private void setTitle(WebView webView, String title, boolean isCatColor) {
		// Kept outside the try block so the catch branch can still load whatever HTML was built.
		String customHtml = "";
		try {
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setDrawingCacheEnabled(false);
			// Software layers are used from Honeycomb on, so the transparent background set above
			// is drawn under the text.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				} catch (Exception e) {
					webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				}
			}
			// Category titles get a 15 px left margin and a rust color; other titles get 7 px and
			// a dark grey. With textSize 18, titles are drawn at 21 px.
			int margin_left = 7;
			if (isCatColor) {
				margin_left = 15;

			}
			customHtml = "<html><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/"
					+ "Tamilc _comma.TTF.bf" + "\")}"
					+ "body { font-family: MyFont; font-size:"
					+ (textSize + 3)
					+ "px;"
					+ "line-height: 1.3;text-align: left;margin-left:"
					+ margin_left
					+ "px;}</style><body>"
					+ (isCatColor ? " <font color=\"#A63F23\">" : " <font color=\"#46483A\">")
					+ title.trim()
					+ "</font> " + "</body></html>";

			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
			webView.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			Log.e("", "Exception displayWebview(): " + e);
			e.printStackTrace();
			webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
			webView.setDrawingCacheEnabled(false);
		}
	}

	// Page Adapter
	private class MyPagerAdapter extends PagerAdapter {

		private final String LOG_TAG = this.getClass().getName();
		private Context mContext;
		private LayoutInflater inflater;
		private View view;
		private ImageView master_image, arrow_right, arrow_left;
		private String customHtml;

		@Override
		public int getCount() {
			// A value of -1 means no page has been picked yet, so the first count call selects the
			// last favourite, the page the screen opens on.
			if (selectedPage == -1) {
				// getCount runs before any page is built, so this fixes the page that sharing and
				// removal act on before the first swipe.
				selectedPage = total_favt - 1;
			}
			return total_favt;
		}

		public void setContext(Context ctx) {
			mContext = ctx;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View collection, final int position) {
			try {
				// The inflater is fetched only while no page has been built yet. Every call
				// inflates a new page, and the view field keeps the most recent one.
				if (view == null) {
					inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				view = inflater.inflate(R.layout.layout_text, null);
				view.findViewById(R.id.layout_to_click).setOnTouchListener(listenIntance);
				view.findViewById(R.id.layout_toClick).setOnTouchListener(listenIntance);
				view.findViewById(R.id.layout_clickable).setOnTouchListener(listenIntance);

				TextView tx_view = (TextView) view.findViewById(R.id.date);
				tx_view.setTypeface(tf_italic);
				// Shows the 1-based position over the total, for example "3 / 5" for position 2 of
				// five favourites.
				tx_view.setText((position + 1) + " / " + myApplication.favItems.size());

				// The fixed page heading uses the non-category style; the category name is drawn
				// only when the app uses categories.
				setTitle((WebView) view.findViewById(R.id.top_title), "என் பிடித்தவை", false);

				if (myApplication.isHasCategory()) {
					setTitle((WebView) view.findViewById(R.id.category_name),
							myApplication.item_cats.get(getPosition(position)), true);
				}

				// getPosition maps the page to the stored index, so page 0 shows the item whose
				// index is the first value in favItems.
				String str = MyApplication.item_details.get(getPosition(position));

				webView = (WebView) view.findViewById(R.id.webview);
				webView.setOnTouchListener(listenIntance);
				// isHTDDevice is not assigned anywhere in this class, so it stays false and the
				// text WebView is always filled.
				if (!(isHTDDevice)) {
					try {
						webView.setBackgroundColor(Color.TRANSPARENT);
						webView.setDrawingCacheEnabled(false);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							try {
								webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
							} catch (Exception e) {
								webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
							}
						}

						customHtml = "<html><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/"
								+ "Tamilc _comma.TTF.bf"
								+ "\")}"
								+ "body { font-family: MyFont; font-size:"
								+ textSize
								+ "px;"
								+ "line-height:2;text-align: left;margin-left:15px;margin-right:15px;}</style><body><h1></h1><h1></h1><p> <b><font color=\"#414042\">"
								+ str.trim() + " </font></b></title></head><body></p></body></html>";

						WebSettings webSettings = webView.getSettings();
						webSettings.setUseWideViewPort(false);
						webSettings.setJavaScriptEnabled(true);
						webSettings.setDefaultTextEncodingName("utf-8");
						webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
						webView.setDrawingCacheEnabled(false);
					} catch (Exception e) {
						Log.e("", "Exception displayWebview(): " + e);
						e.printStackTrace();
						webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
						webView.setDrawingCacheEnabled(false);
					}
				}

				master_image = (ImageView) view.findViewById(R.id.master_image);
				arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
				arrow_right.setBackgroundResource(myApplication.getArrow_right_image());
				arrow_left = (ImageView) view.findViewById(R.id.arrow_left);
				arrow_left.setBackgroundResource(myApplication.getArrow_left_image());

				// The right arrow is hidden on the last page and the left arrow on the first. With
				// 5 favourites, position 4 hides the right arrow and position 0 hides the left.
				if (total_favt == (position + 1) || total_favt == 1) {
					arrow_right.setVisibility(View.INVISIBLE);
				} else {
					arrow_right.setVisibility(View.VISIBLE);
				}
				if (position == 0 || total_favt == 1) {
					arrow_left.setVisibility(View.INVISIBLE);
				}
				System.gc();

				// Master image names from MyApplication are cycled by position: with three names,
				// position 4 uses index 1. An empty first entry switches to the image mapped to
				// the item's category through getHashMap.
				if (masterImgArray[0].length() > 0) {
					master_image.setImageResource(Integer.parseInt(masterImgArray[position % total_length]));
				} else {
					master_image.setImageResource(Integer.parseInt(myApplication.getHashMap().get(
							myApplication.item_cats.get(getPosition(position)))));
				}

				master_image.setScaleType(ImageView.ScaleType.FIT_XY);

				// Favorite Part
				final TextView text_favt = (TextView) view.findViewById(R.id.text_favt);
				final ImageView btn_favt = (ImageView) view.findViewById(R.id.btn_favt);
				// Every page here is already a favourite, so the button always shows the remove
				// icon and the favourite label is hidden.
				btn_favt.setImageResource(R.drawable.remove_fav_icon);
				text_favt.setVisibility(View.GONE);

				btn_favt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							total_favt = myApplication.favItems.size();

							// favItems is a List of Integer indexed by position, so this removes
							// the entry at selectedPage, not the value equal to it. It must run
							// before the size check below, which uses the size read just above.
							myApplication.favItems.remove(selectedPage);

							// Removing the last favourite leaves no pages, so message 7 shows the
							// favourites info and saves the empty list instead of rebuilding the
							// pager.
							if (total_favt == 1) {
								mHandler.sendEmptyMessageDelayed(7, 1);
							} else {
								int setCurrentPage = selectedPage;
								// After removing page 3, selectedPage becomes 2; after removing
								// page 0, it stays 0.
								selectedPage = Math.max(setCurrentPage - 1, 0);
								// Rebuilds the whole pager and lands one page before the removed
								// one, where selectedPage now points; removing page 0 passes -1,
								// which ViewPager clamps to the first page.
								initializedUIComponents(setCurrentPage - 1);
								myApplication.displayToast(MyFavoriteActivity.this, "Quote removed from Favorites.",
										Toast.LENGTH_LONG);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				((ViewPager) collection).addView(view);

			} catch (Exception ex) {
				// A page that fails to build shows a toast and returns null rather than a view.
				myApplication.displayToast(getApplicationContext(), "instantiateItem: " + ex, Toast.LENGTH_SHORT);
				Log.e(LOG_TAG, "Exception occured: " + ex.toString());
				return null;
			}
			return view;
		}

		@Override
		public void destroyItem(View collection, int arg1, Object arg2) {
			((ViewPager) collection).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is identified by its own view, which instantiateItem returns as the key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate every page on
			// notifyDataSetChanged, so removed favourites never stay on screen.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so after recreation the activity starts from the page
			// chosen in onResume.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}
}
