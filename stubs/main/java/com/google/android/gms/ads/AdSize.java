// Plain stand-in of Google's mobile ads API (not the real service): only what the app calls.
package com.google.android.gms.ads;

/** A banner size; the stand-in knows only the standard banner. */
public final class AdSize {
	/**
	 * Has no width or height, unlike the real banner size.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
