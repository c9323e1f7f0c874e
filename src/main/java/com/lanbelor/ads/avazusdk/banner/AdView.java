package com.lanbelor.ads.avazusdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lanbelor.ads.avazusdk.base.Ad;
import com.lanbelor.ads.avazusdk.base.AdListener;

import app.ads.banner.BannerFlowAd;

/**
 * An Avazu banner: the view the banner is rendered into. Loading and rendering are done by its
 * BannerFlowAd.
 */
public class AdView extends FrameLayout implements Ad {

    public final String appId;
    public final String placementId;
    public final AdSize adSize;
    public final BannerFlowAd bannerFlowAd;

    public AdView(@NonNull Context context, String appId, String placementId, AdSize adSize) {
        super(context);
        this.appId = appId;
        this.placementId = placementId;
        this.adSize = adSize;
        this.bannerFlowAd = new BannerFlowAd(context, this, adSize);
    }

    public void setAdListener(AdListener listener) {
        bannerFlowAd.listener = listener;
    }

    /**
     * Requests a banner; ignored while one is loading or loaded.
     */
    public void loadAd() {
        bannerFlowAd.transition(1);
    }

    public void destroy() {
        bannerFlowAd.transition(3);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
