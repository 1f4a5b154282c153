/*
 * Interstitial provider that wraps one MoPubInterstitial per ad unit. The visible flag is set only
 * by the shown and dismissed callbacks, so it reflects events the SDK delivered, not the calls
 * made here.
 */
package com.zalvorix.wombat_common.ads;

import android.app.Activity;

import com.mopub.mobileads.MoPubInterstitial;

/**
 * Interstitials through MoPub; visible from shown until dismissed.
 */
public class MoPubInterstitialProvider implements IAdProvider {
	private final MoPubInterstitial	interstitial;
	/**
	 * This stays true from the shown callback until the dismissed callback, and is false before
	 * any show.
	 */
	private boolean					visible	= false;

	public MoPubInterstitialProvider(Activity activity, String appID) {
		interstitial = new MoPubInterstitial(activity, appID);
		interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			@Override
			public void onInterstitialShown(MoPubInterstitial shown) {
				visible = true;
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial dismissed) {
				visible = false;
			}
		});
	}

	// -----------------------------------------------------------------------------
	public boolean InterstitialIsSupported() {
		return true;
	}

	public void InterstitialStartLoading() {
		interstitial.load();
	}

	public boolean InterstitialIsLoaded() {
		// Loaded status is read from the SDK's ready state each time; no flag is kept here.
		return interstitial.isReady();
	}

	public boolean InterstitialIsVisible() {
		return visible;
	}

	public void InterstitialShow() {
		interstitial.show();
	}

	public void Destroy() {
		interstitial.destroy();
	}
}
