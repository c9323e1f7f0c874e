/*
 * Ad controller for this platform: it hands the context and config to SimpleAdController and keeps
 * its own reference to the context, which getContext returns.
 */
package ad.tt.international;

import android.content.Context;

import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;

import org.jetbrains.annotations.NotNull;

public final class TtInternationalAd extends SimpleAdController {

    @NotNull
    public final Context context;

    /**
     * An AdException from the superclass constructor propagates. TtInternationalAdapter.createAd
     * turns it into a null result.
     */
    public TtInternationalAd(@NotNull Context context, @NotNull AdConfig adConfig)
            throws AdException {
        super(context, adConfig);
        this.context = context;
    }

    @Override
    public void loadAd() {
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }
}
