package com.zalvorix.wombat_common.ads;

/**
 * Interface for ad providers.
 */
public interface IAdProvider {
    /**
     * Returns whether interstitials are supported by this ad provider.
     *
     * @return true if interstitials are supported.
     */
    boolean InterstitialIsSupported();

    /**
     * Starts loading an interstitial ad. Call InterstitialIsLoaded to check if the ad has finished loading or not.
     */
    void InterstitialStartLoading();

    /**
     * Returns whether the interstitial is loaded or not.
     *
     * @return true if interstitial is loaded
     */
    boolean InterstitialIsLoaded();

    /**
     * Returns whether the interstitial is visible or not.
     *
     * @return true if interstitial is visible
     */
    boolean InterstitialIsVisible();

    /**
     * Shows a loaded interstitial ad. Check InterstitialIsLoaded to see if an interstitial is loaded.
     */
    void InterstitialShow();

    /**
     * Performs cleanup and cancels any pending tasks. No method should be called on this instance after this method has been called.
     */
    void Destroy();
}
