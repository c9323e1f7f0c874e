/*
 * SimpleAdController whose loadAd does nothing. FacebookAdProvider.createAd returns it for configs
 * that AdTypeChecker does not treat as bidding ads.
 */
package g.r.a.facebookads;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.exception.AdException;
import ad.config.AdConfig;
import ads.controller.SimpleAdController;

public final class FacebookPlaceholderAd extends SimpleAdController {

    public FacebookPlaceholderAd(@NonNull Context context, @NonNull AdConfig adConfig)
            throws AdException {
        super(context, adConfig);
    }

    @Override
    public void loadAd() {

    }

}
