// Stand-in for AdMob (Google Mobile Ads), an ad service this build cannot have:
// only what the app's fragments call. A request carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
