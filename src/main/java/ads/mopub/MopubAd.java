/*
 * Ad controller for the MoPub platform that keeps the context it was built with and exposes it
 * through getContext; construction can throw AdException from the base controller.
 */
package ads.mopub;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;

public final class MopubAd extends SimpleAdController {
    @NotNull
    public final Context context2;

    public MopubAd(@NotNull Context context, @NotNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
        this.context2 = context;
    }

    @NotNull
    public final Context getContext() {
        return context2;
    }

    @Override
    public void loadAd() {

    }
}
