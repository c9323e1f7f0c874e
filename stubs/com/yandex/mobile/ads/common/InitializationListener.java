/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which is not used here. It has
 * only the members that the app calls.
 */
package com.yandex.mobile.ads.common;

/** Told when initialisation has completed. */
public interface InitializationListener {
    void onInitializationCompleted();
}
