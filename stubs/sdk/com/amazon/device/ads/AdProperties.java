package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' properties of a loaded ad (its SDK is served by no registry here).
 */
public class AdProperties {
}
