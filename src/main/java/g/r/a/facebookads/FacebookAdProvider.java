/*
 * Plugs Audience Network into the ad SDK as an AdPlatform. init sets up the Audience Network and
 * bidding-kit SDKs once and starts an early bidder-token fetch. createAd builds a
 * FacebookBiddingAd or a FacebookPlaceholderAd, swapping in test ids first when the SDK runs in
 * test mode. The single BidderTokenFetcher in BIDDER_TOKEN caches the token and queues callbacks,
 * and both init and fetchBidderToken go through it. getNetworkInfo supplies the native renderer.
 */
package g.r.a.facebookads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.thread.ThreadDispatcher;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.mopub.nativeads.FacebookAdRendererCompat;
import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ads.sdk.core.AdNetworkInfo;
import app.ads.bidding.AdTypeChecker;
import app.ads.exception.AdException;
import app.bidding.FacebookBiddingAd;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.DrawAdConfig;
import ad.config.RewardAdConfig;
import ad.config.SplashAdConfig;
import ads.controller.AdController;
import app.init.InitError;
import app.init.InitListener;
import ad.common.AdUtils2;
import g.r.a.nativead.render.NativeAdViewBinder2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提供Facebook广告的创建
 */
public class FacebookAdProvider extends AdPlatform {

    /**
     * One shared fetcher, so the token fetched during init also serves every later
     * fetchBidderToken call.
     */
    public static final BidderTokenFetcher BIDDER_TOKEN = new BidderTokenFetcher();

    public static void logDebug(String message) {
        log(message);
    }

    public static void log(String msg) {
    }

    /**
     * This locks the provider, while the fetcher locks itself. The callback may receive null,
     * because the token is whatever BidderTokenProvider returned.
     */
    public synchronized void fetchBidderToken(@Nullable BidderTokenCallback callback) {
        BidderTokenFetcher.requestToken(BIDDER_TOKEN, callback);
    }

    @Override
    public String getName() {
        return FacebookConstants.PLATFORM_NAME;
    }

    @Override
    public int getPlatformId() {
        return FacebookConstants.VERSION_CODE;
    }

