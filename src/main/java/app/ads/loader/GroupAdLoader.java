/*
 * Does the same chained loading as ChainedAdLoader, but for one named group. It builds its own
 * chain config from the group's ad list, logs the main config's level indexes and its own chains
 * under the group name, and tries to create one controller per chained entry. Platform 50001
 * controllers that expose lifecycle callbacks report the first start or stop to the owning
 * AdStrategy. The listener from getCallback reports each ad event to that strategy before
 * forwarding it to the BiddingAdChain created in bindAdapters. bindAdapters must run before load,
 * destroy or any event, since strategy is null until then.
 */
package app.ads.loader;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import ad.cache.Ad;
import ad.cloudsmith.AdChainFacade;
import ad.cloudsmith.AdChainFacade.ChainConfig;
import ad.common.TwoTuple;
import ads.callback2.AdLifecycleCallback;
import ads.callback2.AdStateCallback;
import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;
import app.ad.base.BaseAdLoader;
import app.ads.bidding.chain.BiddingAdChain;
import app.sdk.ads.base.loader.AdLoader;

/**
 * 根据请求链策略进行请求
 * <p>
 * 相比{@link ChainedAdLoader}
 * 区别:
 * 有分组名groupName
 * 各广告源的回调会通知主策略
 */
public class GroupAdLoader implements AdLoader<Ad> {

    public final BaseAdLoader adManager;
    public final AdEventListener<Ad> loadListener;
    public final AdListener2<Ad> interactionListener;
    public final ControllerData controllerData;
    public final String uniqueId;

    public final List<AdData> adList;

    public final List<AdController> controllers;

    public app.sdk.ads.base.loader.BaseAdLoader<Ad> strategy;

    /**
     * The owning strategy, which receives winner, show, click and error notices from this group.
     */
    public final AdStrategy mainStrategy;

    /**
     * Entries chosen by this group's own config (conf), not by mainConf.
     */
    public final List<AdData> requestChains;

    /**
     * Config supplied by the caller. Here it is used only for its current level and origin chain
     * count in the debug log.
     */
    public final ChainConfig mainConf;

    public final ChainConfig conf;

    //不同广告源的赢得通知
    public volatile boolean finished;

    /**
     * Used only as the prefix of the debug log.
     */
    public final String groupName;

    public GroupAdLoader(@NotNull AdStrategy mainStrategy, @NotNull BaseAdLoader adManager, @NotNull AdEventListener<Ad> loadListener, @NotNull AdListener2<Ad> interactionListener, @NotNull ControllerData controllerData, @NotNull String _uniqueId, @NotNull ChainConfig mainConf, @NotNull String groupName) {
        Intrinsics.checkParameterIsNotNull(mainStrategy, "mainStrategy");
        Intrinsics.checkParameterIsNotNull(adManager, "adManager");
        Intrinsics.checkParameterIsNotNull(loadListener, "loadListener");
        Intrinsics.checkParameterIsNotNull(interactionListener, "interactionListener");
        Intrinsics.checkParameterIsNotNull(controllerData, "controllerData");
        Intrinsics.checkParameterIsNotNull(_uniqueId, "_uniqueId");
        Intrinsics.checkParameterIsNotNull(mainConf, "mainConf");
        Intrinsics.checkParameterIsNotNull(groupName, "groupName");
        this.mainStrategy = mainStrategy;
        this.adManager = adManager;
        this.loadListener = loadListener;
        this.interactionListener = interactionListener;
        this.controllerData = controllerData;
        this.uniqueId = _uniqueId;
        this.mainConf = mainConf;
        this.groupName = groupName;


        List<AdData> adList = controllerData.getAdList();
        Intrinsics.checkExpressionValueIsNotNull(adList, "controllerData.adList");
        this.adList = adList;
        // Built from this group's own ad list, independent of mainConf.
        this.conf = AdChainFacade.Companion.buildConfig(this.adList);
        this.requestChains = this.conf.getRequestChains();
        this.controllers = new ArrayList<AdController>();

        StringBuilder groupsBuilder = new StringBuilder();
        //请求链信息
        int level = this.mainConf.getCurrentLevel();
        // Used only for the log text below. first is printed as one comma-joined line. second is
        // printed one element per line through IndexFormatter, so [[0,1],[2]] prints as 0,1 and
        // then 2.
        TwoTuple levelIndexes = AdChainFacade.Companion.buildLevelIndexes(this.mainConf.getOriginAdMobChains().size());
        {
            Intrinsics.checkExpressionValueIsNotNull(levelIndexes.first, "twoTuple.first");
            groupsBuilder.append("defaultLevelIndexes →→→↓↓↓\n" + CollectionsKt.joinToString((Iterable<?>) levelIndexes.first, ",", "", "", -1, "...", null)).append("\n");
        }
        {
            Intrinsics.checkExpressionValueIsNotNull(levelIndexes.second, "twoTuple.second");
            groupsBuilder.append("allLevelIndexes →→→↓↓↓\n" + CollectionsKt.joinToString((Iterable<?>) levelIndexes.second, "\n", "", "", -1, "...", IndexFormatter.INSTANCE)).append("\n");
        }
        {
            // Level -1 prints first. Any other level indexes into second, so it must lie within
            // second's size or get throws.
            groupsBuilder.append("Current level: " + level + ",info: " + ((level == -1) ? CollectionsKt.joinToString((Iterable<?>) levelIndexes.first, ",", "", "", -1, "...", null) :
                    CollectionsKt.joinToString((Iterable<?>) ((List<?>) levelIndexes.second).get(level), ",", "", "", -1, "...", null)
            )).append("\n");
        }
        //which request chains has selected
        {
            groupsBuilder.append("requestChains: " + this.requestChains).append("\n");
        }
        //which request chains will select offer
        {
            groupsBuilder.append("selectedAdMobChains: " + this.conf.getSelectedAdMobChains());
        }


        {
            AdChainFacade.Companion companion = AdChainFacade.Companion;
            String tag = this.adManager.placementId;
            Intrinsics.checkExpressionValueIsNotNull(tag, "adManager.mainPlacementId");
            companion.logDebug(tag, groupName + '\n' + groupsBuilder.toString());
        }

        // As in ChainedAdLoader, controllerData carries this group's chains from here on,
        // including for the controllers created below.
        this.controllerData.setAdList(this.requestChains);
        Iterator iterator = this.requestChains.iterator();

        while (iterator.hasNext()) {
            AdData it = (AdData) iterator.next();
            AdController ac = null;
            try {
                // The index comes from controllers.size(), so indexes stay contiguous. A creation
                // that throws is skipped without being logged.
                ac = this.adManager.createAdController(this.adManager.getContext(), this.controllers.size(), this.adManager.appId, this.controllerData, it);
            } catch (Exception e) {

            }
            AdController controller = ac instanceof BaseAdController ? ac : null;
            BaseAdController innerController = (BaseAdController) controller;
            if (innerController != null) {
                this.controllers.add(innerController);
                innerController.setConfig(this.adManager);
                innerController.setControllers(this.controllers);
                innerController.setPlacementId(this.uniqueId);
                // 平台 50001 的控制器首次回调时把结果通知主策略，只通知一次
                if ((innerController instanceof AdLifecycleCallback
                ) && innerController.getAdPlatformId() == 50001) {
                    ((AdLifecycleCallback) innerController).setCallback(new AdStateCallback() {
                        @Override
                        public void onStop(@NotNull AdController controller) {
                            Intrinsics.checkParameterIsNotNull(controller, "controller");
                            // The flag is shared by all platform 50001 controllers in the group.
                            // If one stops first, it is named winner, and later starts or stops
                            // from any of them do nothing.
                            if (!finished) {
                                finished = true;
                                reportWinner(controller);
                            }
                        }

                        @Override
                        public void onStart(@NotNull AdController controller) {
                            Intrinsics.checkParameterIsNotNull(controller, "controller");
                            // If a start arrives first, no winner is reported instead, and the
                            // flag is closed just the same.
                            if (!finished) {
                                finished = true;
                                reportNoWinner(controller);
                            }
                        }
                    });
                }
            }
        }
    }

