// Stand-in for AdMob (Google Mobile Ads), an ad service this build cannot have:
// only what the app's fragments call. With no ad network to ask, loadAd reports
// the ad loaded to its listener, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "loadAd " + adUnitId);
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	public void show() {
	}
}
