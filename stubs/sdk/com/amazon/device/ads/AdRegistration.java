package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' registration (its SDK is served by no registry here): keeps the
 * app key; the testing and logging switches change nothing in this stand-in.
 */
public class AdRegistration {
	static String	appKey;

	public static void setAppKey(String key) {
		appKey = key;
	}

	/**
	 * Amazon's SDK serves test ads once testing is enabled; here the switch is ignored.
	 */
	public static void enableTesting(boolean enable) {
	}

	public static void enableLogging(boolean enable) {
	}
}
