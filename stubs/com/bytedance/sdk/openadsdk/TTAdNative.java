/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk, package com.bytedance.sdk.openadsdk),
 * which is not used here. It has only the members that the app calls.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Makes ad requests. Every request answers as the SDK does when no ad fills. */
public interface TTAdNative {
    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener);

    /** Told the result of a native express request. */
    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** Told the result of a full-screen video request. */
    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
