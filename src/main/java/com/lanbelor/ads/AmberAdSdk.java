/*
 * Declares the abstract SDK facade and the configuration types that initSDK takes. getInstance
 * resolves the implementation through ImplUtil. Callers fill an InitialConfig through its nested
 * Builder and pass it to initSDK. The getters below then expose that stored config, the app id,
 * the platform-creator map and an AdsGlobalConfig holding optional bidding eCPM factors.
 * EventCallback lets the host receive named events with optional extras.
 */
package com.lanbelor.ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.protocol.impl.ImplUtil;

import ads.analytics.AdPvAnalyticsBase;
import ads.callback.ExpressAdCallback;
import ads.callback.ItemAdCallback;
import ads.callback.RewardAdCallback;
import ads.callback.SplashAdCallback;
import ads.callback.VideoAdCallback;
import ads.manager.factory.AdFactory2;
import ads.platform.AdBlockPlugin;
import ads.AdPlatform;
import app.ads.base.AbstractAdBase;
import app.ads.base3.AdViewBase;
import app.ads.controller.BaseAdView2;
import app.ads.flow.base.TimedFlowAd;
import app.ads.wrap.WrappedAdController;
import app.init.InitResultListener;
import image.loader.ImageEngine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

@Keep
public abstract class AmberAdSdk {

    /**
     * 插屏广告
     */
    public static final String KEY_FLOW_INTERSTITIAL_ACTIVITY = "key_flow_interstitial_activity";

    /**
     * Resolves the implementation by class through ImplUtil. getInnerInstance casts this result to
     * AmberAdSdkImpl, so whatever ImplUtil returns must be that subclass for that cast to succeed.
     */
    public static AmberAdSdk getInstance() {
        return ImplUtil.getInstance(AmberAdSdk.class);
    }

    /**
     * 初始化SDK，建议放在主线程
     **/
    public abstract AmberAdSdk initSDK(@NonNull InitialConfig config);

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public abstract void unInit();

    /**
     * In the implementation this is the time read from AdPreferences during initSDK. When that
     * value is not positive it falls back to the package install time, and it stays 0 before
     * initSDK runs.
     */
    public abstract long getFirstOpenTime();

    /**
     * 获取广告分析SDK
     *
     * @return 广告分析SDK
     */
    public abstract AdPvAnalyticsBase getAdPvAnalytics();

    /**
     * 获取广告管理工厂
     *
     * @return 广告管理工厂
     */
    public abstract AdFactory2 getAdManagerFactory();

    /**
     * 获取 AdChoices的位置
     *
     * @return AdChoices的位置
     */
    public abstract int getAdChoicesPlacement();

    /**
     * 设置 AdChoices的位置
     *
     * @param adChoicesPlacement AdChoices的位置
     */
    public abstract void setAdChoicesPlacement(int adChoicesPlacement);

    /**
     * Set log level.
     */
    public abstract void logLevel(Level level);

    /**
     * 测试广告
     *
     * @return {@code true}: in debug mode<br>
     * {@code false}: in release mode
     */
    @SuppressWarnings("unused")
    public abstract boolean isTestAd();

    /**
     * 设置广告屏蔽插件
     */
    @SuppressWarnings("UnusedReturnValue")
    public abstract void setAdBlockPlugin(@Nullable AdBlockPlugin plugin);

    /**
     * 设置广告竞价系数
     */
    public abstract void setBiddingEcpmFactors(double[] factors);

    /**
     * 获取广告SDK当前的配置
     */
    @Nullable
    public abstract InitialConfig getInitialConfig();

    /**
     * 获取Context
     */
    public abstract Context getContext();

    /**
     * 获取应用ID
     */
    public abstract String getAppID();

    /**
     * 获取已注册的广告平台创建器
     */
    public abstract Map<Integer, AdPlatform> getAdPlatformCreators();

    /**
     * 获取广告SDK的全局配置
     */
    @NonNull
    public abstract AdsGlobalConfig getGlobalConfig();

    /**
     * Hook for named SDK events. The extras bundle may be null, so implementations must check it
     * before reading.
     */
    public interface EventCallback {

        void onEvent(@NonNull String eventName, @Nullable Bundle extras);
    }

    /**
     * Mutable holder for settings shared across the SDK. ecpmFactors stays null until
     * setBiddingEcpmFactors or setEcpmFactors assigns it.
     */
    public static class AdsGlobalConfig {

        public static final double DEFAULT_VALUE = -1;

        @Nullable
        public double[] ecpmFactors;

        /**
         * Keeps the caller's array reference, not a copy. Later writes to that array are therefore
         * visible through getEcpmFactors, and passing null clears the factors.
         */
        public void setEcpmFactors(@Nullable double[] ecpmFactors) {
            this.ecpmFactors = ecpmFactors;
        }

        public double[] getEcpmFactors() {
            return ecpmFactors;
        }

    }

    /**
     * Plain container with public fields, so any value can also be written directly without the
     * Builder. Until set, the nullable callbacks are null, autoLoad, personalized and logEnabled
     * are false, and the platform map is empty.
     */
    public static class InitialConfig {

