/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which is not used here. It has
 * only the members that the app calls.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point of the SDK: initialisation completes, answered on the main thread. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final InitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
        }
    }
}
