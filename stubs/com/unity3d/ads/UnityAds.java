/*
 * Stand-in for Unity Ads (com.unity3d.ads:unity-ads), which is not used here. It has only the
 * members that the app calls.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Entry point of the SDK. Initialisation succeeds, answered on the main thread. No placement is
 * ever ready, so a show fails at once as the SDK reports a show of an ad that is not ready.
 */
public final class UnityAds {
    private static volatile boolean initialized;
    private static volatile boolean debugMode;
    private static String token;

    private UnityAds() {
    }

    /** Why initialisation failed. */
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    /** Why a load failed. */
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    /** Why a show failed. */
    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR }

    /** How a show ended. */
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  boolean enablePerPlacementLoad,
                                  final IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /** The token that goes with a bid request: made on the device once initialised, null before. */
    public static synchronized String getToken() {
        if (!initialized) {
            return null;
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        show(activity, placementId, null, listener);
    }

    public static void show(Activity activity, final String placementId, UnityAdsShowOptions options,
                            final IUnityAdsShowListener listener) {
        if (listener == null) {
            return;
        }
        final UnityAdsShowError error = initialized ? UnityAdsShowError.NOT_READY : UnityAdsShowError.NOT_INITIALIZED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowFailure(placementId, error,
                error == UnityAdsShowError.NOT_READY ? "Placement " + placementId + " is not ready"
                        : "Unity Ads is not initialized"));
    }
}
