/*
 * Splash screen that pushes this app's fixed settings into the shared MyApplication object,
 * decides whether to load a full-screen ad, and then moves to DailyActivity. Handler messages
 * drive the steps: 0 stores the settings, 1 checks the ad counter, and 2 opens the next screen.
 * When the user taps, message 2 is scheduled five seconds out. If the ad loads or opens first,
 * cancelProgressBar removes message 2, and closing the ad opens DailyActivity instead.
 */
package com.gardelor.prabhupada.tamil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quanolix.DailyActivity;
import com.quanolix.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity
{
	public static final String FB_APP_ID = "YOUR_FB_APP_ID";
	
	/**
	 * Read from preferences in onCreate. When true, no interstitial is loaded or shown.
	 */
	private boolean IsSubscriptionDone;
	private InterstitialAd interstitial;
	private boolean isNextActvityCalled;
	
	/**
	 * These values are copied into MyApplication by message 0.
	 */
	private boolean isHasCategory = true; // true if there are items to be grouped under category otherwise false 
	private boolean isStory = true; // true if no category but instead a long story is to be displayed. 
	private final String MasterName = "ஸ்ரீல பிரபுபாதா";
	private String top_title = "ஸ்ரீல பிரபுபாதா";
	private String dataBaseName = "srilaprabhupadat";
	private final String adUnitId = "YOUR_AD_UNIT_ID";
	private final String adUnitFscreen = "YOUR_FULLSCREEN_AD_UNIT_ID";
	private int[] masterImageAray = {R.drawable.daily, R.drawable.daily2,
			R.drawable.daily3, R.drawable.daily4};
	private int app_icon = R.drawable.launch_icon;
	private int ringtone_file = R.raw.export;
	private final String about_master = "For years Gardelor Prabhupada has spoken to a worldwide audience on timeless issues such as meditation, freedom, love, happiness, and enlightenment.";
	private String rate_googlePLay_msg = "Rate Gardelor Prabhupada Daily now on Google Play Store.";
	private String share_msg="Share Gardelor Prabhupada Daily with your fellow devotees!";
	    
   // Please enter your base64EncodedPublicKey   
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    //Please enter use productId for in App Purchases
    private String inApp_productId = "ad_free_srilaprabhu_tamil";
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case 0:
				try 
				{
					// Resource ids are joined with a trailing comma, for example "a,b,c,d,". Any
					// exception is logged, and step 1 is still queued.
					StringBuffer imageName = new StringBuffer();
					for(int i=0, length = masterImageAray.length; i<length; i++)
					{
						imageName.append(masterImageAray[i]+",");
					}
					MyApplication myApplication = MyApplication.getInstance();
					myApplication.setDataBaseName_db(dataBaseName);
					myApplication.setAdUnitId(adUnitId);
					myApplication.setMastername(MasterName);
					myApplication.setAbout_master(about_master);
					myApplication.setHasCategory(isHasCategory);
					myApplication.setStory(isStory);
					myApplication.setApp_icon(app_icon);
					myApplication.setTop_title(top_title);
					myApplication.setMusic_raw(ringtone_file);
					myApplication.setMasterImgNames(imageName.toString());
					MyApplication.getInstance().setFBAppID(getFB_APP_ID());
					myApplication.setRateGooglePlay_msg(rate_googlePLay_msg);
					myApplication.setShare_msg(share_msg);
					myApplication.setArrow_left_image(R.drawable.arrow_left);
					myApplication.setArrow_right_image(R.drawable.arrow_right);
					myApplication.setIn_app_billPublicKey(base64EncodedPublicKey);
				    myApplication.setIn_app_productsId(inApp_productId);
				} catch (Exception e) 
				{
					Log.e("", "exception :"+e);
					e.printStackTrace();
				}
				mHandler.sendEmptyMessageDelayed(1, 0);
				break;
			case 1:
				SharedPreferences sharedPrefs = MyApplication.getInstance().getSharedPreferences();
				// The launch counter defaults to 1. First launch: count 1 is stored as 2 and no ad
				// loads. Later launches read 2, so a user without a subscription gets an ad
				// loaded. A subscribed user reading 2 changes nothing.
				int count = sharedPrefs.getInt("isShowFulScreenAd", 1);
				if(!IsSubscriptionDone && count>1)
				{
					disFullScreenAd();
				}
				else
				{
					if(count<2)
					{
						MyApplication.getInstance().getEditor().putInt("isShowFulScreenAd", ++count);
						MyApplication.getInstance().getEditor().commit();
					}
				}
				break;
				
			case 2: 
				// Reached when five seconds pass after the tap without an ad taking over the
				// screen.
				cancelProgressBar();
				displayToast("Load Next Screen: "+isNextActvityCalled);
				isNextActvityCalled = true;
				Intent intent = new Intent(Splash.this, DailyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
				Splash.this.finish();
				break;
			}
		}
	};
	private ProgressDialog mProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		IsSubscriptionDone = MyApplication.getInstance().getSharedPreferences().getBoolean("IsSubscriptionDone", false);
		
		mHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	public static String getFB_APP_ID() 
	{		
		return FB_APP_ID;
	}
	
	/**
	 * Leaving the app drops the dialog and the pending message 2, so the delayed move to the next
	 * screen never happens.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		displayToast("onUserLeaveHint");
		cancelProgressBar();
	}
	
	@Override
	protected void onResume() 
	{
	  super.onResume();
	}
	/**
	 * Shows a waiting dialog and schedules the move to the next screen. An ad that has already
	 * loaded is shown right away. Otherwise onAdLoaded shows it later, while the dialog is still
	 * up.
	 */
	public void onViewQuote(View v)
	{
		mHandler.sendEmptyMessageDelayed(2, 5000L);
		progressBar();
		if (interstitial != null && interstitial.isLoaded() && !IsSubscriptionDone)
		{
			interstitial.show();
	    }
	}
	
	private void progressBar()
	{		
		// Indeterminate dialog with an empty title and message. The user cannot dismiss it, so
		// only the code closes it.
		mProgressDialog = ProgressDialog.show(Splash.this, "","", true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);			
	}
	
	private void cancelProgressBar()
	{
		try 
		{
			// Removing message 2 here means every path that closes the dialog also cancels the
			// timed move to the next screen.
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mHandler.removeMessages(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Back presses are ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  isNextActvityCalled = true;
	}

	/**
	 * Has an empty body, so every status call does nothing.
	 */
	private void displayToast(String str){
	}
	
	private void disFullScreenAd()
	{	
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(adUnitFscreen);
	    
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
		// Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	    
	    interstitial.setAdListener(new AdListener() 
	    {
			@Override
	        public void onAdLoaded() {
				displayToast("onAdLoaded");
	        	// A non-null dialog means the user has already tapped. Without a tap, the ad waits
	        	// for onViewQuote to show it.
	        	if(!IsSubscriptionDone && mProgressDialog != null)
	        	{
	        		cancelProgressBar();
	        		interstitial.show();
	        	}
	        }
	        
			@Override
	        public void onAdClosed() {
	        	super.onAdClosed();
	        	isNextActvityCalled = true;
	        	Intent intent = new Intent(Splash.this, DailyActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			    startActivity(intent);	
 			    Splash.this.finish();
 			   displayToast("onAdClosed "+isNextActvityCalled);
	        }
	        
			@Override
			public void onAdLeftApplication() {
				displayToast("onAdLeftApplication");
				super.onAdLeftApplication();
			}
			
			@Override
			public void onAdOpened() {
				displayToast("onAdOpened");
				cancelProgressBar();
				super.onAdOpened();
			}
	    });
	}	
}
