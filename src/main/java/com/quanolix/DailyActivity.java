/*
 * Shows one swipeable page per daily quote in a ViewPager, with a slide-in menu, a share list,
 * favorite toggling, looping background music, a banner ad, and entries for alarms and rating.
 * onResume opens the database, works out the days and builds the pager, unless the user is coming
 * back from a share or time screen, which is marked by isShared. Each page renders its title,
 * category and quote as HTML in WebViews. The isSlideMenuOpen and isShareMenuOpen flags record
 * which panel is open, and tap handlers read them to decide what to close. Delayed messages to
 * mHandler hide a panel after its slide-out animation, resume ads and music, or stop the player,
 * and selectedPage picks the quote that share and favorite actions use.
 */
package com.quanolix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ListAdapter;
import com.daily.pedia.tamil.R;
import com.db.DataBaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class DailyActivity extends BaseActivity
{
	/**
	 * The WebView of the page most recently built by the pager adapter; each new page overwrites
	 * it.
	 */
	private WebView webView;
	/**
	 * True from the moment the share list starts sliding in until a tap, an item choice or the
	 * share button closes it again.
	 */
	private boolean isShareMenuOpen;
	/**
	 * Filled with the default display's metrics on each onResume.
	 */
	DisplayMetrics displaymetrics;
	private boolean isHTDDevice;
	/**
	 * Font size in px for the quote body, set to 18 in onResume; the title is drawn at this size
	 * plus 3.
	 */
	private int textSize;
	/**
	 * Looked up and given its adapter on the first tap of the share button, so it is null before
	 * then; handler code 4 checks for that.
	 */
	private ListView share_itemList;
	/**
	 * One listener instance, created in onResume and attached to each page's touchable views, that
	 * closes any open panel.
	 */
	private OnTouchListener listenIntance;

	// 0: hide slide menu, 1: show slide menu, 2: resume ads and music,
	// 3: stop music, 4: hide share list, 6: share on Facebook
	Handler mHandler = new Handler()
	{
		// Runs on the thread that created the handler, so delayed view changes posted from clicks
		// and lifecycle methods run on the UI thread.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Clears the flag only after the slide-out animation, which is posted 480 ms
				// earlier, so the panel stays drawn while it animates.
				case 0:
					isSlideMenuOpen = false;

					if (img_animation != null)
					{
						img_animation.setVisibility(View.GONE);
					}
					break;
				// img_animation is cleared in onPause, so the menu is built again through
				// slideMenuDisplay before the animation starts on it.
				case 1:
					rightSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.left_to_right);
					if (img_animation == null)
					{
						slideMenuDisplay();
					}
					img_animation.startAnimation(rightSwipe);
					img_animation.setVisibility(View.VISIBLE);
					isSlideMenuOpen = true;
					break;
				// A finished subscription destroys and hides any banner; otherwise an existing
				// banner resumes, and the first resume creates one. Music starts only if it is
				// wanted and no player exists yet.
				case 2:
					if (myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false))
					{
						if (adView != null)
						{
							adView.destroy();
							adView.setVisibility(View.GONE);
						}
					}
					else
					{
						if (adView != null)
							adView.resume();
						else
							displayAd();
					}

					if (uiHelper != null)
						uiHelper.onResume();
					playMusic();
					break;
				// Nulling the player is what onClickVolume and playMusic check to decide whether
				// music is playing.
				case 3:
					if (myMediaPlayer != null)
					{
						myMediaPlayer.stop();
						myMediaPlayer.release();
						myMediaPlayer = null;
					}
					break;
				// Posted 480 ms after the share list's slide-out starts, so the list stays visible
				// for the whole animation.
				case 4:
					if (share_itemList != null)
					{
						isShareMenuOpen = false;
						share_itemList.setVisibility(View.GONE);
					}
					break;
				// The quote comes from selectedPage at the moment the message runs. isShared stops
				// the next onResume from rebuilding the pager when the login flow returns.
				case 6:
					try
					{
						Facebook fb = Facebook.getInstance(DailyActivity.this);
						fb.setSelfiText(MyApplication.item_details.get(getQuotesPos(quotes_index[selectedPage])));
						fb.loginFacebook();
						isShared = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Each call adds a new banner to mainLayout, so the handler calls this only while adView is
	 * null. The banner stays hidden until onAdLoaded fires, and the request marks the emulator as
	 * a test device.
	 */
	protected void displayAd()
	{
		adView = new AdView(this);
		adView.setAdUnitId(myApplication.getAdUnitId());
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		layout.addView(adView);
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(request);
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * textSize and the metrics are set before the pager is built, because page rendering reads
	 * textSize.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			textSize = 18;
			myApplication = MyApplication.getInstance();
			inAppPurchase = InAppPurchase.getInstance();
			inAppPurchase.setContext(DailyActivity.this);
			// finish only asks for the activity to close, so the rest of this method still runs.
			if (myApplication.getTop_title() == null || myApplication.getApp_icon() == 0)
			{
				finish();
			}
			// Comma-separated image resource ids; total_length is the modulus used to cycle them
			// across pages.
			masterImgArray = myApplication.getMasterImgNames().split(",");
			total_length = masterImgArray.length;
			// When coming back from sharing, the alarm screen or a login, the pager, database and
			// favorites already set up are kept.
			if (!isShared)
			{
				try
				{
					slideMenuDisplay();
					database = DataBaseHelper.getInstance(DailyActivity.this);
					database.opendatabase();
					CalCulateDays(DailyActivity.this);
					initializedUIComponents();
					myApplication.readFavtItem();
				}
				catch (Exception e)
				{
					myApplication.displayToast(getApplicationContext(), "OnResume: " + e, Toast.LENGTH_LONG);
					Log.e(TAG, "Exception onResume(): " + e);
					e.printStackTrace();
				}
			}
			// Reset here so that only the one resume right after a share or settings trip skips
			// setup.
			isShared = false;
			myApplication.setAlaram(DailyActivity.this);
			if (myApplication.isMusicNeed())
			{
				volume_btn.setImageResource(R.drawable.music_yes_logo);
			}
			else
			{
				volume_btn.setImageResource(R.drawable.music_no_logo);
			}

			if (myApplication.isNotification())
			{
				alarm_btn.setImageResource(R.drawable.alarm_yes_logo);
			}
			else
			{
				alarm_btn.setImageResource(R.drawable.alarm_no_logo);
			}
			// Ads and music start one second later; onPause removes this message if the user
			// leaves before then.
			mHandler.sendEmptyMessageDelayed(2, 1000);
			listenIntance = new OnTouchListener();
			myApplication.setFBAppID(myApplication.getFBAppID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The banner is paused before the base class pause runs.
	 */
	@Override
	public void onPause()
	{
		if (adView != null)
			adView.pause();
		super.onPause();
		if (uiHelper != null)
			uiHelper.onPause();
		// A resume message still pending would start music and ads after leaving; the next
		// resume posts it again.
		mHandler.removeMessages(2);
		if (!isSlideMenuOpen && img_animation != null)
			img_animation.setVisibility(View.GONE);
		// Forces handler code 1 to rebuild the slide menu on its next open.
		img_animation = null;
	}

	/**
	 * The banner is destroyed before the base class. The billing helper is disposed and cleared,
	 * so a later activity starts with none.
	 */
	@Override
	public void onDestroy()
	{
		if (adView != null)
			adView.destroy();
		super.onDestroy();
		try
		{
			if (uiHelper != null)
				uiHelper.onDestroy();
			Log.d(TAG, "Destroying helper.");
			inAppPurchase = InAppPurchase.getInstance();
			inAppPurchase.setContext(DailyActivity.this);
			if (inAppPurchase.mHelper != null)
			{
				inAppPurchase.mHelper.dispose();
				inAppPurchase.mHelper = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs whether or not disposal threw, and stops the music 1100 ms after the activity
			// is gone.
			mHandler.sendEmptyMessageDelayed(3, 1100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// 10101 is the in-app purchase request code; everything else goes to Facebook
			if (10101 != requestCode)
			{
				Log.d("FacebookSampleActivity", "Facebook session opened");
				uiHelper.onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
				inAppPurchase = InAppPurchase.getInstance();
				if (inAppPurchase.mHelper != null)
				{
					// If the billing helper does not consume the result, the base class gets it a
					// second time.
					if (!inAppPurchase.mHelper.handleActivityResult(requestCode, resultCode, data))
					{
						super.onActivityResult(requestCode, resultCode, data);
					}
					else
					{
						Log.d(TAG, "onActivityResult handled by IABUtil.");
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception: OnActivityResult: " + e);
		}
	}

	/**
	 * The player is stopped 100 ms after the back press is handled.
	 */
	@Override
	public void onBackPressed()
	{
		mHandler.sendEmptyMessageDelayed(3, 100);
		super.onBackPressed();
	}

	/**
	 * Saves favorites before the user leaves for another app or the home screen, then stops the
	 * music shortly after.
	 */
	@Override
	protected void onUserLeaveHint()
	{
		myApplication = MyApplication.getInstance();
		myApplication.writeFavItem();
		super.onUserLeaveHint();
		mHandler.sendEmptyMessageDelayed(3, 100);
	}

	/**
	 * Closes the share list first if it is open; the slide menu is then opened 10 ms later through
	 * handler code 1.
	 */
	public void onSlideMenu(View view)
	{
		if (isShareMenuOpen)
		{
			Animation leftSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
			mHandler.sendEmptyMessageDelayed(4, 480);
			share_itemList.startAnimation(leftSwipe);
		}
		mHandler.sendEmptyMessageDelayed(1, 10);
	}

	/**
	 * Closes whichever panel is open on any touch. It returns false so the touch still reaches the
	 * page and the pager, and swiping keeps working.
	 */
	private class OnTouchListener implements android.view.View.OnTouchListener
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if (isSlideMenuOpen || isShareMenuOpen)
			{
				isSlideMenuOpen = false;
				Animation leftSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
				// onClickShare sets both flags while the share list is open, so that case is
				// checked first; otherwise the slide menu is animated out.
				if (isShareMenuOpen)
				{
					mHandler.sendEmptyMessageDelayed(4, 480);
					share_itemList.startAnimation(leftSwipe);
				}
				else
				{
					img_animation.startAnimation(leftSwipe);
					mHandler.sendEmptyMessageDelayed(0, 480);
				}
				isShareMenuOpen = false;
			}
			return false;
		}
	}

	/**
	 * The share text is the title prefix, the quoted text of the selected page and a store link to
	 * this package. Story mode gives a name: "category" prefix with a rule line, a category app
	 * gives "category says: ", and any other app gives the master name. toCall is the tapped row
	 * of the share list: 0 messaging app, 1 Facebook, 2 system chooser, 3 clipboard.
	 */
	private void DisplayShareList(int toCall)
	{
		myApplication = MyApplication.getInstance();
		String title;
		if (myApplication.isStory())
		{
			title = myApplication.getMastername() + ": \"" + myApplication.item_cats.get(getQuotesPos(quotes_index[selectedPage])) + "\"\n --------------------------- \n";
		}
		else
		{
			title = (myApplication.isHasCategory() ? myApplication.item_cats.get(getQuotesPos(quotes_index[selectedPage])) + " says: " : myApplication.getMastername()) + ": ";
		}
		String shareData = title + " " + "\"" + MyApplication.item_details.get(getQuotesPos(quotes_index[selectedPage])) + "\"" + "\n https://play.google.com/store/apps/details?id=" + getPackageName();
		switch (toCall)
		{
			case 0:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
				sendIntent.setType("text/*");
				sendIntent.setPackage("com.whatsapp");

				// The toast replaces startActivity when the package is not installed.
				boolean whatsappFound = isAppInstalled(this, "com.whatsapp");
				if (whatsappFound)
				{
					startActivity(sendIntent);
				}
				else
				{
					myApplication.displayToast(this, "Sorry, WhatsApp is not installed in your phone!", Toast.LENGTH_SHORT);
				}
				isShared = true;
				break;
			// Posted at 460 ms, just before the list-hiding message at 480 ms.
			case 1:
				mHandler.sendEmptyMessageDelayed(6, 460);
				break;
			case 2:
				ShareOnOthers(shareData);
				isShared = true;
				break;
			// Copying stays in this activity, so isShared is not set here.
			case 3:
				ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData myClip = ClipData.newPlainText("text", shareData);
				myClipboard.setPrimaryClip(myClip);
				myApplication.displayToast(this, myApplication.mCopyClipboard, Toast.LENGTH_SHORT);
				break;
			default:
				break;
		}

		// Every choice, including an unknown one, slides the share list out.
		Animation leftSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
		mHandler.sendEmptyMessageDelayed(4, 480);
		share_itemList.startAnimation(leftSwipe);
	}

	/**
	 * Asking for the package's info is the test; a NameNotFoundException means it is not
	 * installed.
	 */
	public static boolean isAppInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Opening closes the slide menu if it is showing, rebuilds the list from mShareOptions with
	 * their icons, and then sets both flags. With isSlideMenuOpen true, the rate, alarm and volume
	 * buttons ignore taps while the list is open.
	 */
	public void onClickShare(View view)
	{
		Animation leftSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
		try
		{
			if (!isShareMenuOpen)
			{
				if (isSlideMenuOpen)
				{
					img_animation.startAnimation(leftSwipe);
					mHandler.sendEmptyMessageDelayed(0, 480);
				}
				share_itemList = (ListView) findViewById(R.id.share_itemList_view);
				ArrayList<String> arrayList = new ArrayList<String>();
				for (int i = 0, length = myApplication.mShareOptions.length; length > i; i++)
				{
					arrayList.add(myApplication.mShareOptions[i]);
				}
				adapter = new ListAdapter(this, arrayList, myApplication.mShareOptionIcon);
				share_itemList.setAdapter(adapter);
				share_itemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						try
						{
							isSlideMenuOpen = false;
							isShareMenuOpen = false;
							DisplayShareList(position);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				rightSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.left_to_right);
				if (share_itemList != null)
				{
					share_itemList.startAnimation(rightSwipe);
					share_itemList.setVisibility(View.VISIBLE);
				}
				isSlideMenuOpen = true;
				isShareMenuOpen = true;
			}
			else
			{
				mHandler.sendEmptyMessageDelayed(4, 480);
				share_itemList.startAnimation(leftSwipe);
				isSlideMenuOpen = false;
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lists each activity that accepts plain text and skips the two packages already offered as
	 * their own share options. For three handlers A, B and C left after filtering, A becomes the
	 * chooser's base intent and B and C are added as initial intents. If no handler exists at all,
	 * nothing happens; if all were filtered out, a toast is shown.
	 */
	private void ShareOnOthers(String shartext)
	{
		List<Intent> targetShareIntents = new ArrayList<Intent>();

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfos.isEmpty())
		{
			System.out.println("Have package");
			for (ResolveInfo resInfo : resInfos)
			{
				String packageName = resInfo.activityInfo.packageName;
				Log.i("Package Name", packageName);
				if (packageName.contains("com.facebook.katana") || packageName.contains("com.whatsapp"))
				{
					continue;
				}

				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/*");
				intent.putExtra(Intent.EXTRA_TEXT, shartext);
				intent.setPackage(packageName);
				targetShareIntents.add(intent);
			}
			if (!targetShareIntents.isEmpty())
			{
				Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share via");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
			else
			{
				myApplication.displayToast(this, "Do not Have Intent", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Ignored while either panel is open.
	 */
	public void clickToRate(View view)
	{
		if (!isSlideMenuOpen)
		{
			myApplication = MyApplication.getInstance();
			myApplication.displayDialog(DailyActivity.this);
		}
	}

	/**
	 * Turning alarms off takes effect here. Turning them on opens TimeActivity, and the icon is
	 * refreshed from isNotification in the next onResume.
	 */
	public void onClickAlarm(View view)
	{
		if (!isSlideMenuOpen)
		{
			try
			{
				if (myApplication.isNotification())
				{
					alarm_btn.setImageResource(R.drawable.alarm_no_logo);
					myApplication.setNotification(false);
				}
				else
				{
					isShared = true;
					Intent intent = new Intent(DailyActivity.this, TimeActivity.class);
					startActivity(intent);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Whether a player exists, not the saved preference, decides whether this tap turns music on
	 * or off. Stopping goes through handler code 3 after 100 ms.
	 */
	public void onClickVolume(View view)
	{
		if (!isSlideMenuOpen)
		{
			try
			{
				myApplication = MyApplication.getInstance();
				if (myMediaPlayer == null)
				{
					volume_btn.setImageResource(R.drawable.music_yes_logo);
					myApplication.setMusicNeed(true);
					playMusic();
				}
				else
				{
					volume_btn.setImageResource(R.drawable.music_no_logo);
					myApplication.setMusicNeed(false);
					mHandler.sendEmptyMessageDelayed(3, 100);
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception onClickVolume: " + e);
				e.printStackTrace();
				myMediaPlayer.pause();
				myMediaPlayer.stop();
				myMediaPlayer.release();
				myMediaPlayer = null;
			}
		}
	}

	/**
	 * Creates a looping player from the app's raw music resource only when music is wanted and no
	 * player exists, so repeated resumes do not stack players.
	 */
	private void playMusic()
	{
		try
		{
			if (myApplication.isMusicNeed())
			{
				if (myMediaPlayer == null)
				{
					myMediaPlayer = MediaPlayer.create(DailyActivity.this, myApplication.getMusic_raw());
					myMediaPlayer.start();
					myMediaPlayer.setLooping(true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the quote pager and the slide menu's home and favorites rows.
	 */
	private void initializedUIComponents()
	{
		try
		{
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
			MyPagerAdapter adapter = new MyPagerAdapter();
			adapter.setContext(DailyActivity.this);
			viewPager.setAdapter(adapter);
			// An item past the last index is clamped by ViewPager, so the pager opens on the last
			// page. getCount sets selectedPage to match when it is still -1.
			viewPager.setCurrentItem(noOfQuotes_to_show);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				public void onPageSelected(int page)
				{
					selectedPage = page;
				}

				public void onPageScrollStateChanged(int state)
				{
				}
			});
			RelativeLayout layout_home = (RelativeLayout) findViewById(R.id.layout_home);
			layout_home.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					isSlideMenuOpen = false;
					Animation leftSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
					img_animation.startAnimation(leftSwipe);
					mHandler.sendEmptyMessageDelayed(0, 480);
				}
			});
			// With no favorites, the menu closes and an info message is shown. Otherwise favorites
			// are reloaded, the music is stopped and the favorites list opens.
			RelativeLayout layout_favtItem = (RelativeLayout) findViewById(R.id.layout_favtItem);
			layout_favtItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					isSlideMenuOpen = false;
					if (myApplication.favItems.size() == 0)
					{
						Animation leftSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
						img_animation.startAnimation(leftSwipe);
						mHandler.sendEmptyMessageDelayed(0, 480);
						myApplication.displayFavtInfo(false, DailyActivity.this, DailyActivity.this);
					}
					else
					{
						myApplication.readFavtItem();
						mHandler.sendEmptyMessageDelayed(3, 100);
						Intent intent = new Intent(DailyActivity.this, MyFavoriteActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		catch (Exception e)
		{
			myApplication.displayToast(getApplicationContext(), "initializedUICOmponents: " + e, Toast.LENGTH_SHORT);
			Log.e(TAG, "Excet initializedUI: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Posts setTitle to the UI thread for the given WebView.
	 */
	private void updateWebView(final WebView webView, final String title, final boolean isCatColor)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				setTitle(webView, title, isCatColor);
			}
		});
	}

	/**
	 * The title is drawn in a transparent WebView, using software layers, with the app font.
	 * Category text gets a 15 px indent and other text 7 px. The font size is textSize plus 3, so
	 * 21 px with textSize at 18.
	 */
	private void setTitle(WebView webView, String title, boolean isCatColor)
	{
		String customHtml = "";
		try
		{
			int margin_left;
			if (isCatColor)
				margin_left = 15;
			else
				margin_left = 7;
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setDrawingCacheEnabled(false);
			try
			{
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			catch (Exception e)
			{
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// The category text and the other text use two fixed colours, and the title is trimmed
			// before it is embedded.
			customHtml = "<html>" + "<style type=\"text/css\">" + "@font-face {font-family: MyFont;" + "src: url(\"file:///android_asset/Tamilc _comma.TTF.bf\")}" + "body { font-family: MyFont; font-size:" + (textSize + 3) + "px;line-height: 1.3; text-align: left;" + "margin-left:" + margin_left + "px;}" + "</style>" + "<body>" + (isCatColor ? " <font color=\"#A63F23\">" : " <font color=\"#46483A\">") + title.trim() + "</font> " + "</body></html>";
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			// A null base URL is passed, and the font is loaded from the asset URL given in the
			// style block.
			webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
			webView.setDrawingCacheEnabled(false);
		}
		catch (Exception e)
		{
			Log.e("", "Exception displayWebview(): " + e);
			e.printStackTrace();
			// Loads whatever HTML had been built before the failure; if the failure came first,
			// this is the empty string.
			webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
			webView.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Builds each quote page from parallel arrays indexed by page position, with quotes_index
	 * mapping a position to a quote through getQuotesPos.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		private Context mContext;
		private View view;
		private LayoutInflater inflater;
		private ImageView master_image, arrow_right, arrow_left;
		private String customHtml;

		private final String LOG_TAG = this.getClass().getName();

		/**
		 * Also sets selectedPage to the last page while it is still -1, matching the pager's
		 * starting page.
		 */
		@Override
		public int getCount()
		{
			if (selectedPage == -1)
				selectedPage = noOfQuotes_to_show - 1;

			return noOfQuotes_to_show;
		}

		public void setContext(Context ctx)
		{
			mContext = ctx;
		}

		@Override
		public Object instantiateItem(final View collection, final int position)
		{
			try
			{
				// The inflater is fetched only on the first call, while view is still null; each
				// later call reuses it.
				if (view == null)
					inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.layout_text, null);

				view.findViewById(R.id.layout_to_click).setOnTouchListener(listenIntance);
				view.findViewById(R.id.layout_toClick).setOnTouchListener(listenIntance);

				RelativeLayout layout_text = (RelativeLayout) view.findViewById(R.id.layout_clickable);
				layout_text.setOnTouchListener(listenIntance);

				setTitle((WebView) view.findViewById(R.id.top_title), myApplication.getTop_title(), false);

				TextView tx_view = (TextView) view.findViewById(R.id.date);
				tx_view.setTypeface(tf_italic);
				// item_month holds month indices as strings; for example "0" picks months[0],
				// followed by the day.
				tx_view.setText(months[Integer.parseInt(MyApplication.item_month[position])] + " " + MyApplication.item_day[position]);

				if (myApplication.isHasCategory())
				{
					updateWebView((WebView) view.findViewById(R.id.category_name), myApplication.item_cats.get(getQuotesPos(quotes_index[position])), true);
				}

				String str = MyApplication.item_details.get(getQuotesPos(quotes_index[position]));
				webView = (WebView) view.findViewById(R.id.webview);
				webView.setOnTouchListener(listenIntance);

				updateQuotes(webView, str, false);

				master_image = (ImageView) view.findViewById(R.id.master_image);
				arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
				arrow_right.setBackgroundResource(myApplication.getArrow_right_image());
				arrow_left = (ImageView) view.findViewById(R.id.arrow_left);
				arrow_left.setBackgroundResource(myApplication.getArrow_left_image());
				// For 5 quotes, position 4 hides the right arrow and position 0 hides the left
				// one.
				if (noOfQuotes_to_show == position + 1)
				{
					arrow_right.setVisibility(View.INVISIBLE);
				}
				else
				{
					arrow_right.setVisibility(View.VISIBLE);
				}

				if (position == 0)
					arrow_left.setVisibility(View.INVISIBLE);
				System.gc();
				// An empty first id means no master image list was given, so the image is looked
				// up by the quote's category. Otherwise ids cycle: with 3 ids, position 4 uses
				// index 1.
				if (masterImgArray[0].length() > 0)
				{
					master_image.setImageResource(Integer.parseInt(masterImgArray[position % total_length]));
				}
				else
				{
					master_image.setImageResource(Integer.parseInt(myApplication.getHashMap().get(myApplication.item_cats.get(getQuotesPos(quotes_index[position])))));
				}
				master_image.setScaleType(ImageView.ScaleType.FIT_XY);
				final TextView text_favt = (TextView) view.findViewById(R.id.text_favt);
				final ImageView btn_favt = (ImageView) view.findViewById(R.id.btn_favt);

				// The icon and the hint text both show whether this page's quote is already a
				// favorite.
				btn_favt.setImageResource((!myApplication.favItems.contains(getQuotesPos(quotes_index[position])) ? R.drawable.add_fav_icon : R.drawable.remove_fav_icon));
				text_favt.setVisibility(!myApplication.favItems.contains(getQuotesPos(quotes_index[position])) ? View.VISIBLE : View.GONE);
				btn_favt.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(final View v)
					{
						try
						{
							// Uses selectedPage, the visible page, rather than this page's
							// position.
							int addItem = getQuotesPos(quotes_index[selectedPage]);
							if (myApplication.favItems.contains(new Integer(addItem)))
							{
								myApplication.favItems.remove(new Integer(addItem));
								text_favt.setVisibility(View.VISIBLE);
								myApplication.displayToast(DailyActivity.this, "Quote removed from Favorites.", Toast.LENGTH_LONG);
							}
							else
							{
								myApplication.favItems.add(new Integer(addItem));
								text_favt.setVisibility(View.GONE);
								myApplication.displayToast(DailyActivity.this, "Quote added to Favorites.", Toast.LENGTH_LONG);
							}
							btn_favt.setImageResource((!myApplication.favItems.contains(addItem) ? R.drawable.add_fav_icon : R.drawable.remove_fav_icon));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				});

				((ViewPager) collection).addView(view);
				return view;
			}
			catch (Exception e)
			{
				myApplication.displayToast(getApplicationContext(), "instantiateItem: " + e, Toast.LENGTH_SHORT);
				Log.e(LOG_TAG, "Exception occured: " + e.toString());
				return null;
			}
		}

		@Override
		public void destroyItem(View collection, int position, Object object)
		{
			((ViewPager) collection).removeView((View) object);
		}

		/**
		 * Pages are their own keys, since instantiateItem returns the inflated view.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		/**
		 * POSITION_NONE makes the pager rebuild every page when the data set changes.
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		/**
		 * Nothing is saved, so no page state survives recreation.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}
	}

	/**
	 * Posts the two-argument updateQuotes to the UI thread.
	 */
	private void updateQuotes(final WebView webView, final String title, final boolean isCatColor)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				updateQuotes(webView, title);
			}
		});
	}

	/**
	 * Renders the quote body at textSize px, with double line height and a 15 px margin on both
	 * sides.
	 */
	private void updateQuotes(WebView webView, String str)
	{
		String customHtml = "";
		try
		{
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setDrawingCacheEnabled(false);
			try
			{
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			catch (Exception e)
			{
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// The trimmed quote is set bold in one fixed colour.
			customHtml = "<html>" + "<style type=\"text/css\">" + "@font-face {font-family: MyFont;" + "src: url(\"file:///android_asset/Tamilc _comma.TTF.bf\")}" + "body { font-family: MyFont; font-size:" + textSize + "px;line-height:2;text-align:left;margin-left:15px;margin-right:15px;}" + "</style>" + "<body>" + "<h1></h1><h1></h1><p> <b><font color=\"#414042\">" + str.trim() + " </font></b></title></head>" + "<body></p></body></html>";
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
			webView.setDrawingCacheEnabled(false);
		}
		catch (Exception e)
		{
			Log.e("", "Exception displayWebview(): " + e);
			e.printStackTrace();
			// Loads whatever HTML had been built before the failure, so an early failure loads the
			// empty string.
			webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
			webView.setDrawingCacheEnabled(false);
		}
	}
}
