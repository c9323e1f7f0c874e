/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.nativeads;

/** Renders one kind of native ad into views; the SDK picks the renderer for each loaded ad. */
public interface MoPubAdRenderer<T extends BaseNativeAd> {
}
