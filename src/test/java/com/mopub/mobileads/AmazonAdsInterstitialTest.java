/*
 * Robolectric tests that drive the Amazon interstitial adapter through MoPub's custom-event calls,
 * using listener events recorded in order as strings. They cover load then show, configuration and
 * no-fill errors, and silence after invalidation. Callbacks are expected only after the main
 * looper is idled.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** MoPub drives the Amazon adapter. */
@RunWith(RobolectricTestRunner.class)
public class AmazonAdsInterstitialTest {
	final List<String>				calls		= new ArrayList<String>();
	final AmazonAdsInterstitial		adapter		= new AmazonAdsInterstitial();
	final Activity					activity	= Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * A null adUnitID leaves the key out of the server extras, which is a different case from an
	 * empty value.
	 */
	void load(Context context, String adUnitID) {
		Map<String, String> extras = new HashMap<String, String>();
		if (adUnitID != null) {
			extras.put("adUnitID", adUnitID);
		}
		adapter.loadInterstitial(context, new CustomEventInterstitial.CustomEventInterstitialListener() {
			public void onInterstitialLoaded() {
				calls.add("loaded");
			}

			public void onInterstitialFailed(MoPubErrorCode errorCode) {
				calls.add(errorCode.name());
			}

			public void onInterstitialDismissed() {
				calls.add("dismissed");
			}
		}, new HashMap<String, Object>(), extras);
	}

	@Test
	public void loadsShowsAndReportsTheDismissal() {
		load(activity, "app-key");
		adapter.showInterstitial();
		// No callback has arrived before the looper runs, so the earlier showInterstitial call
		// produced no dismissal.
		assertEquals(List.of(), calls);
		shadowOf(Looper.getMainLooper()).idle();
		// Showing again once loaded is expected to end in a dismissal, recorded after loaded.
		adapter.showInterstitial();
		assertEquals(List.of("loaded", "dismissed"), calls);
	}

	@Test
	public void reportsConfigurationErrorsAndNoFill() {
		load(activity, null);
		// An application context, not an activity, is expected to give a configuration error too.
		load(RuntimeEnvironment.getApplication(), "app-key");
		// An empty ID passes the configuration checks but is expected to end in no fill.
		load(activity, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("ADAPTER_CONFIGURATION_ERROR", "ADAPTER_CONFIGURATION_ERROR", "NETWORK_NO_FILL"), calls);
	}

	@Test
	public void noCallbackArrivesAfterInvalidation() {
		load(activity, "app-key");
		// Invalidating before the looper runs must drop the pending load result.
		adapter.onInvalidate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), calls);
	}
}
