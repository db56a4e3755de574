// Plain stand-in of Google's mobile ads API (not the real service): only what the app calls.
package com.google.android.gms.ads;

/** An ad request; the stand-in asks nobody, so it carries nothing. */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores the id, unlike the real builder, which records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
