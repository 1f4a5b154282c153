package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for MoPub's interstitial (its SDK needs libraries no registry here serves, and its ad
 * server): load makes it ready; show reports it shown, then dismissed on the main looper's next pass.
 */
public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener	listener;
	private boolean					ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		// MoPub's load fetches an ad and later calls onInterstitialLoaded or onInterstitialFailed;
		// here it is ready at once, with no callback.
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (!ready) {
			return false;
		}
		ready = false;
		listener.onInterstitialShown(this);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
		return true;
	}

	public void destroy() {
		ready = false;
	}
}
