/*
 * Popup ad loader of type 8 that, like RewardAd, starts loading only once show has been called. If
 * the strategy already exists when show runs, show loads it; otherwise onLoaderCreated loads it
 * when the strategy arrives, provided show came first. Both methods are synchronized on the
 * instance, so the flag and the strategy are read together. Unlike RewardAd, show fires no
 * listener callback.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.base.BaseAdLoader;
import app.ads.exception.AdException;
import app.sdk.ads.base.loader.AdLoader;
import app.ads.options.AdOptions;
import app.ads.options.CornerOptions;
import ads.callback.AdCallback;
import ads.controller.AdController;
import ad.cache.Ad;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

public final class StrategyAd extends BaseAdLoader implements PopupAd {

    /**
     * Stays true once set; nothing here resets it.
     */
    public boolean showRequested;
    public AdLoader<Ad> strategy;

    public StrategyAd(@NonNull Context context, @NonNull String amberAppId, @NonNull String amberPlacementId, @NonNull AdCallback<?> listener) {
        super(context, 8, amberAppId, amberPlacementId, listener);
    }

    @Override
    public synchronized void show() {
        showRequested = true;
        if (strategy != null) {
            strategy.load();
        }
    }

    @Override
    public synchronized void onLoaderCreated(@NonNull AdLoader strategy) {
        super.onLoaderCreated(strategy);
        this.strategy = strategy;
        // A loader that arrives before any show call is stored but not loaded.
        if (showRequested && strategy != null) {
            strategy.load();
        }
    }

    @Nullable
    @Override
    public AdController createAdController(@NonNull Context context, int targetLoads, @NonNull String channel, @NonNull ControllerData controllerData, @NonNull AdData adData) throws AdException {
        AdOptions temp = loadInfo;
        // Options that are not CornerOptions, including null, reach AdFactory as null instead of
        // failing a cast.
        CornerOptions options = temp instanceof CornerOptions ? (CornerOptions) temp : null;
        return AdFactory.createInterstitialAd(context, targetLoads, channel, controllerData, adData, options);
    }
}
