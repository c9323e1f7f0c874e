/*
 * Parent for SDK-based ads that are their own controllers; it passes the context and splash config
 * to SimpleAdController, which may throw AdException.
 */
package app.ads.base;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.SplashAdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;

/**
 * 基于Sdk的广告实例基类。
 */
public abstract class AbstractSdkAd extends SimpleAdController {

    public AbstractSdkAd(
            @NonNull Context context,
            @NonNull SplashAdConfig config
    ) throws AdException {
        super(context, config);
    }
}
