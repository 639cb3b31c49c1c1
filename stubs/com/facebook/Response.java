// Stand-in for the Facebook SDK, which no registry here serves: there is no sign-in service, so
// a response carries only whether the request failed.
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
