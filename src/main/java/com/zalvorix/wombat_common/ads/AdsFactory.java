/*
 * Builds ad providers. It keeps one banner provider in a static field, replaced on each
 * CreateBannerProvider call, and makes a new interstitial provider per call, chosen by a type
 * name.
 */
package com.zalvorix.wombat_common.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalvorix.wombat_common.R;

/**
 * Makes the ad providers: one banner provider for the game's layout, and interstitial providers by
 * type.
 */
public class AdsFactory {
	private static IBannerProvider	bannerProvider	= null;

	// -----------------------------------------------------------------------------
	public static void CreateBannerProvider(Activity activity, ViewGroup layout) {
		// The ad unit comes from a string resource, and the banner view is added to the given
		// layout as a side effect.
		bannerProvider = new MoPubBannerProvider(activity, layout, activity.getString(R.string.banner_ad_unit_id));
	}

	// -----------------------------------------------------------------------------
	public static IBannerProvider GetBannerProvider() {
		// This is null until CreateBannerProvider has run.
		return bannerProvider;
	}

	// -----------------------------------------------------------------------------
	public static IAdProvider CreateInterstitialProvider(Activity activity, String type, String appID) {
		// The match ignores case, so both "MoPub" and "mopub" select MoPub; any other type gives
		// null.
		if (type.equalsIgnoreCase("mopub")) {
			return new MoPubInterstitialProvider(activity, appID);
		}
		return null;
	}
}
