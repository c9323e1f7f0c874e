/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk, package com.bytedance.sdk.openadsdk),
 * which is not used here. It has only the members that the app calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A loaded full-screen video ad. None is ever loaded here. */
public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    /** Told about a shown full-screen video ad. */
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
