/*
 * Supplies per-unit ad controller settings, trying the in-memory map, then JSON stored in
 * preferences, then the bundled amber_ad_sdk.json asset. loadConfigWithCallback answers its
 * callback at once from whatever getControllerConfigs returns. If the last saved remote update is
 * missing or too old, it then starts an asynchronous Retrofit request, and that response's body
 * replaces the stored JSON and the in-memory map. An ad-limit policy string is fetched separately
 * through NetManager and handed to AdLimitManager. The flags requesting and configRequested keep a
 * second request of each kind from starting while one is still open.
 */
package ads.config2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.net.Method;
import com.amber.lib.net.NetManager;
import com.amber.lib.net.Params;
import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.AmberAdSdkImpl;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.AdRequestData;
import com.lanbelor.ads.data.ConfigureData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.test.TestManager;
import com.lanbelor.ads.value.EcpmUploadTask;

import app.sdk.ads.analytics.AdRequestTracker;
import ad.common.AdConfigLoadTimer;
import ad.common.AdLogger;
import ad.common.AdSdkInitializer;
import ads.limit.AdLimitManager;
import ads.common2.AdSdkConstants;
import app.ads.bidding.EcpmRecorder;
import ads.net.ApiClient;
import ads.net.ConfigApi;
import ads.net.UrlConfig;
import ads.manager.factory.AdPreferences;
import ads.uac3.value.UAC3EventManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AdConfigManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance sees a fully
     * built object.
     */
    public static volatile AdConfigManager instance;
    /**
     * Device and app parameters shared by both request kinds, built once when the manager is
     * constructed.
     */
    public AdRequestParamBuilder commonParams;
    @Nullable
    public Map<String, ControllerData> controllerMap = null;
    public @NonNull
    Context context;
    /**
     * True while an ad-limit request is open; it is cleared only in that request's onComplete.
     */
    public volatile boolean configRequested = false;
    /**
     * True while a remote config request is open; it is cleared first thing in both onFailure and
     * onResponse.
     */
    public volatile boolean requesting = false;

    public AdConfigManager() {
        // Uses GlobalConfig's global context, and the param builder below reads device info from
        // it during construction.
        this.context = GlobalConfig.getInstance().getGlobalContext();
        commonParams = new AdRequestParamBuilder(context);
    }

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 读取服务器配置, 线上->本地->内置
     */
    @MainThread
    public void loadConfig(String appId) {
        loadConfigWithCallback(appId, null, null);
    }

    /**
     * 读取广告控制配置：线上->本地->内置
     */
    @MainThread
    public void loadConfigWithCallback(@Nullable String appId, @Nullable String unitId, @Nullable AdConfigCallback callback) {
        AdLogger.debug("读取广告配置" + appId);
        // A stored time equal to ZERO_LONG, or one more than 10800000 ms old, makes loadRemote
        // true. For example, a save 4 hours ago gives 14400000 > 10800000.
        long configLoadedTime = AdPreferences.getUpdateAdDataTime(context);
        long now = System.currentTimeMillis();
        // 3小时
        boolean loadRemote = configLoadedTime == AdSdkConstants.ZERO_LONG || now - configLoadedTime > 10800000L;

        // 广告策略控制配置
        // 以下2种情况下更新
        // 1. 没有策略配置
        // 2. 策略配置不为空，但到了加载时机
        if (!loadRemote ? TextUtils.isEmpty(AdLimitManager.getInstance(context).getConfigString()) : loadRemote) {
            // Reached when loadRemote is true, or when it is false but no limit policy string is
            // stored yet; the ternary reduces to loadRemote || empty.
            fetchAdLimitConfig(appId);
        }

        // Runs before the remote fetch, so the callback sees memory, stored or bundled data; a
        // remote result only reaches later calls.
        dispatchControllerConfig(unitId, callback);

        if (loadRemote) {
            // 广告位控制
            fetchRemoteConfig(appId, unitId);
        }
    }

    @MainThread
    private void dispatchControllerConfig(@Nullable String unitId, @Nullable AdConfigCallback callback) {
        // Reuses the in-memory map when present and otherwise reloads from preferences or the
        // asset.
        controllerMap = getControllerConfigs();
        if (callback != null) {
            // A null map, or a map with no entry for unitId, ends in onConfigFailed.
            ControllerData controller = controllerMap == null ? null : controllerMap.get(unitId);
            controller = TestManager.tryOverrideControllerData(unitId, controller);
            // The callback gets clone() of the controller, never the instance held in
            // controllerMap.
            controller = controller == null ? controller : controller.clone();
            if (controller == null) {
                callback.onConfigFailed("ad config is null");
            } else {
                callback.onConfigLoaded(controller);
            }
        }
    }

    /**
     * 从线上获取广告配置
     */
    private synchronized void fetchRemoteConfig(@Nullable String appId, @Nullable String unitId) {
        // 测试广告的情况下不做任何的广告申请
        if (AmberAdSdkImpl.getInnerInstance().isMockedAd()) {
            // With mocked ads no request is made, and requesting is left as it was.
            return;
        }
        // The method holds the same monitor as getControllerConfigs, and this check makes
        // overlapping calls return while a request is still open.
        if (requesting) {
            return;
        }
        requesting = true;
        ConfigApi api = ApiClient.getApi();
        AdLogger.debug("从线上获取广告配置" + appId);
        AdConfigLoadTimer timer = new AdConfigLoadTimer(context);
        AdRequestTracker tracker = new AdRequestTracker(context, appId, unitId);
        // buildRequestParams returns a fresh copy, so adding app_id and with_ecpm here leaves the
        // shared parameter map unchanged.
        Map<String, String> requestParams = commonParams.buildRequestParams();
        requestParams.put("app_id", appId);
        requestParams.put("with_ecpm", "1");
        api.getConfigList(requestParams).enqueue(new retrofit2.Callback<AdRequestData>() {
            @Override
            public void onFailure(retrofit2.Call<AdRequestData> call, Throwable t) {
                requesting = false;
                // A null Throwable is recorded as retrofit_is_null; otherwise its toString() text
                // goes to both the timer and the tracker.
                String err = "";
                if (t == null) {
                    err = "retrofit_is_null";
                } else {
                    err = t.toString();
                }
                timer.markFailed(err);
                tracker.trackFailure(err);
                AdLogger.error("线上获取数据失败" + t.getMessage());
            }

            @Override
            public void onResponse(retrofit2.Call<AdRequestData> call, Response<AdRequestData> response) {
                // Cleared before anything else, so a later loadConfig can request again even when
                // the body is null.
                requesting = false;
                // Any response counts as success for the load timer, including one with no body.
                timer.markSucceeded();
                if (response != null && response.body() != null) {
                    if (AmberAdSdk.getInstance().isTestAd()) {
                        AdLogger.error("AdConfig ==> " + response.toString());
                    }
                    // The timestamp is saved only for a non-null body, so after an empty response
                    // the next loadConfig is free to request again.
                    AdPreferences.saveUpdateAdDataTime(context, System.currentTimeMillis());
                    AdRequestData adRequestData = response.body();
                    // The body is stored after Gson re-serializes it, the same form
                    // getControllerConfigs later reads back with Gson.
                    String json = new Gson().toJson(adRequestData);
                    AdLogger.info("获取的线上配置为：" + json);
                    AdPreferences.saveAdDataJson(context, json);
                    // parseControllers also stores the raw config string. A null result leaves
                    // controllerMap null, so the next getControllerConfigs reloads from
                    // preferences or the asset.
                    controllerMap = parseControllers(adRequestData);
                    if (controllerMap != null) {
                        tracker.trackSuccess();
                        timer.reportParsed(adRequestData);
                    } else {
                        tracker.trackFailure(" ad_config_is_null");
                        timer.reportError("ad_config_is_null");
                    }
                    // Called for every non-null body, whether or not a controller map came out of
                    // it.
                    AdSdkInitializer.getInstance().initSdk(4097, null);
                } else {
                    tracker.trackFailure("response_is_null");
                    timer.reportError("response_is_null");
                }
                // trigger after updating controller config
                EcpmUploadTask.getInstance().flush();
                // Runs after both branches, including the one for a null body.
                UAC3EventManager.getInstance().scheduleValueUpdate();
            }
        });
    }

    private void fetchAdLimitConfig(@Nullable String appId) {
        // Drops the call while an earlier limit request is still open.
        if (configRequested) {
            return;
        }
        configRequested = true;
        AdLogger.debug("从线上获取广告禁用策略配置==>APPID:" + appId);
        Map<String, String> requestParams = commonParams.buildRequestParams();
        requestParams.put("app_id", appId);
        // NetManager is given the application context rather than a component context.
        NetManager.getInstance().fastRequestStringAsync(context instanceof Application ? context : context.getApplicationContext(),
                UrlConfig.getInstance().getAdControlUrl(),
                Method.GET, null, Params.fromMap(requestParams),
                new NetManager.FastCallback<String>() {
                    @Override
                    public void onComplete(@Nullable Context context) {
                        configRequested = false;
                    }

                    @Override
                    public void onSuccess(@Nullable Context context, String response) {
                        if (AmberAdSdk.getInstance().isTestAd()) {
                            AdLogger.error("AdLimit ==> " + response);
                        }
                        // An empty response keeps whatever policy AdLimitManager already holds.
                        if (!TextUtils.isEmpty(response)) {
                            AdLimitManager.getInstance(context).updateConfig(response, true);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Context context, int code, String error) {

                    }
                });
    }

    @Nullable
    private Map<String, ControllerData> parseControllers(@Nullable AdRequestData requestData) {
        // Each missing level (request, configure block, controller list) returns null, which
        // getControllerConfigs treats as a reason to try the next source.
        if (requestData == null) {
            return null;
        }
        ConfigureData configureData = requestData.getConfigure();
        if (configureData == null) {
            return null;
        }
        // The config object is saved through String.valueOf before the controller list is checked,
        // so it is stored even when no controllers come back.
        String adJson = configureData.getConfig() == null ? null : String.valueOf(configureData.getConfig());
        if (adJson != null) {
            AdPreferences.saveAdConfig(context, adJson);
        }
        List<ControllerData> controllerDataList = configureData.getController();
        if (controllerDataList == null) {
            return null;
        }

        // An empty list yields an empty, non-null map, which stops the fallback. When two
        // controllers share a unit id, the later one in the list wins.
        Map<String, ControllerData> controllerMap = new HashMap<>();
        for (ControllerData controllerData : controllerDataList) {
            controllerMap.put(controllerData.getUnitId(), controllerData);
        }
        return controllerMap;
    }

    /**
     * 读取广告配置文件，内存->本地->Assets
     */
    public Map<String, ControllerData> getControllerConfigs() {
        // Locks the same monitor as fetchRemoteConfig, so reloading from preferences or the asset
        // never overlaps the start of a request.
        synchronized (this) {
            if (controllerMap != null) {
                AdLogger.debug("获取广告配置：内存");
            } else {
                String json = AdPreferences.getAdDataJson(context);
                if (!TextUtils.isEmpty(json)) {
                    AdLogger.debug("获取广告配置：本地");
                    // Malformed JSON or a NullPointerException during parsing is swallowed and
                    // leaves the map null, so the asset is tried next.
                    try {
                        AdRequestData adRequestData = new Gson().fromJson(json, AdRequestData.class);
                        controllerMap = parseControllers(adRequestData);
                    } catch (JsonSyntaxException  jsonParseException) {

                    } catch (NullPointerException nullPointerException) {

                    }
                }

                if (controllerMap == null) {
                    AdLogger.debug("获取广告配置：内置");
                    AssetManager assets = context.getAssets();
                    // An IOException, such as a missing asset, leaves controllerMap null.
                    try (InputStream open = assets.open("amber_ad_sdk.json");
                         InputStreamReader inputStreamReader = new InputStreamReader(open)) {
                        AdRequestData adRequestData = new Gson().fromJson(inputStreamReader, AdRequestData.class);
                        controllerMap = parseControllers(adRequestData);
                    } catch (IOException e) {
                    }
                }
                // Runs only on the reload path, not when the in-memory map was reused, and may be
                // passed null.
                EcpmRecorder.getInstance().pruneEcpm(controllerMap);
            }

            return controllerMap;
        }
    }

    /**
     * 获取相应ads_config下的appId
     */
    public String getAppIdByPlatform(int adType){
        // Also refreshes the controllerMap field, as a side effect of getControllerConfigs.
        controllerMap = getControllerConfigs();
        if(controllerMap != null){
            // HashMap iteration order is unspecified, so when several controllers list the same
            // platform, the appId returned can come from any of them. Returns null if none match.
            for (Map.Entry<String, ControllerData> entry: controllerMap.entrySet()){
                ControllerData controller = entry.getValue();
                if(controller != null && controller.getAdList() != null){
                    for (AdData adData: controller.getAdList()) {
                        if(adData.getPlatform() == adType){
                            return adData.getAppId();
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * 获取相应platform的广告id
     */
    public String getPlacementIdByPlatform(int adType) {
        // Same search as getAppIdByPlatform, returning the placement id of the first AdData whose
        // platform equals adType, or null.
        controllerMap = getControllerConfigs();
        if(controllerMap != null){
            for (Map.Entry<String, ControllerData> entry: controllerMap.entrySet()){
                ControllerData controller = entry.getValue();
                if(controller != null && controller.getAdList() != null){
                    for (AdData adData: controller.getAdList()) {
                        if(adData.getPlatform() == adType){
                            return adData.getPlacementId();
                        }
                    }
                }
            }
        }
       return null;
    }

    /**
     * Receives dispatchControllerConfig's result on the calling thread: onConfigLoaded with a
     * non-null controller, or onConfigFailed with the message ad config is null.
     */
    public interface AdConfigCallback {
        /**
         * 广告配置读取成功
         *
         * @param controller 广告控制
         */
        void onConfigLoaded(@NonNull ControllerData controller);

        /**
         * 广告配置读取失败
         *
         * @param message 错误信息
         */
        void onConfigFailed(String message);
    }
}
