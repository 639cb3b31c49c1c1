// Stand-in for the Facebook SDK, which no registry here serves: there is no sign-in service, so
// a status posted through an open session is kept in POSTED_STATUSES.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public static final List<String> POSTED_STATUSES = new ArrayList<String>();

	private final Session session;
	private final String message;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	private Request(Session session, String message, Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(session, message, callback);
	}

	// Answers on the main looper's next turn.
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FacebookRequestError error = null;
				// No network call, so an open session never fails here.
				if (session.isOpened()) {
					POSTED_STATUSES.add(message);
				} else {
					error = new FacebookRequestError();
				}
				callback.onCompleted(new Response(error));
			}
		});
	}
}
