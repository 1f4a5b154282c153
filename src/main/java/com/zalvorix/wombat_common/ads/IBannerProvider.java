package com.zalvorix.wombat_common.ads;

/**
 * Interface for banner ad providers.
 */
public interface IBannerProvider {
	/**
	 * @return true if this provider can show banners.
	 */
	boolean IsAvailable();

	/**
	 * @return true if banners are switched on and one is loaded.
	 */
	boolean IsAdVisible();

	/**
	 * @return the last state set with SetAdsState, off at first.
	 */
	boolean GetAdsState();

	/**
	 * Switches banners on or off.
	 */
	void SetAdsState(boolean adsState);
}
