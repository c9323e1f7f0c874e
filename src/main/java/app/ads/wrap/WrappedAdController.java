/*
 * Adapts whichever ad an inner controller has loaded to the AbstractAd interface. setLoadedAd
 * stores the ad. Every query or action then checks its runtime type (video, native or
 * interstitial) and delegates to it, doing nothing or returning null, 0 or a default when no ad is
 * loaded or the ad is of another type. Tag and style come from the owning controller and its
 * config.
 */
package app.ads.wrap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ad.cache.ExtendedAd;
import ad.config.FeedAdConfig;
import ads.analytics.AdEventReporter;
import ads.controller.AdController;
import ads.core.constants.AdPlatformNames;
import ads.core.constants.AdTypeNames;
import app.ad.callback.Destroyable;
import app.ads.base.AbstractAdBase;
import app.ads.base2.AbstractAd;
import app.ads.base3.AdViewBase;
import app.ads.core.InfoProvider;
import app.ads.flow.base.TimedFlowAd;
import app.ads.options.SimpleRatioOptions;

public class WrappedAdController extends AbstractAd implements ExtendedAd, InfoProvider {

    /**
     * Replaced on each inner event; null until the first one.
     */
    public Ad loadedAd;
    @NonNull
    public FeedAdConfig controller;


    /**
     * Copied from the config's sourceIndex and returned as the ad count.
     */
    public int style;


    public WrappedAdController(@NonNull Context context, @NonNull AdController adConfig) {
        super(context, adConfig);
        // Throws ClassCastException unless adConfig is a FeedAdConfig.
        this.controller = (FeedAdConfig) adConfig;
        this.style = controller.sourceIndex;
    }

    @Override
    public int getAdCount(){
        return style;
    }




    public void setLoadedAd(Ad ad) {
        loadedAd = ad;
    }



    public void setTag(@Nullable String tag) {
        unitId = tag;
    }

    /**
     * 广告是否准备好展示
     */
    @Override
    public boolean isReady() {
        // Non-video ads count as ready at once, including when nothing is loaded.
        return !isVideo() || asVideo().isReady();
    }

    /**
     * 开始视频播放(如果是视频广告的话)
     */
    @Override
    public void show() {
        if (isVideo()) {
            asVideo().show();
        }
    }


    @NonNull
    @Override
    public AdEventReporter getInfo() {
        // Needs a loaded ad that implements InfoProvider; otherwise this throws.
        return ((InfoProvider) loadedAd).getInfo();
    }

    @Override
    public String getAdSlotId() {
        // Uses the type name for 5. Before any ad is loaded, the platform name for 0 takes the
        // place of the slot id.
        return AdTypeNames.getTypeName(5) + "_"
                + (loadedAd == null ? AdPlatformNames.getPlatformName(0) : loadedAd.getAdSlotId());
    }

    @Override
    public void releaseResources() {
        if (loadedAd instanceof Destroyable) {
            ((Destroyable) loadedAd).destroy();
        }
        // Listeners are notified even when there was nothing to destroy.
        notifyListeners();
    }


    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {

    }


    @Override
    public int getAdPlatformId() {
        return loadedAd == null ? 0 : loadedAd.getAdPlatformId();
    }

    @Nullable
    @Override
    public View createView(@Nullable ViewGroup parentView) {
        if (isVideo()) {
            // Video is checked before native, so an ad of both types renders as video;
            // interstitial ads get no view.
            return asVideo().createView(parentView);
        } else if (isNative()) {
            return asNative().createView(parentView);
        }

        return null;
    }

    @Override
    public void destroy2() {
        if (isVideo()) {
            asVideo().destroy2();
        }
    }

    /**
     * 获取 {@link AdViewBase} 对象
     *
     * @return 可能为空,一定需要注意
     */
    public AdViewBase asNative() {
        return isNative() ? (AdViewBase) loadedAd : null;
    }

    /**
     * 获取 {@link AbstractAdBase} 对象
     *
     * @return 可能为空,一定需要注意
     */
    public AbstractAdBase asInterstitial() {
        return isInterstitial() ? (AbstractAdBase) loadedAd : null;
    }

    /**
     * 获取 {@link TimedFlowAd} 对象
     *
     * @return 可能为空,一定需要注意
     */
    public TimedFlowAd asVideo() {
        return isVideo() ? (TimedFlowAd) loadedAd : null;
    }

    @Nullable
    public Ad getLoadedAd() {
        return loadedAd;
    }

    @Nullable
    public SimpleRatioOptions getConfig() {
        // Throws ClassCastException if the spec's extras are not SimpleRatioOptions.
        return (SimpleRatioOptions)getAdSpec().extras;
    }


    public boolean isFinished() {
        return false;
    }


    /**
     * 当前返回的广告是否不受支持
     */
    public boolean isUnknown() {
        // isFinished always returns false, so this is true only when the ad matches none of the
        // three types, which includes the case where no ad is loaded.
        return !isVideo() && !isNative() && !isInterstitial() && !isFinished();
    }

    /**
     * 当前返回的广告是否是原生广告
     */
    public boolean isNative() {
        return loadedAd instanceof AdViewBase;
    }


    /**
     * 当前返回的广告是否是插屏广告
     */
    public boolean isInterstitial() {
        return loadedAd instanceof AbstractAdBase;
    }

    /**
     * 当前返回的广告是否是视频广告
     */
    public boolean isVideo() {
        return loadedAd instanceof TimedFlowAd;
    }

    @Override
    public void setDelay(long delay) {
        if (isVideo())
            asVideo().setDelay(delay);

    }
}
