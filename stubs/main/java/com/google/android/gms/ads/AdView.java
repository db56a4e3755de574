// Plain stand-in of Google's mobile ads API (not the real service): only what the app calls.
// No network: loadAd reports "loaded" to the listener, posted to the main looper as the real
// SDK answers later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/** A banner view; it draws nothing. */
public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Never reports a failure, unlike the real view, which can call onAdFailedToLoad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// the listener is read when the report runs, as it may be set after loadAd
				if (!destroyed && adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
