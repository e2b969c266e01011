/*
 * Stand-in for the interstitial ad of Google's ads SDK, which no registry here serves. There is no
 * ad server here, so it never loads an ad: each request is logged and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private final Context context;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void loadAd(AdRequest request) {
		Log.v("InterstitialAd", "no ad server: no ad for " + context.getClass().getSimpleName());
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Empty, where the SDK's show() displays the loaded ad full screen.
	 */
	public void show() {
	}
}
