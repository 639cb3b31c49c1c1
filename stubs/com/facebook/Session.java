// Stand-in for the Facebook SDK, which no registry here serves: there is no sign-in service, so
// opening a session opens it at once.
package com.facebook;

import android.app.Activity;

public class Session {

	private SessionState state = SessionState.CLOSED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// Ignores allowLoginUI and calls back before returning.
		Session session = new Session();
		session.state = SessionState.OPENED;
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}
}
