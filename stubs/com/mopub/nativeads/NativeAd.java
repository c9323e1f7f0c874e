/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A loaded native ad with the renderer the SDK picked for it. None is ever loaded here. */
public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer moPubAdRenderer;
    private MoPubNativeEventListener moPubNativeEventListener;

    NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer moPubAdRenderer) {
        this.baseNativeAd = baseNativeAd;
        this.moPubAdRenderer = moPubAdRenderer;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.moPubNativeEventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return null;
    }

    public void renderAdView(View view) {
    }

    public void prepare(View view) {
    }

    public void destroy() {
        moPubNativeEventListener = null;
    }

    /** Told about impressions and clicks of a native ad. */
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
