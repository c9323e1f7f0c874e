package com.sdk.api;

/**
 * The status of a cached ad record: a normal ad can be shown, an abandoned one is kept out of
 * later results.
 */
public enum AdStatus {
    NORMAL(0),
    ABANDON(1);

    public final int mValue;

    AdStatus(int value) {
        mValue = value;
    }
}
