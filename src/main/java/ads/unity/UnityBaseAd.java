/*
 * A Unity ad controller on top of SimpleAdController that keeps the Context passed to its
 * constructor, after the superclass has run, and returns it from getContext.
 */
package ads.unity;

import android.content.Context;

import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;

import org.jetbrains.annotations.NotNull;

public final class UnityBaseAd extends SimpleAdController {
    @NotNull
    public final Context adContext;

    public UnityBaseAd(@NotNull Context context, @NotNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
        this.adContext = context;
    }

    @NotNull
    public final Context getContext() {
        return adContext;
    }

    @Override
    public void loadAd() {

    }
}
