/*
 * Builds an ad controller for this platform by passing the context and config to the shared
 * controller base; its loadAd body is empty.
 */
package ads.admob;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;

public class AdmobAdLoader extends SimpleAdController {

    public AdmobAdLoader(@NonNull Context context, @NonNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
    }

    @Override
    public void loadAd() {
    }
}
