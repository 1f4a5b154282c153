/*
 * Adapts an Amazon interstitial ad to MoPub's custom interstitial event. loadInterstitial keeps
 * the MoPub listener, reads the server extras, and sets Amazon's test, logging and app-key
 * settings. It then builds an InterstitialAd on the Activity and starts loading it. The inner
 * listener records a successful load and passes load, failure and dismissal on to the stored MoPub
 * listener. showInterstitial shows the ad only after that listener has recorded a load, and
 * onInvalidate detaches the listener from the ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

import java.util.Map;

public class AmazonAdsInterstitial extends CustomEventInterstitial {
    private static final String AD_UNIT_ID_KEY = "adUnitID";
    private static final String AD_UNIT_MODE = "adUnitMode";
        private InterstitialAd mAmazonInterstitialAd;

    private CustomEventInterstitialListener mInterstitialListener;
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Valid means only that the ad unit ID key exists; its value is not examined here.
     */
    private boolean extrasAreValid(final Map<String, String> extras) {
        return extras.containsKey(AD_UNIT_ID_KEY);
    }

    @Override
    protected void loadInterstitial(final Context context,
                                    CustomEventInterstitialListener interstitialListener,
                                    final Map<String, Object> localExtras,
                                    final Map<String, String> serverExtras) {
        mInterstitialListener = interstitialListener;



        if (extrasAreValid(serverExtras)) {
            String adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
            boolean testMode = false;
            // Without this key the mode stays false; a value of "test", in any letter case, turns
            // on both testing and logging, and any other value turns them off.
            if (serverExtras.containsKey(AD_UNIT_MODE)) {
                testMode = serverExtras.get(AD_UNIT_MODE).equalsIgnoreCase("test");
            }
            AdRegistration.enableTesting(testMode);
            AdRegistration.enableLogging(testMode);
            AdRegistration.setAppKey(adUnitId);
            mInterstitialAdListener = new InterstitialAdListener();
            // InterstitialAd is built from an Activity, so any other Context ends as a
            // configuration error with nothing loaded.
            if (context instanceof Activity) {

                // Create an Interstitial ad
                mAmazonInterstitialAd = new InterstitialAd((Activity)context);
                mAmazonInterstitialAd.setListener(mInterstitialAdListener);



                // An exception thrown by loadAd itself is reported as no fill; failures reported
                // later arrive through onAdFailedToLoad instead.
                try {
                    mAmazonInterstitialAd.loadAd();
                } catch (Exception e) {
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            } else {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // The ad exists only if the extras were valid and the context was an Activity; clearing
        // its listener stops later Amazon callbacks from reaching MoPub.
        if (mAmazonInterstitialAd != null) {
            mAmazonInterstitialAd.setListener(null);
        }
    }

    @Override
    protected void showInterstitial() {
        // The flag becomes true only in onAdLoaded, so an early call logs a message and shows
        // nothing.
        if (mInterstitialAdListener.isLoaded()) {
            mAmazonInterstitialAd.showAd();
        } else {
            Log.d("MoPub", "Tried to show an Amazon interstitial ad before it finished loading. " +
                    "Please try again.");
        }
    }

    private class InterstitialAdListener extends DefaultAdListener {
        /**
         * Set once and never reset, even after dismissal; each loadInterstitial call creates a
         * fresh listener, so every load starts as not loaded.
         */
        private boolean mIsLoaded = false;

        @Override
        public void onAdLoaded(final Ad placement, final AdProperties adProperties) {
            Log.d("MoPub", "Amazon interstitial ad loaded successfully.");
            mIsLoaded = true;
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(final Ad placement, final AdError adError) {
            Log.d("MoPub", "Amazon interstitial ad failed to load.");
            if (mInterstitialListener != null) {
                // Every Amazon load error maps to NETWORK_NO_FILL, whatever adError holds.
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdDismissed(final Ad placement) {
            Log.d("MoPub", "Amazon interstitial ad dismissed.");
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialDismissed();
            }
        }

        public boolean isLoaded() {
            return mIsLoaded;
        }
    }
}
