package com.lanbelor.ads.avazusdk;

import androidx.annotation.Nullable;

/**
 * The Avazu ad SDK's device identity: AmberAdSdk hands it the ids at start, and Avazu requests
 * and click ids read them back.
 */
public final class AvazuSdk {

    @Nullable
    private static String deviceId;
    @Nullable
    private static String adId;
    @Nullable
    private static String firebaseId;
    private static long firstOpenTime;

    private AvazuSdk() {
    }

    public static void initSdk(@Nullable String deviceId, @Nullable String adId, @Nullable String firebaseId, long firstOpenTime) {
        AvazuSdk.deviceId = deviceId;
        AvazuSdk.adId = adId;
        AvazuSdk.firebaseId = firebaseId;
        AvazuSdk.firstOpenTime = firstOpenTime;
    }

    @Nullable
    public static String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public static String getAdId() {
        return adId;
    }

    @Nullable
    public static String getFirebaseId() {
        return firebaseId;
    }

    public static long getFirstOpenTime() {
        return firstOpenTime;
    }
}
