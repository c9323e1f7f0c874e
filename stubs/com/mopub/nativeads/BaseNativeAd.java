/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.nativeads;

/** The native ad a custom event delivers. */
public abstract class BaseNativeAd {
}
