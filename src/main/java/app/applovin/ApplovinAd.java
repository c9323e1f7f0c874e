/*
 * Controller built from an AdConfig that keeps the Context it was given and exposes it through
 * getAppContext2.
 */
package app.applovin;

import android.content.Context;

import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ApplovinAd extends SimpleAdController {

    @NotNull
    public final Context appContext;

    public ApplovinAd(@NotNull Context context, @NotNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
        // These null checks run only after super has already received both arguments, so a null
        // reaches SimpleAdController first.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adConfig, "adConfig");
        this.appContext = context;
    }

    @Override
    public void loadAd() {

    }

    @NotNull
    public final Context getAppContext2() {
        return this.appContext;
    }

}
