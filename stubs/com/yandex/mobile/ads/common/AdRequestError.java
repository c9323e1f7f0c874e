/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which is not used here. It has
 * only the members that the app calls.
 */
package com.yandex.mobile.ads.common;

/** An error of an ad request: a code and a description. */
public final class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
