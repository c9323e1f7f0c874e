/*
 * Tracked ad view that carries the flow ad data it displays. The data is stored after the parent
 * constructor has set up tracking.
 */
package app.ads.flow2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.FlowAdData;

import ads.controller.AdController;
import app.ads.base3.ImpressionTrackedAd;

public abstract class FlowAdBase extends ImpressionTrackedAd {

    // 原始广告数据
    @NonNull
    public	FlowAdData flowAdData;

    public FlowAdBase(@NonNull Context context, @NonNull AdController ownerController, @NonNull FlowAdData flowAdData) {
        super(context, ownerController);
        this.flowAdData = flowAdData;
    }

    /**
     * Redeclared abstract so that each concrete flow ad must define its own load step.
     */
    @Override
    public abstract void loadAd();

    @NonNull
    public FlowAdData getFlowAdData() {
        return flowAdData;
    }
}
