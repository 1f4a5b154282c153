package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' ad type (its SDK is served by no registry here).
 */
public interface Ad {
}
