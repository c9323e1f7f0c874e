/*
 * Ad base that treats its ad config as a RewardAdConfig and exposes the ad spec's extras as
 * DefaultOptions.
 */
package app.ads.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.controller.AdController;
import ad.cache.AdVariant;
import ad.config.RewardAdConfig;
import app.ads.base2.AbstractAd;
import app.ads.options.DefaultOptions;

public abstract class BaseAdView2 extends AbstractAd implements AdVariant {
    @NonNull
    public RewardAdConfig config;

    public BaseAdView2(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        // Throws ClassCastException during construction when the inherited adConfig is not a
        // RewardAdConfig.
        config = (RewardAdConfig) adConfig;
    }

    @Nullable
    public DefaultOptions getAdController() {
        // Returns null when extras is null; extras of any other type throw ClassCastException.
        return (DefaultOptions) getAdSpec().extras;
    }
}
