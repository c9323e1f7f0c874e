/*
 * Base for ads driven by an AdController: it narrows the inherited adConfig to SplashAdConfig once
 * at construction and exposes the ad spec's extras as FlagRatioOptions.
 */
package app.ads.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.base2.AbstractAd;
import ad.cache.BasicAd;
import ad.config.SplashAdConfig;
import ads.controller.AdController;
import app.ads.options.FlagRatioOptions;

/**
 * {@link BasicAd}的抽象实现类。
 */
public abstract class AbstractAdBase extends AbstractAd implements BasicAd {

    @NonNull
    public SplashAdConfig adConfig2;

    public AbstractAdBase(
            @NonNull Context context,
            @NonNull AdController adController
    ) {
        super(context, adController);
        // The cast throws ClassCastException if the inherited config is not a SplashAdConfig.
        adConfig2 = (SplashAdConfig) adConfig;
    }

    /**
     * 返回广告单元中的额外数据。
     *
     * @return FlagRatioOptions as the extra data instances in adUnit.
     */
    @Nullable
    public FlagRatioOptions getNativeData() {
        return (FlagRatioOptions) getAdSpec().extras;
    }
}
