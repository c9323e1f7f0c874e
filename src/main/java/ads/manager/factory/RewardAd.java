/*
 * Ad loader of type 3 that holds back the actual load until show is called. show sets
 * showRequested and loads through the strategy if one already exists. If not, onLoaderCreated
 * starts the load as soon as the strategy arrives after a show request. Both methods are
 * synchronized on the instance, so a show racing with loader creation starts exactly one of the
 * two loads. Controllers come from AdFactory.createRewardAd.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import app.ad.base.BaseAdLoader;
import app.ads.exception.AdException;
import app.sdk.ads.base.loader.AdLoader;
import app.ads.options.FlagRatioOptions;
import ads.callback.RewardAdCallback;
import ads.controller.AdController;

public class RewardAd extends BaseAdLoader implements SplashAd {

    public AdLoader strategy;
    /**
     * Stays true once set; nothing here resets it.
     */
    public boolean showRequested;

    public RewardAd(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull RewardAdCallback listener) {
        super(context, 3, appId, unitId, listener);
    }

    public boolean isShowRequested() {
        return showRequested;
    }

    @Override
    public synchronized void show() {
        showRequested = true;
        if (strategy != null) {
            strategy.load();
        }
        // onAdStarted fires on every show call, even while no strategy exists and loading is still
        // pending.
        listener.onAdStarted();
    }

    @Override
    public synchronized void onLoaderCreated(AdLoader strategy) {
        super.onLoaderCreated(strategy);
        this.strategy = strategy;
        // Covers the case where show came first, when show had no strategy to load.
        if (showRequested) {
            this.strategy.load();
        }
    }

    @Override
    public AdController createAdController(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull ControllerData controllerData, @NonNull AdData adData) throws AdException {
        // loadInfo is cast to FlagRatioOptions. A null loadInfo passes through as null options.
        return AdFactory.createRewardAd(context, loadCount, channel, controllerData, adData, (FlagRatioOptions) loadInfo);
    }
}