    @Override
    public void init(Context context, String pid, @NonNull  final InitListener initListener) {
        // The flag is set before any SDK work, so a second call returns at once even if the first
        // one failed partway.
        if(initialized) {
            return;
        }
        initialized = true;

        // The listener hears success before the SDK initialization is started. The SDK's own
        // result arrives later through the inner listener below.
        if(initListener != null) {
            initListener.onInitSuccess();
        }

        AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult result) {
                        if(initListener == null) {
                            return;
                        }
                        // A null result counts as a failure and is reported with an empty message.
                        if(result == null || !result.isSuccess()) {
                            initListener.onInitFailed(getPlatformId(), InitError.fromMessage(result == null ? "" : result.getMessage()));
                        } else {
                            initListener.onInitRetry(getPlatformId());
                        }
                    }})
                .initialize();

        // One test flag from AmberAdSdk drives test mode, debug build and, only when it is set,
        // the SDK debugger.
        AdSettings.setTestMode(AmberAdSdk.getInstance().isTestAd());
        AdSettings.setDebugBuild(AmberAdSdk.getInstance().isTestAd());
        if (AmberAdSdk.getInstance().isTestAd()) {
            AdSettings.turnOnSDKDebugger(context);
        }

        // The bidding kit gets the application context rather than the context that was passed in.
        com.facebook.biddingkit.sdk.BiddingSdk.initialize(context.getApplicationContext());
        com.facebook.biddingkit.sdk.BiddingSdk.setTestMode(AmberAdSdk.getInstance().isTestAd());
        // This starts the fetch with no callback. Callers of fetchBidderToken that arrive while it
        // runs are queued and told when it ends.
        BidderTokenFetcher.refreshBidderToken(BIDDER_TOKEN);
    }

    @Override
    public AdController createAd(@NonNull Context context, @NonNull
            AdConfig adConfig) {
        // This one flag picks both the test-id rewrite below and which controller class is built.
        final boolean isBiddingAd = AdTypeChecker.isCommonType(adConfig.width);
        // In test mode a bidding config gets the title "YOUR_APP_ID" and the description
        // "YOUR_PLACEMENT_ID". A non-bidding config keeps its title and gets a prefix on its
        // description. For example, a description of "123" becomes "IMG_16_9_APP_INSTALL#123" for
        // types 1 to 3 and "VID_HD_9_16_39S_APP_INSTALL#123" for type 4.
        if (AmberAdSdk.getInstance().isTestAd()) {
            switch (adConfig.adType) {
                case 1:
                    adConfig = RewardAdConfig.toBuilder(adConfig)
                            .setTitle(isBiddingAd ? "YOUR_APP_ID" : adConfig.title)
                            .setDescription(isBiddingAd ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" +
                                    adConfig.description)
                            .build();
                    break;
                case 2:
                    adConfig = BannerAdConfig.toBuilder(adConfig)
                            .setTitle(isBiddingAd ? "YOUR_APP_ID" : adConfig.title)
                            .setDescription(isBiddingAd ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" +
                                    adConfig.description)
                            .build();
                    break;
                case 3:
                    adConfig = SplashAdConfig.toBuilder(adConfig)
                            .setTitle(isBiddingAd ? "YOUR_APP_ID" : adConfig.title)
                            .setDescription(isBiddingAd ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" +
                                    adConfig.description)
                            .build();
                    break;
                case 4:
                    adConfig = DrawAdConfig.toBuilder(adConfig)
                            .setTitle(isBiddingAd ? "YOUR_APP_ID" : adConfig.title)
                            .setDescription(isBiddingAd ? "YOUR_PLACEMENT_ID" : "VID_HD_9_16_39S_APP_INSTALL#" +
                                    adConfig.description)
                            .build();
                    break;
                // Any other adType value goes on unchanged, even in test mode.
                default: // Do nothing
            }
        }
        // When either constructor throws AdException, the method returns null, so callers must
        // handle a null controller.
        try {
            return isBiddingAd ? new FacebookBiddingAd(context, adConfig) :
                    new FacebookPlaceholderAd(context, adConfig);
        } catch (AdException ex) {
        }
        return null;
    }

    @Override
    public int getVersionCode() {
        // The value comes from AdUtils2.getMetaDataInt under VERSION_CODE_KEY, not from the
        // VERSION_CODE constant.
        return AdUtils2.getMetaDataInt(FacebookConstants.VERSION_CODE_KEY);
    }

    @Nullable
    @Override
    public AdNetworkInfo getNetworkInfo() {
        // Each call returns a new anonymous instance.
        return new AdNetworkInfo() {
            @Nullable
            @Override
            public List<Object> getRenderers(@NonNull NativeAdViewBinder2 viewBinder) {
                // The list holds a single renderer that wraps the given view binder.
                return Arrays.asList((Object) new FacebookAdRendererCompat(viewBinder));
            }
        };
    }

    public static class BidderTokenFetcher {

        /**
         * Callbacks that arrive while a fetch runs wait here, and notifyCallbacks empties the
         * list.
         */
        public final List<BidderTokenCallback> callbacks = new ArrayList<>();
        /**
         * A null or empty value makes the next fetchToken fetch again. A non-empty value is reused
         * for good.
         */
        public volatile String bidderToken;
        /**
         * This is true from the start of fetchToken until notifyCallbacks finishes.
         */
        public volatile boolean fetching = false;

        public static void refreshBidderToken(BidderTokenFetcher fetcher) {
            fetcher.fetchTokenNow();
        }


        public static void requestToken(BidderTokenFetcher fetcher, BidderTokenCallback callback) {
            fetcher.fetchToken(callback);
        }

        /**
         * The caller's own callback runs first, then every queued one. Each pass copies the list,
         * so removing entries never disturbs the iteration. If a callback re-enters fetchToken on
         * this thread (the lock is reentrant and fetching is still true), its callback is queued,
         * and the while loop picks it up on the next pass.
         */
        @MainThread
        private synchronized void notifyCallbacks(@Nullable BidderTokenCallback callback) {
            if (callback != null) {
                callback.onTokenReady(bidderToken);
            }
            // 这个方法运行在主线程
            while (!callbacks.isEmpty()) {
                List<BidderTokenCallback> callbacksCopy = new ArrayList<>(callbacks);
                for (BidderTokenCallback cb : callbacksCopy) {
                    cb.onTokenReady(bidderToken);
                    callbacks.remove(cb);
                }
            }
            // The flag is cleared only after every callback has run, so calls that arrive during
            // notification get queued rather than starting a new fetch.
            fetching = false;
        }

        /**
         * With no fetch running, the caller's callback rides along with this fetch instead of
         * being queued.
         */
        private synchronized void fetchToken(@Nullable final BidderTokenCallback callback) {
            if (fetching) {
                logDebug("BidderToken is fetching, please wait.");
                if (callback != null) {
                    callbacks.add(callback);
                }
                return;
            }

            fetching = true;
            if (TextUtils.isEmpty(bidderToken)) {
                // The lambda fetches the token through BidderTokenProvider with the global
                // context, logs how long that took, and hands notifyCallbacks to
                // ThreadDispatcher.c with the original callback.
                ThreadDispatcher.e(() -> {
                    long start = System.currentTimeMillis();
                    bidderToken = BidderTokenProvider.getBidderToken(
                            GlobalConfig.getInstance().getGlobalContext());
                    logDebug(String.format("BidderToken %d ms",
                            System.currentTimeMillis() - start));
                    ThreadDispatcher.c(() -> notifyCallbacks(callback));
                });
                return;
            }
            // With a cached token, the callbacks run at once, and fetching is set and then cleared
            // within this one call.
            notifyCallbacks(callback);
        }

        /**
         * This never forces a new token. Once a non-empty token is cached, it only notifies.
         */
        private void fetchTokenNow() {
            fetchToken( null);
        }
    }

    /**
     * The token passed in may be null, and it may be the cached value rather than a fresh one.
     */
    public interface BidderTokenCallback {
        /**
         * 当拿到 Token 后回调此方法
         *
         * @param value 可能为空
         */
        void onTokenReady(@Nullable String value);
    }
}
