package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' load error (its SDK is served by no registry here).
 */
public class AdError {
}
