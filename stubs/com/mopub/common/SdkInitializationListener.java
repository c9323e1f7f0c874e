/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.common;

/** Told when the SDK has initialised. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
