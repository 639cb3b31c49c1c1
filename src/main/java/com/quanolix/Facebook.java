/*
 * Posts the text stored by setSelfiText as a status update once loginFacebook has an open session,
 * then reports the outcome in a toast. One shared instance is used, and each getInstance call
 * rebinds it to the calling activity.
 */
package com.quanolix;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Posts the text set with setSelfiText as a Facebook status, once a session is open.
 */
public class Facebook {

	private static Facebook instance;

	private Activity activity;
	private String selfiText;

	/**
	 * The activity is replaced on every call, so the login and the result toast go to whichever
	 * screen asked most recently.
	 */
	public static Facebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new Facebook();
		}
		instance.activity = activity;
		return instance;
	}

	public void setSelfiText(String selfiText) {
		this.selfiText = selfiText;
	}

	public void loginFacebook() {
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only an opened session leads to a post; a closed or failed one does nothing.
				if (state.isOpened()) {
					postStatus(session);
				}
			}
		});
	}

	private void postStatus(Session session) {
		Request.newStatusUpdateRequest(session, selfiText, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// Any error in the response, whatever its kind, gives the same failure message.
				String message = response.getError() == null ? "Posted on Facebook." : "Could not post on Facebook.";
				MyApplication.getInstance().displayToast(activity, message, Toast.LENGTH_SHORT);
			}
		}).executeAsync();
	}
}
