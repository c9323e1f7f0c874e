/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which is not used here. It has
 * only the members that the app calls.
 */
package com.yandex.mobile.ads.banner;

/** The size of a banner, in dp. */
public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize BANNER_300x250 = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
