// Stand-in for the Facebook SDK, which no registry here serves: there is no sign-in service, so
// a failed request carries nothing more.
package com.facebook;

public class FacebookRequestError {
}
