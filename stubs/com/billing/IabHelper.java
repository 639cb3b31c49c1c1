// Stand-in for the Play billing helper: there is no billing service here, so every purchase
// ends unpaid unless a test's own call to succeedNextPurchase lets the next one succeed.
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	private static boolean succeedNextPurchase;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public static void succeedNextPurchase() {
		succeedNextPurchase = true;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	/**
	 * Answers before returning, while the real helper answers only through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (succeedNextPurchase) {
			succeedNextPurchase = false;
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "Payment not completed"), null);
		}
	}

	// The flow ends inside launchPurchaseFlow, so no result is left to handle.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
