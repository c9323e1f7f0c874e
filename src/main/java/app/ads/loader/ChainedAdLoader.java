/*
 * Builds a request-chain configuration from the controller data's ad list, starts a
 * CloudSmithController on its selected chains, and tries to create one controller per chained ad
 * entry during construction. bindAdapters then wraps those controllers in a BiddingAdChain
 * strategy and points each controller's event and load listeners at it, so load and destroy simply
 * delegate to that strategy. The listener from getCallback reports impressions, taps and errors to
 * the chain controller before forwarding them to the strategy's callback. bindAdapters must run
 * before load, destroy or any event, because strategy is null until then.
 */
package app.ads.loader;

import com.lanbelor.ads.bidding.BiddingSupport;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ad.cache.Ad;
import ad.cloudsmith.AdChainFacade;
import ad.cloudsmith.AdChainFacade.ChainConfig;
import ad.cloudsmith.CloudSmithController;
import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;
import app.ad.base.BaseAdLoader;
import app.ads.bidding.chain.BiddingAdChain;
import app.sdk.ads.base.loader.AdLoader;
import app.ads.options.AdOptions;

/**
 * 根据请求链策略进行请求
 */
public class ChainedAdLoader implements AdLoader<Ad> {
    public final BaseAdLoader adManager;
    public final AdEventListener<Ad> loadListener;
    public final AdListener2<Ad> interactionListener;
    public final ControllerData controllerData;
    public final String uniqueId;

    /**
     * The original ad list, read from controllerData before the constructor overwrites it with the
     * chained list.
     */
    public final List<AdData> adList;
    /**
     * Ad entries picked by the chain config; the constructor attempts one controller per entry, in
     * this order.
     */
    public final List<AdData> controllersAds;
    public final ChainConfig mainConf;
    /**
     * Tracks chain progress. It is started in the constructor and then fed events by the listener
     * from getCallback.
     */
    public final CloudSmithController requestChains;

    /**
     * Holds only the controllers that were created and are BaseAdController instances. The same
     * list is handed to each controller through setControllers, so all of them share it as it
     * grows.
     */
    public final List<AdController> controllers;

    /**
     * Null until bindAdapters runs.
     */
    public app.sdk.ads.base.loader.BaseAdLoader<Ad> strategy;


