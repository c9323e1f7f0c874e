/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.mobileads;

/** The listeners the SDK gives a custom event. */
public interface AdLifecycleListener {
    /** Told the result of a load. */
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    /** Told about a shown ad. */
    interface InteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }
}
