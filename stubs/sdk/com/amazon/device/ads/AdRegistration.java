package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' registration (its SDK is served by no registry here): keeps the
 * app key and the testing and logging switches.
 */
public class AdRegistration {
	static String	appKey;
	static boolean	testing;
	static boolean	logging;

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void enableTesting(boolean enable) {
		testing = enable;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}
}
