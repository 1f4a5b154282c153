package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Amazon Mobile Ads' interstitial (its SDK is served by no registry here, nor its ad
 * server): a load on the main looper succeeds when a non-empty app key is registered; only a loaded
 * ad shows, and it is dismissed at once.
 */
public class InterstitialAd implements Ad {
	private DefaultAdListener	listener;
	private boolean				loaded;

	public InterstitialAd(Activity activity) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = !TextUtils.isEmpty(AdRegistration.appKey);
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onAdLoaded(InterstitialAd.this, new AdProperties());
				} else {
					listener.onAdFailedToLoad(InterstitialAd.this, new AdError());
				}
			}
		});
		return true;
	}

	public boolean showAd() {
		if (!loaded) {
			return false;
		}
		// Amazon's SDK calls onAdDismissed only when the user closes the ad; here it runs inside
		// showAd, before showAd returns true.
		loaded = false;
		if (listener != null) {
			listener.onAdDismissed(this);
		}
		return true;
	}
}
