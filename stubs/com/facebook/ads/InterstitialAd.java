// Stand-in for the Facebook interstitial (ad services are not rebuilt here): no network and no
// screen; loadAd makes one ad available, show uses it up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}

	/**
	 * Ignored here; Facebook's SDK would call onInterstitialDismissed.
	 */
	public void setAdListener(InterstitialAdListener listener) {
	}
}
