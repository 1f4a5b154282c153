package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for MoPub's banner view (its SDK needs libraries no registry here serves, and its ad
 * server): a plain grey bar, 50dp high; loadAd reports a banner loaded for a non-empty ad unit ID,
 * else no fill.
 */
public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
	}

	private BannerAdListener	listener;
	private String				adUnitId;

	public MoPubView(Context context) {
		super(context);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// MoPub requests the banner over the network and calls back later; here the listener runs
		// inside loadAd, before it returns.
		if (TextUtils.isEmpty(adUnitId)) {
			listener.onBannerFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
		} else {
			listener.onBannerLoaded(this);
		}
	}
}