    private final void reportWinner(AdController controller) {
        this.mainStrategy.notifyWinner(controller);
    }

    private final void reportNoWinner(AdController controller) {
        // Always passes null; the controller argument is unused.
        this.mainStrategy.notifyWinner((AdController) null);
    }

    private final void reportShow(Ad ad) {
        this.mainStrategy.notifyShow(ad);
    }

    private final void reportClick(Ad ad) {
        this.mainStrategy.notifyClick(ad);
    }

    private final void reportError(Ad ad, AdError2<Ad> error) {
        this.mainStrategy.notifyError(ad, error);
    }


    /**
     * A one-argument Kotlin function used as joinToString's transform, turning each per-level
     * index list into one comma-joined line. INSTANCE is the single shared instance.
     */
    public final static class IndexFormatter extends Lambda implements Function1 {
        public final static GroupAdLoader.IndexFormatter INSTANCE = new GroupAdLoader.IndexFormatter();

        public IndexFormatter() {
            super(1);
        }


        @NotNull
        public final String invoke(@NotNull List<Integer> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return CollectionsKt.joinToString(it, ",", "", "", -1, "...", null);
        }

        
        @Override
        public Object invoke(Object p1) {
            // Bridge for untyped Function1 calls. An argument that is not a List throws
            // ClassCastException.
            return this.invoke((List) p1);
        }
    }

    @Override
    public void load() {
        strategy.load();
    }

    @Override
    public void destroy() {
        strategy.destroy();
    }

    @Override
    public void bindAdapters() {
        // The controller list is shared with the strategy. Each call re-points every controller's
        // listeners at the new strategy.
        this.strategy = (app.sdk.ads.base.loader.BaseAdLoader<Ad>)new BiddingAdChain(this.adManager, this.loadListener, getListener(), this.controllerData, this.controllers);
        for(AdController it: this.controllers){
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
        // A new listener is made on each call. Each event goes to mainStrategy first, then to the
        // strategy's callback, which is read when the event fires.
        return (AdEventListener<Ad>)(new AdEventListener<Ad>() {
            

            @Override
            public void onAdImpression(@NotNull Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                GroupAdLoader.this.reportClick(ad);
                ((AdEventListener)GroupAdLoader.this.strategy.getCallback()).onAdImpression(ad);
            }

            

            @Override
            public void onAdTapped(@NotNull Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                GroupAdLoader.this.reportShow(ad);
                ((AdEventListener)GroupAdLoader.this.strategy.getCallback()).onAdTapped(ad);
            }

            

            @Override
            public void onAdErrorOccurred(@NotNull Ad ad, @NotNull AdError2<Ad> adError) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Intrinsics.checkParameterIsNotNull(adError, "adError");
                // The error reaches mainStrategy unchanged, together with the failing ad.
                GroupAdLoader.this.reportError(ad, adError);
                ((AdEventListener)GroupAdLoader.this.strategy.getCallback()).onAdErrorOccurred(ad, adError);
            }
        });
    }
}
