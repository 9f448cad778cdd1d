/*
 * Loads the next Facebook interstitial into SettingsActivity's shared static field once the shown
 * one is closed.
 */
package com.melvinor.hindi.speaking.clock;

import com.facebook.ads.InterstitialAdListener;

/**
 * Reloads the Facebook interstitial after it is dismissed, so the next show has an ad ready.
 */
class FbAdListener implements InterstitialAdListener {
	final SettingsActivity activity;
	
	FbAdListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onInterstitialDismissed() {
		SettingsActivity.fbInterstitial.loadAd();
	}
}
