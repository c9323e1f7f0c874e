/*
 * Holds one loaded CommonAdView for an interstitial, along with its listener and display settings.
 * The view arrives through the static setAdView, which InterstitialAd$1 calls from its load
 * callbacks. isReady() checks the view, and showAd(int) passes it with the listener, display time
 * and background colour to InterstitialActivity.show, then drops it so each loaded view is shown
 * once. A load failure nulls the view before the listener is told.
 */
package com.sdk.api;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.PinkiePie;
import com.sdk.imp.InterstitialActivity;

/**
 * 插屏广告的接口。
 * <p/>
 * 调用showAd(@ColorInt int bgColor)展示插屏广告
 */
public class InterstitialAd {
    public static final String LOG_TAG = "InterstitialAd";

    /**
     * 预设价格
     */
    public Double prefabEcpm;

    public boolean bannerNeedPrepareView = true;

    /**
     * 插屏展示时间，默认为5
     */
    public int showTimeMills = 5;

    /**
     * 请求模式
     */
    public int requestMode = Const.REQUEST_MODEL_MIX;

    /**
     * 是否只允许wifi环境下载视频
     */
    public boolean videoOnlyWifi = false;

    /**
     * 广告位置ID
     */
    public String posId;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 插屏广告
     */
    public CommonAdView adView;
    /**
     * 插屏状态监听器
     */
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void loadAd() {
    }

    public void showAd() {
        PinkiePie.DianePie();
    }

    /**
     * 展示插屏广告，必须等待onAdLoaded回调通知后再执行
     *
     * @param backgroundColor 背景颜色
     */
    public void showAd(@ColorInt int backgroundColor) {
        // Does nothing when no view is held. Clearing the view afterwards makes a second call a
        // no-op, and isReady() returns false until another load delivers a view.
        if (adView != null) {
            InterstitialActivity.show(context, adView, listener, showTimeMills, backgroundColor);
            adView = null;
        }
    }

    /**
     * 判断插屏广告是否已经准备完毕
     *
     * @return 标识符
     */
    public boolean isReady() {
        // Needs both a held view and that view's own canShow() to be true.
        return adView != null && adView.canShow();
    }

    /**
     * 准备插屏广告
     */
    public void prepareLoad() {
        // Does nothing when no view has been delivered or after showAd(int) has consumed it.
        if (adView != null) {
            adView.prepareLoad();
        }
    }

    /**
     * 记录加载的插屏广告
     */
    public static CommonAdView setAdView(InterstitialAd ad, CommonAdView view) {
        ad.adView = view;
        return view;
    }

    public static void handleLoaded(InterstitialAd ad) {
        ad.notifyLoaded();
    }

    public static void handleLoadFailed(InterstitialAd ad, int resultCode) {
        ad.notifyLoadFailed(resultCode);
    }

    /**
     * 广告加载错误
     */
    private void notifyLoadFailed(int resultCode) {
        // The view is cleared first, so isReady() already returns false inside onAdLoadFailed.
        adView = null;
        if (listener != null) {
            listener.onAdLoadFailed(resultCode);
        }
    }

    /**
     * 广告加载完成
     */
    private void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * 获取广告包名
     */
    public String getPkgName() {
        // Returns an empty string when no view is held, including after showAd(int) has cleared
        // it.
        return adView != null ? adView.getPkg() : "";
    }

    public float getPrice() {
        // Returns 0 when no view is held, including after the ad has been shown.
        return adView != null ? adView.getPrice() : 0;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        // The listener is read when events fire and when showAd(int) runs, so it must be set
        // before showAd(int) to reach InterstitialActivity.
        this.listener = listener;
    }

    /**
     * 设置预设价格
     */
    public void setPrefabEcpm(Double prefabEcpm) {
        this.prefabEcpm = prefabEcpm;
    }

    public void setBannerNeedPrepareView(boolean bannerNeedPrepareView) {
        this.bannerNeedPrepareView = bannerNeedPrepareView;
    }

    /**
     * 设置插屏展示时间
     */
    public void setShowTimeMills(int showTimeMills) {
        this.showTimeMills = showTimeMills;
    }

    /**
     * 设置请求模式
     */
    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setVideoOnlyWifi(boolean videoOnlyWifi) {
        this.videoOnlyWifi = videoOnlyWifi;
    }
}
