/*
 * Extends AdService with an interstitial check and an interstitial show, each for a placement and
 * scene.
 */
package com.file.explorer.foundation.service;

import android.app.Activity;

public interface InterstiAdService extends AdService {
    boolean canShowInterstitial(String placementName, String sceneName);
    void showInterstitial(Activity activity, String placementName, String sceneName);

    @Override
    Class<?> getKeyClass();
}
