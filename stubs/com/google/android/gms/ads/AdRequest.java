/*
 * Stand-in for the ad request of Google's ads SDK, which no registry here serves; see
 * InterstitialAd. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * Builds an empty request, unlike the SDK's builder.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
