// Stand-in for AdMob (Google Mobile Ads), an ad service this build cannot have:
// only what the app's fragments call. There is no ad network to ask.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
