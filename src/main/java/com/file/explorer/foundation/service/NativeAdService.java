package com.file.explorer.foundation.service;

import android.view.View;

/**
 * The native ad slice: besides the AdService calls, it hands out the view of a loaded ad.
 */
public interface NativeAdService extends AdService {
    /**
     * The view of the ad loaded for the placement, shown in the scene; null when none is ready.
     */
    View getNativeAd(String placement, String scene);
}
