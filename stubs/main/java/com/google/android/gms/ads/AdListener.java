// Plain stand-in of Google's mobile ads API (not the real service): only what the app calls.
package com.google.android.gms.ads;

/** Ad events; the bodies are empty, a listener overrides what it needs. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
