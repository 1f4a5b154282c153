/*
 * Banner provider that places a MoPubView across the bottom of the layout and keeps two flags.
 * adsState holds what the game asked for, and adLoaded is updated by the load callbacks.
 * Visibility follows adsState alone, while IsAdVisible needs both flags true.
 */
package com.zalvorix.wombat_common.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Banners in a MoPubView at the bottom of the game's layout, gone while ads are switched off.
 */
public class MoPubBannerProvider implements IBannerProvider {
	private final MoPubView	adView;
	private final String	adUnitID;
	private boolean			adsState	= false;
	/**
	 * This becomes true on a loaded banner and false on a failed one; only these listener
	 * callbacks change it.
	 */
	private boolean			adLoaded	= false;

	public MoPubBannerProvider(Activity activity, ViewGroup layout, String adUnitID) {
		this.adUnitID = adUnitID;
		adView = new MoPubView(activity);
		adView.setAdUnitId(adUnitID);
		adView.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
				adLoaded = true;
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				adLoaded = false;
			}
		});
		// The view starts hidden, matching adsState's initial false, so no banner shows before
		// SetAdsState(true).
		adView.setVisibility(View.GONE);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	// -----------------------------------------------------------------------------
	public boolean IsAvailable() {
		// An empty or null ad unit ID makes the provider report itself unavailable.
		return !TextUtils.isEmpty(adUnitID);
	}

	public boolean IsAdVisible() {
		return adsState && adLoaded;
	}

	public boolean GetAdsState() {
		return adsState;
	}

	public void SetAdsState(boolean adsState) {
		this.adsState = adsState;
		adView.setVisibility(adsState ? View.VISIBLE : View.GONE);
		// A load is requested only when turning on with no banner loaded, so repeated
		// SetAdsState(true) calls after a load don't fetch again.
		if (adsState && !adLoaded) {
			adView.loadAd();
		}
	}
}
