/*
 * Flow ad controller whose config carries FlowAdData as its user data, kept on the wrapper after
 * construction.
 */
package app.ads.flow.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.FlowAdData;

import ad.config.RewardAdConfig;
import app.ads.exception.AdException;
import app.ads.flow.base.BaseFlowAd;

public class FlowAdWrapper extends BaseFlowAd {


    public FlowAdData flowAdData;

    public FlowAdWrapper(@NonNull Context context, @NonNull RewardAdConfig adData) throws AdException {
        super(context, adData);
        // A user data object of another type throws ClassCastException; null passes through the
        // cast unchanged.
        this.flowAdData = (FlowAdData) adData.userData;
    }

    @Override
    public void loadAd() {

    }
}
