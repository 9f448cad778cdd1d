// Stand-in for the AdMob interstitial (ad services are not rebuilt here): no network and no
// screen; loadAd makes one ad available, show uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}

	/**
	 * Ignored here; AdMob would call its onAdClosed.
	 */
	public void setAdListener(AdListener listener) {
	}
}
