/*
 * Creates a banner ad on the SDK ad base from a context and splash config; its load step is empty,
 * so loading does nothing.
 */
package app.ads.avazu;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.SplashAdConfig;
import app.ads.exception.AdException;
import app.ads.base.AbstractSdkAd;

public class AvazuBannerAd extends AbstractSdkAd {
    public AvazuBannerAd(@NonNull Context context, @NonNull SplashAdConfig config) throws AdException {
        super(context, config);
    }

    @Override
    public void loadAd() {
    }
}