        public String appId;
        public InitResultListener adListener;

        /**
         * Maps platform ids to creators. LinkedHashMap keeps insertion order, so iteration follows
         * the order in which creators were added. initSDK stores this same map object rather than
         * a copy.
         */
        public Map<Integer, AdPlatform> adPlatformCreators = new LinkedHashMap<>();

        // specify an image loader.
        @Nullable
        public ImageEngine imageLoader;
        /**
         * These strategy callbacks are optional and are only held here. Each Builder setter
         * assigns exactly one of them.
         */
        @Nullable
        public ItemAdCallback<AdViewBase> adStrategy;
        @Nullable
        public RewardAdCallback<AbstractAdBase> reportStrategy;
        @Nullable
        public SplashAdCallback<WrappedAdController> splashStrategy;
        @Nullable
        public VideoAdCallback<TimedFlowAd> fetchStrategy;
        @Nullable
        public ExpressAdCallback<BaseAdView2> nativeStrategy;
        @Nullable
        public EventCallback eventCallback;

        /**
         * In initSDK, a true logEnabled raises logging to Level.ALL even when the build is not a
         * debug build.
         */
        public boolean autoLoad = false;
        public boolean logEnabled;
        public boolean personalized = false;

        public InitialConfig() {

        }

        public boolean isPersonalized() {
            return personalized;
        }

        @Nullable
        public EventCallback getEventCallback() {
            return eventCallback;
        }

        public boolean isAutoLoad() {
            return autoLoad;
        }

        /**
         * Fills a single InitialConfig created in the constructor, and build returns that same
         * instance. Setters called after build therefore still change the already returned config,
         * and repeated builds return one shared object.
         */
        public static class Builder {

            public InitialConfig config;

            public Builder(String appId) {
                this(appId, false);
            }

            /**
             * Passing true for logEnable makes initSDK enable full logging regardless of the debug
             * state.
             */
            public Builder(String appId, boolean logEnable) {
                this.config = new InitialConfig();
                this.config.appId = appId;
                this.config.logEnabled = logEnable;
            }

            /**
             * Registers one creator under both its primary and its secondary id, and the first
             * creator stored for an id wins. Example: adding A with ids 1 and 2, then B with ids 2
             * and 3, gives 1 to A, 2 to A and 3 to B. When a creator's two ids are equal, the
             * second put is skipped and it occupies a single entry.
             */
            public Builder addAdPlatformCreator(@NonNull AdPlatform adPlatformCreator) {
                // Catches callers that ignore @NonNull. The exception is thrown before the map is
                // touched, so a failed call leaves the config unchanged.
                if (adPlatformCreator == null) {
                    throw new IllegalArgumentException(
                            "IAdPlatformCreator must be not null."
                    );
                }
                int key = adPlatformCreator.getPrimaryPlatformId();
                if (!config.adPlatformCreators.containsKey(key)) {
                    config.adPlatformCreators.put(key, adPlatformCreator);
                }
                int keyTs = adPlatformCreator.getSecondaryPlatformId();
                if (!config.adPlatformCreators.containsKey(keyTs)) {
                    config.adPlatformCreators.put(keyTs, adPlatformCreator);
                }
                return this;
            }

            public Builder setAutoLoad(boolean autoLoad) {
                this.config.autoLoad = autoLoad;
                return this;
            }

            public Builder setPersonalized(boolean personalized) {
                this.config.personalized = personalized;
                return this;
            }

            public Builder setAdStrategy(@Nullable ItemAdCallback<AdViewBase> adStrategy) {
                this.config.adStrategy = adStrategy;
                return this;
            }

            public Builder setReportStrategy(@Nullable RewardAdCallback<AbstractAdBase> reportStrategy) {
                this.config.reportStrategy = reportStrategy;
                return this;
            }

            public Builder setSplashStrategy(@Nullable SplashAdCallback<WrappedAdController> splashStrategy) {
                this.config.splashStrategy = splashStrategy;
                return this;
            }

            public Builder setFetchStrategy(@Nullable VideoAdCallback<TimedFlowAd> fetchStrategy) {
                this.config.fetchStrategy = fetchStrategy;
                return this;
            }

            public Builder setNativeStrategy(@Nullable ExpressAdCallback<BaseAdView2> nativeStrategy) {
                this.config.nativeStrategy = nativeStrategy;
                return this;
            }

            public Builder setImageLoader(@NonNull ImageEngine imageLoader) {
                this.config.imageLoader = imageLoader;
                return this;
            }

            /**
             * initSDK relays every initialisation callback to this listener. If it is never set,
             * those results are silently dropped.
             */
            public Builder setAdListener(@NonNull InitResultListener adListener) {
                this.config.adListener = adListener;
                return this;
            }

            @SuppressWarnings("unused")
            public Builder setEventCallback(@Nullable EventCallback eventCallback) {
                this.config.eventCallback = eventCallback;
                return this;
            }

            /**
             * Returns the builder's own config object, not a copy.
             */
            public InitialConfig build() {
                return this.config;
            }
        }

    }

}
