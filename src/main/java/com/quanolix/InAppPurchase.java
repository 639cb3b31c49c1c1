/*
 * Runs the ad-free purchase through one shared instance. setContext supplies the activity, and
 * purchaseAdFree creates a new IabHelper, sets it up and then launches the purchase flow. The
 * result arrives at mPurchaseFinishedListener, which reports a failure or stores the purchase
 * flag.
 */
package com.quanolix;

import android.app.Activity;
import android.widget.Toast;

import com.billing.IabHelper;
import com.billing.IabResult;
import com.billing.Purchase;

/**
 * The ad-free purchase. Only a successful purchase of the product that Splash set stores
 * IsSubscriptionDone, which drops the ads.
 */
public class InAppPurchase {

	// Request code of the purchase flow; the reading screen hands its results to mHelper
	static final int RC_REQUEST = 10101;

	private static InAppPurchase instance;

	public IabHelper mHelper;
	private Activity context;

	public static InAppPurchase getInstance() {
		if (instance == null) {
			instance = new InAppPurchase();
		}
		return instance;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public void purchaseAdFree() {
		final MyApplication myApplication = MyApplication.getInstance();
		// Each purchase attempt replaces mHelper, so results must be forwarded to the helper of
		// the latest attempt.
		mHelper = new IabHelper(context, myApplication.getIn_app_billPublicKey());
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// When setup fails, the user sees the reason and no purchase flow starts.
				if (!result.isSuccess()) {
					myApplication.displayToast(context, "In-app billing is not available: " + result.getMessage(),
							Toast.LENGTH_LONG);
					return;
				}
				mHelper.launchPurchaseFlow(context, myApplication.getIn_app_productsId(), RC_REQUEST,
						mPurchaseFinishedListener);
			}
		});
	}

	private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			MyApplication myApplication = MyApplication.getInstance();
			// A failed or cancelled purchase only shows its message and leaves IsSubscriptionDone
			// unset.
			if (result.isFailure()) {
				myApplication.displayToast(context, "Purchase failed: " + result.getMessage(), Toast.LENGTH_LONG);
			} else if (purchase.getSku().equals(myApplication.getIn_app_productsId())) {
				myApplication.getEditor().putBoolean("IsSubscriptionDone", true).commit();
				myApplication.displayToast(context, "Thank you! The ads are gone.", Toast.LENGTH_LONG);
			}
		}
	};
}