    public ChainedAdLoader(@NotNull BaseAdLoader adManager, @NotNull AdEventListener<Ad> loadListener, @NotNull AdListener2<Ad> interactionListener, @NotNull ControllerData controllerData, @NotNull String _uniqueId) {
        Intrinsics.checkParameterIsNotNull(adManager, "adManager");
        Intrinsics.checkParameterIsNotNull(loadListener, "loadListener");
        Intrinsics.checkParameterIsNotNull(interactionListener, "interactionListener");
        Intrinsics.checkParameterIsNotNull(controllerData, "controllerData");
        Intrinsics.checkParameterIsNotNull(_uniqueId, "_uniqueId");
        this.adManager = adManager;
        this.loadListener = loadListener;
        this.interactionListener = interactionListener;
        this.controllerData = controllerData;
        this.uniqueId = _uniqueId;


        List<AdData> adList = this.controllerData.getAdList();
        Intrinsics.checkExpressionValueIsNotNull(adList, "controllerData.adList");
        this.adList = adList;

        ChainConfig config = AdChainFacade.Companion.buildConfig(this.adList);
        this.mainConf = config;
        String tag = this.adManager.placementId;
        Intrinsics.checkExpressionValueIsNotNull(tag, "adManager.mainPlacementId");
        this.requestChains = new CloudSmithController(tag, this.mainConf);
        this.controllersAds = config.getRequestChains();
        this.controllers = new ArrayList<AdController>();
        AdChainFacade.Companion companion = AdChainFacade.Companion;
        String tag2 = this.adManager.placementId;
        Intrinsics.checkExpressionValueIsNotNull(tag2, "adManager.mainPlacementId");
        companion.logDebug(tag2, "\n" + config);

        // The chain controller is given its chains before start() is called.
        this.requestChains.setChains(config.getSelectedAdMobChains());
        this.requestChains.start();
        // Replaces the ad list in the shared controllerData. The data object passed to each
        // controller below, and later to BiddingAdChain, then carries the chained list rather than
        // the original.
        this.controllerData.setAdList(this.controllersAds);
        // Counts only platform 50002 controllers created under a bidding load method. Those
        // controllers get ratios 0, 1, 2, ... in the order they appear, and every other controller
        // is skipped by the count.
        int index = 0;
        Iterator iterator = this.controllersAds.iterator();
        while(iterator.hasNext()){
            AdData it = (AdData)iterator.next();
            AdController ac = null;
            try {
                // The index passed is the number of controllers created so far, so indexes stay
                // contiguous when a creation fails. Exceptions are logged and skipped; results
                // that are not BaseAdController are skipped.
                ac = this.adManager.createAdController(this.adManager.getContext(), this.controllers.size(), this.adManager.appId, this.controllerData, it);
            }catch (Exception e){
                companion.logDebug(tag2, "createAdController failed for " + it + ": " + e);
            }
            AdController controller = ac instanceof BaseAdController ? ac : null;
            BaseAdController innerController = (BaseAdController)controller;
            if (innerController != null) {
                this.controllers.add(innerController);
                innerController.setConfig(this.adManager);
                innerController.setControllers(this.controllers);
                innerController.setPlacementId(this.uniqueId);
                if (it.getPlatform() == 50002 && BiddingSupport.getInstance().isBiddingLoadMethod(this.controllerData.getLoadMethod())) {
                    innerController.setPriceMultiplier(AdOptions.getRatio(this.adManager.getListener(), index++));
                }
            }

        }
    }



    @Override
    public void load() {
        this.strategy.load();
    }

    @Override
    public void destroy() {
        this.strategy.destroy();
    }

    @Override
    public void bindAdapters() {
        // A new strategy is built on each call, and every controller's listeners are re-pointed at
        // it.
        this.strategy = (app.sdk.ads.base.loader.BaseAdLoader<Ad>)new BiddingAdChain(this.adManager, this.loadListener, getListener(), this.controllerData, this.controllers);
        for(AdController it: controllers){
            // Each controller gets its own wrapped callback instance from getCallback.
            it.setEventListener(BaseAdLoader.wrapListener(this.getCallback()));
            it.setLoadListener(this.strategy.getListener());
        }
    }



    @Override
    @NotNull
    public AdListener2<Ad> getListener() {
        return (AdListener2)this.interactionListener;
    }

    @Override
    @NotNull
    public AdEventListener<Ad> getCallback() {
        // A new listener is made on each call. It reads strategy when each event fires, so it
        // follows the strategy set by the latest bindAdapters.
        return (AdEventListener<Ad>)(new AdEventListener<Ad>() {
            
            @Override
            public void onAdImpression(@NotNull Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                // The chain controller is told first, then the event is forwarded to the strategy.
                ChainedAdLoader.this.requestChains.onAdRequest(ad);
                ((AdEventListener)ChainedAdLoader.this.strategy.getCallback()).onAdImpression(ad);
            }

            
            @Override
            public void onAdTapped(@NotNull Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                ChainedAdLoader.this.requestChains.onAdLoadSuccess(ad);
                ((AdEventListener)ChainedAdLoader.this.strategy.getCallback()).onAdTapped(ad);
            }

            
            @Override
            public void onAdErrorOccurred(@NotNull Ad ad, @NotNull AdError2<Ad> adError) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Intrinsics.checkParameterIsNotNull(adError, "adError");
                ChainedAdLoader.this.requestChains.onAdLoadFailure(ad, adError);
                ((AdEventListener)ChainedAdLoader.this.strategy.getCallback()).onAdErrorOccurred(ad, adError);
            }
        });
    }
}
