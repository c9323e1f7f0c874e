/*
 * Flow ad loader built from a context and a RewardAdConfig; its constructor passes along any
 * AdException thrown by BaseFlowAd.
 */
package app.ads.avazu2;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.RewardAdConfig;
import app.ads.exception.AdException;
import app.ads.flow.base.BaseFlowAd;

public class AvazuNativeAdLoader extends BaseFlowAd {

    public AvazuNativeAdLoader(@NonNull Context context, @NonNull RewardAdConfig config) throws AdException {
            super(context, config);
    }

    @Override
    public void loadAd() {

    }
}
