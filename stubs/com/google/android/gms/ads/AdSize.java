// Stand-in for Google's mobile ads SDK, which no registry here serves: there is no ad network.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(50);

	// In dp
	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
