package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes (its SDK needs libraries no registry here serves).
 */
public enum MoPubErrorCode {
	/**
	 * MoPub's own enum has many more codes.
	 */
	NETWORK_NO_FILL, ADAPTER_CONFIGURATION_ERROR
}
