/*
 * Loads ads for one placement. load() may run only once: it checks the SDK init and the block
 * plugin, then fetches controller data asynchronously. On success the ad list is filtered by
 * privacy, device, blocked-platform and limit rules, each surviving entry becomes a controller
 * through the subclass's createAdController, and AdLoaderDispatcher chooses a loader strategy by
 * load method and starts it. Each early stop goes through failRequest, which reports a finished
 * request and an error to the wrapped listener. The flags requested, destroyed and adLoaded are
 * shared state, and cacheKey serves as both the controllers' placement id and the recycle key.
 */
package app.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.AmberAdSdkImpl;
import com.lanbelor.ads.bidding.BiddingSupport;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.test.TestManager;

import ad.common.AdLogger;
import ad.common.AdUtils2;
import ad.common.Predicate;
import ad.config.NoOpAdConfig;
import ad.recycle.AdRecycler;
import ads.callback.AdCallback;
import ads.config2.AdConfigManager;
import ads.config2.AdTypeHelper;
import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.core.constants.AdTypeNames;
import ads.error.AdError2;
import ads.limit.AdLimitManager;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.FullAdListener;
import ads.manager.factory.AdSource;
import app.ads.options.AdOptions;
import ads.privacy.PrivacyConsent;
import ads.proxy.CallbackProxy;
import ads.proxy.EventListenerProxy;
import ads.proxy.ListenerAdapter;
import ads.platform.AdBlockPlugin;
import app.ad.loader.SerialAdChain;
import app.ads.bidding.chain.BiddingAdChain;
import app.ads.exception.AdException;
import app.ads.loader.ChainedAdLoader;
import app.ads.loader.ParallelAdLoader;
import app.sdk.ads.base.loader.AdLoader;
import app.ad.placement.AdPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class BaseAdLoader extends BaseAdHolder {

    /**
     * isReady returns this flag. In this class it is written only through setAdLoaded.
     */
    public boolean adLoaded;

    /**
     * Set in the constructor from the type name, a fresh id and the current millis. It becomes the
     * placement id of every BaseAdController in the chain, and destroy() recycles it.
     */
    public String cacheKey;

    /**
     * Creation millis joined to a random suffix in 0..99.
     */
    public String requestId = System.currentTimeMillis() + "_" + new Random().nextInt(100);

    /**
     * Makes destroy() idempotent, so the cache key is recycled at most once.
     */
    public boolean destroyed;

    /**
     * Set on the first load() call, even when that call then fails, so a second call reports
     * "AdManager is requested".
     */
    public boolean requested = false;

    @NonNull
    public final AdSource.Caption callbackHolder;


    /**
     * Static because the constructor calls it inside super(...), before the instance exists. It
     * tags the adapter OUT.
     */
    @NonNull
    public static FullAdListener createLoaderAdapter(@NonNull AdCallback listener){
        return new ListenerAdapter(new CallbackProxy(listener), AdPosition.OUT);
    }

    @NonNull
    public static AdEventListener wrapListener(@NonNull AdEventListener listener) {
        // The event listener is wrapped three times: first in EventListenerProxy, then in the test
        // manager's proxy, then in a ListenerAdapter tagged IN.
        return new ListenerAdapter(TestManager.createInLoadListenerProxy(new EventListenerProxy(listener)), AdPosition.IN);
    }

    public BaseAdLoader(@NonNull Context context, int adTypeId, @NonNull String appId, @NonNull String placementId, @NonNull AdCallback listener) {
        super(context, adTypeId, appId, placementId, createLoaderAdapter(listener));
        // The adapter can be linked back to its owner only here, after super() returns, because
        // the loader did not exist while the adapter was being built.
        if (this.listener instanceof ListenerAdapter) {
            ((ListenerAdapter)this.listener).setOwner(this);
        }
        cacheKey = AdTypeNames.getTypeName(adTypeId) + "_" + AdUtils2.nextId() + "_" + System.currentTimeMillis();
        callbackHolder = new AdSource.Caption(this);
    }

    @Override
    public @NonNull AdSource.Caption getCaption() {
        return callbackHolder;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Only the recycler entry keyed by cacheKey is released. Loaders already started are not
        // stopped here.
        AdRecycler.getInstance().recycleKey(cacheKey);
    }

    @Override
    public synchronized void load() {
        // load is synchronized, so two concurrent calls cannot both pass this check.
        if (requested) {
            failWith(this, "AdManager is requested");
            return;
        }
        // This is set before the init and block checks, so a failed attempt still uses up the
        // loader.
        requested = true;
        if (!((AmberAdSdkImpl) AmberAdSdk.getInstance()).hasInit()) {
            failWith(this, "Ad not init");
            return;
        }
        AdBlockPlugin plugin = ((AmberAdSdkImpl) AmberAdSdk.getInstance()).getAdBlockPlugin();
        if (plugin != null && plugin.isBlocked(adTypeId, appId, placementId)) {
            failWith(this, "Ad block_plugin");
            return;
        }
        // The result arrives through a callback. The success path continues in loadControllerData
        // and failure ends in failRequest.
        AdConfigManager.getInstance().loadConfigWithCallback(appId, placementId, new AdConfigManager.AdConfigCallback() {
            @Override
            public void onConfigLoaded(@NonNull ControllerData controllerData) {
                AdLogger.info(String.format("广告配置获取成功 ==> AdTypeId:%d,AmberAppId:%s,AmberPlacementId:%s", adTypeId, appId, placementId));
                AdLogger.info("======================================================");
                applyControllerData(BaseAdLoader.this, controllerData);
            }
            @Override
            public void onConfigFailed(String string) {
                failWith(BaseAdLoader.this, "controller_data_is_null");
            }
        });
    }

    /**
     * The chain is empty when filtering removed every entry or when every createAdController call
     * returned null or threw. That case fails without reporting a request start.
     */
    private void handleControllerData(@NonNull List<AdController> data, @NonNull ControllerData slot) {
        if (data.size() == 0) {
            failRequest("controller_data_is_empty");
        } else {
            reportRequestStart(slot);
            new AdLoaderDispatcher(this, listener, slot, data).start();
        }
    }

    private void processAds(@NonNull ControllerData slot) {
        AdLogger.info(String.format("AdTypeId:%d,LoadMethod:%d,AmberAppId:%s,AmberPlacementId:%s==>%s", adTypeId, slot.getLoadMethod(), appId, placementId, (slot.getAdList() == null ? "NULL" : slot.getAdList().toString())));
        AdLogger.info("======================================================");

        // 只保留未被限制的广告数据
        List<AdData> ads = filterAds(slot.getAdList());
        // 构建广告链
        List<AdController> adList = buildAdChain(ads, slot);
        // 记录最后的广告数据列表
        slot.setAdList(ads);
        // 开始处理
        handleControllerData(adList, slot);
    }

    @NonNull
    private List<AdData> filterAds(List<AdData> ads) {
        List<AdData> result = new ArrayList<>();
        // A null or empty list gives an empty result, which handleControllerData then rejects.
        if (ads == null || ads.size() == 0) {
            return result;
        }
        // Each entry passes four checks in order and keeps its original position. For example,
        // with blockedPlatforms {50003} and a test ad, the input [50002, 50003] yields [50002].
        for (AdData data : ads) {
            int platform = data.getPlatform();
            // 不允许收集数据时只保留部分平台
            if (!AmberAdSdk.getInstance().isTestAd() && !PrivacyConsent.isDataCollectionAllowed(context)) {
                // Without data-collection consent and outside test ads, only these five platform
                // ids survive.
                if (!Arrays.asList(50002, 50001, 50010, 50017, 50021).contains(platform)) {
                    AdLogger.warn(String.format("【%s->Privacy】广告移除 %d 平台",  AdTypeNames.getTypeName(adTypeId).toUpperCase(), platform));
                    continue;
                }
            }

            // 有问题的设备上移除部分广告类型的 MoPub 平台
            if (platform == 50003 && AmberAdSdkImpl.getInnerInstance().isMoPubBadDevice()) {
                // Platform 50003 is removed only for ad type ids 2, 3 and 5, and only on devices
                // the SDK flags.
                if (adTypeId == 2 || adTypeId == 3 || adTypeId == 5) {
                    AdLogger.warn(String.format("【%s->Disable】广告移除 MoPub 平台 (因为没有安装WebView)",  AdTypeNames.getTypeName(adTypeId).toUpperCase()));
                    continue;
                }
            }

            // 移除被禁用的平台
            boolean removed = false;
            if (blockedPlatforms != null && blockedPlatforms.length > 0) {
                for (int blocked : blockedPlatforms) {
                    if (platform == blocked) {
                        AdLogger.warn(String.format("【%s->Disable】广告移除 %d 平台", AdTypeNames.getTypeName(adTypeId).toUpperCase(), platform));
                        removed = true;
                        break;
                    }
                }
            }
            if (removed) {
                continue;
            }

            // 移除被限制的平台
            if (!AmberAdSdk.getInstance().isTestAd() && AdLimitManager.getInstance(context).isPlatformLimited(String.valueOf(platform))) {
                AdLogger.warn(String.format("【%s->Limit】广告移除 %d 平台",  AdTypeNames.getTypeName(adTypeId).toUpperCase(), platform));
                continue;
            }
            result.add(data);
        }
        return result;
    }

    /**
     * Returns true at the first non-null entry that the predicate accepts; a null list gives
     * false. It iterates a copy, so the predicate may change the original list without breaking
     * the loop.
     */
    public boolean anyMatch(@Nullable List<AdData> data, @NonNull Predicate<AdData> action) {
        if (data != null) {
            for (AdData ad : new ArrayList<>(data)) {
                if (ad != null && action.apply(ad)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hook that receives the filtered list once, before any controller is created. The base
     * version does nothing.
     */
    public void preprocessAds(@NonNull List<AdData> data){}

    /**
     * Returning null or throwing AdException both skip the entry. index is the number of
     * controllers built so far, not the entry's position in the data list.
     */
    @Nullable
    public abstract AdController createAdController(@NonNull Context context, int index, @NonNull String appId, @NonNull ControllerData slot, @NonNull AdData ad) throws AdException;

    /**
     * 为可用广告创建广告链
     * @param data 可用广告
     * @param slot ControllerData数据
     * @return 广告链
     */
    @NonNull
    private List<AdController> buildAdChain(@NonNull List<AdData> data, @NonNull ControllerData slot) {
        AdLogger.info("广告请求链的最终配置：" + data.toString());
        List<AdController> result = new ArrayList<>();
        if (data.size() > 0) {
            // Counts only platform 50002 entries under a bidding load method. For data [50002,
            // 50010, 50002], the two 50002 controllers get the ratios at indexes 0 and 1.
            int index = 0;
            preprocessAds(data);
            for (int i = 0; i < data.size(); i++) {
                AdData ad = data.get(i);
                if (ad != null) {
                    AdController item = null;
                    try {
                        // Because result.size() is passed, skipped entries leave no gap: if the
                        // second entry yields null, the third is given index 1.
                        item = createAdController(context, result.size(), appId, slot, ad);
                    } catch (AdException ignored) {
                    }
                    if (item != null) {
                        if (item instanceof BaseAdController) {
                            BaseAdController controller = (BaseAdController) item;
                            controller.setConfig(this);
                            // Every controller shares this same list, which keeps growing while
                            // later entries are added, so it ends up seeing all of its siblings.
                            controller.setControllers(result);
                            controller.setPlacementId(cacheKey);
                            if (ad.getPlatform() == 50002 && BiddingSupport.getInstance().isBiddingLoadMethod(slot.getLoadMethod())) {
                                controller.setPriceMultiplier(AdOptions.getRatio(loadInfo, index));
                                index++;
                            }
                        }
                        result.add(item);
                    }
                }
            }
        } else {
            AdLogger.debug("inflateSpaceView 广告链为空 不Inflate占位");
        }
        // An unmodifiable view over the same list that the controllers hold.
        return Collections.unmodifiableList(result);
    }

    /**
     * Static entry points used by the anonymous config callback and by the dispatcher to reach
     * private state.
     */
    public static void applyControllerData(BaseAdLoader loader, ControllerData data) {
        loader.loadControllerData(data);
    }

    public static void failWith(BaseAdLoader loader, String reason) {
        loader.failRequest(reason);
    }

    /**
     * Returns the value it has just stored.
     */
    public static boolean setAdLoaded(BaseAdLoader loader, boolean adLoaded) {
        loader.adLoaded = adLoaded;
        return adLoaded;
    }

    private void loadControllerData(@NonNull ControllerData data) {
        // The load method is normalized by ad type before any filtering, and the dispatcher's
        // switch depends on the result.
        data.setLoadMethod(AdTypeHelper.normalizeAdType(adTypeId, data.getLoadMethod()));
        processAds(data);
    }

    private void reportRequestStart(@NonNull ControllerData slot) {
        // Reports the request start. The width field carries the normalized load method, the scene
        // carries the original load method, and the ad unit id carries the config id.
        listener.onShowRequested(loadInfo, NoOpAdConfig.builder().setAdType(adTypeId).setChannel(appId).setKey(placementId)
                .setAdUnitId(slot.getConfigId())
                .setWidth(slot.getLoadMethod())
                .setScene(slot.getOriginLoadMethod())
                .setExtras(loadInfo).build());
    }

    private void failRequest(@NonNull String reason) {
        // A width of -1 marks the finished report as a failed request, and the error that follows
        // is sent with a null ad.
        listener.onShowFinished(loadInfo, NoOpAdConfig.builder().setAdType(adTypeId).setChannel(appId).setKey(placementId).setWidth(-1).build());
        AdEventListener callback = listener;
        if (callback != null) {
            callback.onAdErrorOccurred(null, AdError2.ofMessage(reason));
        }
        AdLogger.warn("onAdRequestStartFailure " + reason);
    }

    @NonNull
    public String getRequestId() {
        return requestId;
    }


    @Override
    public boolean isReady() {
        return adLoaded;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Hook called by the dispatcher after the loader's adapters are bound and before start().
     */
    public void onLoaderCreated(AdLoader loader) {
    }

    /**
     * Picks and builds one loader from the slot's load method. Building it does not load; start()
     * does.
     */
    public static class AdLoaderDispatcher {

        @NonNull
        public final AdLoader loader;

        public AdLoaderDispatcher(@NonNull BaseAdLoader owner, @NonNull FullAdListener listener, @NonNull ControllerData slot, @NonNull List<AdController> controllers) {
            int loadMethod = slot.getLoadMethod();
            // Load method 1 uses AdLoader2 and 5 uses SerialAdChain. When isNineOrTen holds, the
            // slot is rewritten to 8 for ad type 3 and to 7 otherwise. If more than three
            // controllers are platform 50002, adLoaded is cleared and a parallel or chained loader
            // is chosen; every other case uses BiddingAdChain.
            switch (loadMethod){
                case 1: {
                    loader = new app.ad.loader.AdLoader2(owner, listener, listener, slot, controllers);
                    break;
                }
                case 5: {
                    loader = new SerialAdChain(owner, listener, listener, slot, controllers);
                    break;
                }
                default: {
                    if (AdTypeHelper.isNineOrTen(loadMethod)) {
                        // The slot is rewritten before any loader is built, so each loader in this
                        // branch sees 7 or 8, while the local loadMethod keeps the original value
                        // for the choice below.
                        slot.setLoadMethod(owner.adTypeId == 3 ? 8 : 7);
                        int admobCount = 0;
                        boolean vungleIncluded = false;
                        for (AdController controller : controllers) {
                            if (controller.getAdPlatformId() == 50002) {
                                admobCount++;
                            } else if (controller.getAdPlatformId() == 50001) {
                                vungleIncluded = true;
                            }
                        }
                        if (admobCount > 3) {
                            setAdLoaded(owner, false);
                            // 使用改写前的加载方式判断
                            int method = !vungleIncluded ? 9 : loadMethod;
                            if (method == 10) {
                                // get(0) does not fail because handleControllerData dispatches
                                // only a non-empty list. These loaders receive the first
                                // controller's placement id instead of the list.
                                loader = new ParallelAdLoader(owner, listener, listener, slot, controllers.get(0).getPlacementId());
                            } else {
                                loader = new ChainedAdLoader(owner, listener, listener, slot, controllers.get(0).getPlacementId());
                            }
                        } else {
                            loader = new BiddingAdChain(owner, listener, listener, slot, controllers);
                        }
                    } else {
                        loader = new BiddingAdChain(owner, listener, listener, slot, controllers);
                    }
                }
            }
            // Adapters are bound before the owner's hook runs, so the hook sees a fully wired
            // loader.
            loader.bindAdapters();
            owner.onLoaderCreated(loader);

        }

        public void start(){
            loader.load();
        }
    }

    @Override
    public void setListener(@Nullable AdOptions listener) {
        // Stores the load options. Call it before load() so they reach the chain ratios and the
        // request reports.
        this.loadInfo = listener;
    }
}
