/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.mobileads;

/** MoPub's adapter configuration for AdMob; the app only names the class. */
public class GooglePlayServicesAdapterConfiguration {
}
