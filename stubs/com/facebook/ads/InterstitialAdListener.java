// Stand-in for the Facebook interstitial listener (ad services are not rebuilt here).
package com.facebook.ads;

/**
 * Facebook's interface declares more callbacks.
 */
public interface InterstitialAdListener {

	void onInterstitialDismissed();
}
