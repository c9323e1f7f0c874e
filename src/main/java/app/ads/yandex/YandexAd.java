/*
 * Ad controller for the Yandex network, created by YandexAdapter. It keeps its construction
 * context for getContext, and its loadAd is empty, so a load request does nothing.
 */
package app.ads.yandex;

import android.content.Context;

import ads.controller.SimpleAdController;
import ad.config.AdConfig;
import app.ads.exception.AdException;

import org.jetbrains.annotations.NotNull;

public final class YandexAd extends SimpleAdController {

    @NotNull
    public final Context context6;


    public YandexAd(@NotNull Context context, @NotNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
        this.context6 = context;


    }

    @NotNull
    public final Context getContext() {
        return this.context6;
    }

    @Override
    public void loadAd() {
    }
}
