package app.applovin;

import android.content.Context;

import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;
import p.d.a.d_2;

import k.a3.w.k0;

/**
 * Ad controller that keeps the given context and exposes it through getAppContext2.
 */
public final class ApplovinAd extends SimpleAdController {

    @d_2
    public final Context appContext;

    public ApplovinAd(@d_2 Context context, @d_2 AdConfig adConfig) throws AdException {
        super(context, adConfig);
        k0.q(context, "context");
        k0.q(adConfig, "adConfig");
        this.appContext = context;
    }

    /**
     * Has no body; loading does nothing here.
     */
    @Override
    public void loadAd() {

    }

    @d_2
    public final Context getAppContext2() {
        return this.appContext;
    }

}
