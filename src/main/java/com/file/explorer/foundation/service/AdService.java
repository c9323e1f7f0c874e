/*
 * Contract for an ad provider, looked up as a Slice. It covers checking readiness, loading,
 * preloading and showing ads by placement and scene name, showing with optional auto-load, and
 * releasing the ad.
 */
package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;

public interface AdService extends Slice {
    boolean isAdReady();

    void loadAd(Context context, String placementName, String sceneName);

    void preloadAd(Context context, String placementName, String sceneName);

    void showAd(Context context, String placementName, String sceneName);

    void showAdWithCallback(Context context, String placementName, boolean autoLoad, String sceneName);

    void releaseAd();

    @Override
    Class<?> getKeyClass();
}
