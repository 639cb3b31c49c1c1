// Stand-in for the Facebook SDK, which no registry here serves: there is no sign-in service, so
// a session is only open or closed.
package com.facebook;

public enum SessionState {
	OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
