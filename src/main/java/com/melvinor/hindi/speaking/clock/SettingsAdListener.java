/*
 * When an AdMob interstitial from the settings screen closes, it asks that screen to load the next
 * one.
 */
package com.melvinor.hindi.speaking.clock;

import com.google.android.gms.ads.AdListener;

class SettingsAdListener extends AdListener {
	final SettingsActivity activity;
	
	SettingsAdListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdClosed() {
		activity.loadAdMob();
	}
}
