/*
 * Base for flow ads built from a RewardAdConfig, which keeps that config's view binder for later
 * rendering.
 */
package app.ads.flow.base;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.controller.SimpleAdController;
import ad.config.RewardAdConfig;
import app.ads.exception.AdException;
import g.r.a.nativead.render.NativeAdViewBinder2;

public abstract class BaseFlowAd extends SimpleAdController {
    public final NativeAdViewBinder2 adData;

    public BaseFlowAd(@NonNull Context context, @NonNull RewardAdConfig config) throws AdException {
        // The parent constructor may throw AdException, in which case the binder is never stored.
        super(context, config);
        adData = config.adSource;
    }


}
