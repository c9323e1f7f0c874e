/*
 * Base for ad controllers built from a banner configuration; after the superclass constructor
 * runs, it copies the configuration's ad size into configId, so configId always equals
 * adConfig.adSize.
 */
package app.ads.base3;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.BannerAdConfig;
import app.ads.exception.AdException;
import ads.controller.SimpleAdController;

/**
 * 广告配置持有者.
 */
public abstract class AdConfigHolder extends SimpleAdController {

    // 广告尺寸代码
    public final int configId;

    public AdConfigHolder(@NonNull Context context, @NonNull BannerAdConfig adConfig) throws AdException {
        super(context, adConfig);
        configId = adConfig.adSize;
    }
}
