package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' listener with empty defaults (its SDK is served by no registry
 * here).
 */
public class DefaultAdListener {
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
	}

	public void onAdFailedToLoad(Ad ad, AdError error) {
	}

	public void onAdDismissed(Ad ad) {
	}
}
