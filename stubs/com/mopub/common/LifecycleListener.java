/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.common;

/** Activity lifecycle callbacks of a custom event. The app's custom events have none. */
public interface LifecycleListener {
}
