/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk, package com.bytedance.sdk.openadsdk),
 * which is not used here. It has only the members that the app calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point of the SDK: init keeps the configuration; the ad manager makes request makers. */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return AD_MANAGER;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
