/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk, package com.bytedance.sdk.openadsdk),
 * which is not used here. It has only the members that the app calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Makes the request makers. */
public final class TTAdManager {
    /** The SDK's error code for a request that no ad filled. */
    static final int ERROR_NO_AD = 20001;
    static final String MESSAGE_NO_AD = "No ad";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_AD, MESSAGE_NO_AD));
                }
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_AD, MESSAGE_NO_AD));
                }
            }
        };
    }
}
