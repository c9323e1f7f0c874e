/*
 * Holds the SDK version string that BiddingSdk passes to logging setup.
 */
package com.facebook.biddingkit.sdk;

public class SdkVersion {
    public static final String VERSION = "3.1.1";
}
