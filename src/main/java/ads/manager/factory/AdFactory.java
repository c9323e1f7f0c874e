/*
 * Turns controller and ad data into typed ad configs and picks the SimpleAdController that serves
 * each one. Each create method first builds a shared base request with buildRequest, then converts
 * it with the builder of the matching config subtype, and hands the result to createAd. createAd
 * dispatches first on request.layout, which comes from the ad platform, and then on adType.
 * Layouts 50010 and 50017 map to built-in loaders, and any other layout goes to a platform creator
 * registered with the SDK. createNativeAd skips createAd and returns a wrapper instead.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.data.FlowAdData;
import com.lanbelor.ads.data.TestForceConfig;

import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.DrawAdConfig;
import ad.config.FeedAdConfig;
import ad.config.InterstitialAdConfig;
import ad.config.NoOpAdConfig;
import ad.config.RewardAdConfig;
import ad.config.SplashAdConfig;
import app.ad.banner.BannerAdLoader;
import app.ads.avazu2.AvazuNativeAdLoader;
import app.ads.avazu.AvazuBannerAd;
import app.ads.exception.AdException;
import app.ads.flow.FlowAdLoader;
import app.ads.flow.impl.FlowAdWrapper;
import app.ads.flow2.FlowAdSimple;
import app.ads.options.AdOptions;
import app.ads.options.CornerOptions;
import app.ads.options.DefaultOptions;
import app.ads.options.FlagRatioOptions;
import app.ads.options.PlainRatioOptions;
import app.ads.options.RatioOptions;
import app.ads.options.SimpleRatioOptions;
import app.ads.wrap.WrappedSimpleAdController;
import ads.controller.SimpleAdController;
import ads.AdPlatform;
import g.r.a.nativead.render.NativeAdViewBinder2;

public class AdFactory {

    /**
     * Returns null whenever a layout/adType pair has no branch. For example, layout 50017 with
     * adType 2 yields a BannerAdLoader, while layout 50017 with adType 5 falls through to null.
     */
    @Nullable
    public static SimpleAdController createAd(@NonNull Context context, @NonNull AdConfig request) throws AdException {
        int adType = request.adType;
        int layout = request.layout;
        switch (layout) {
            case 50010:
                // userData holds whatever buildRequest copied from adData.getFlowData(). Flow data
                // that fails isValid skips every branch and ends in null.
                FlowAdData flowData = (FlowAdData) request.userData;
                if (FlowAdData.isValid(flowData)) {
                    switch (adType) {
                        // In each case, request is cast to the config subtype that this adType
                        // expects. A request whose subtype doesn't match its adType throws
                        // ClassCastException.
                        case 1:
                            // adType 1 is served only for source-set flow data. Other flow data
                            // breaks out and returns null.
                            if (FlowAdData.isSourceSetAd(flowData)) {
                                return new FlowAdWrapper(context, (RewardAdConfig) request);
                            }
                            break;
                        case 2:
                            return new FlowAdSimple(context, (BannerAdConfig) request);
                        case 3:
                            return new FlowAdLoader(context, (SplashAdConfig) request);
                    }
                }
                break;
            case 50017:
                switch (adType) {
                    case 1:
                        return new AvazuNativeAdLoader(context, (RewardAdConfig) request);
                    case 2:
                        return new BannerAdLoader(context, (BannerAdConfig) request);
                    case 3:
                        return new AvazuBannerAd(context, (SplashAdConfig) request);
                }
                break;
            default:
                // The SDK keeps creators keyed by layout. When no creator is registered for this
                // platform, the method returns null.
                AdPlatform creator = (AdPlatform) AmberAdSdk.getInstance().getAdPlatformCreators().get(request.layout);
                if (creator != null) {
                    return (SimpleAdController) creator.createAd(context, request);
                }
                break;
        }
        return null;
    }

    @Nullable
    public static SimpleAdController createSpaceAd(@NonNull Context context, int loadCount, @NonNull String channel, int spaceKey, @NonNull ControllerData controllerData,  @NonNull AdData adData, @Nullable RatioOptions options) throws AdException {
        // spaceKey becomes the config's ad size. SpaceAd passes its layout style here.
        return createAd(context, BannerAdConfig.toBuilder(buildRequest(loadCount, channel, controllerData, adData, options)).setAdSize(spaceKey).build());
    }

    @Nullable
    public static SimpleAdController createInterstitialAd(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull ControllerData controllerData,  @NonNull AdData adData, @Nullable CornerOptions options) throws AdException {
        return createAd(context, InterstitialAdConfig.toBuilder(buildRequest(loadCount, channel, controllerData, adData, options)).build());
    }

    @Nullable
    public static SimpleAdController createRewardAd(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull ControllerData controllerData,  @NonNull AdData adData, @Nullable FlagRatioOptions options) throws AdException {
        return createAd(context, SplashAdConfig.toBuilder(buildRequest(loadCount, channel, controllerData, adData, options)).build());
    }

    /**
     * Unlike the other create methods, this one builds a WrappedSimpleAdController directly around
     * the feed config and gives it the raw controller and ad data too.
     */
    @Nullable
    public static WrappedSimpleAdController createNativeAd(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull NativeAdViewBinder2 viewBinder, int layout, @NonNull ControllerData controllerData, @NonNull AdData adData, @Nullable SimpleRatioOptions options) throws AdException {
        FeedAdConfig feedAdConfig = FeedAdConfig.toBuilder(buildRequest(loadCount, channel, controllerData, adData, options))
                .setAdSource(viewBinder)
                .setSourceIndex(layout)
                .build();
        WrappedSimpleAdController wrapper = new WrappedSimpleAdController(context, feedAdConfig, controllerData, adData);
        // A wrapper that ended up with no inner controller is thrown away, so callers get null
        // just as createAd gives null for an unsupported platform.
        return wrapper.hasNoInnerController() ? null : wrapper;
    }

    @Nullable
    public static SimpleAdController createFlowAd(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull NativeAdViewBinder2 viewBinder, @NonNull ControllerData controllerData,  @NonNull AdData adData, @Nullable PlainRatioOptions options) throws AdException {
        return createAd(context, RewardAdConfig.toBuilder(buildRequest(loadCount, channel, controllerData, adData, options))
                .setAdSource(viewBinder)
                .build());
    }

    @Nullable
    public static SimpleAdController createVideoAd(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull ControllerData controllerData,  @NonNull AdData adData, @Nullable DefaultOptions options) throws AdException {
        return createAd(context, DrawAdConfig.toBuilder(buildRequest(loadCount, channel, controllerData, adData, options)).build());
    }

    /**
     * Holds the field mapping that every typed config inherits. The platform becomes the layout
     * that createAd dispatches on, the eCPM becomes the ratio, the app and placement ids become
     * title and description, options become extras, and the flow data becomes userData.
     */
    @NonNull
    public static AdConfig buildRequest(int loadCount, @NonNull String channel, @NonNull ControllerData controllerData,  @NonNull AdData adData, @Nullable AdOptions options) {
        NoOpAdConfig.NoOpAdConfigBuilder builder = NoOpAdConfig.builder()
                .setAdUnitId(controllerData.getConfigId())
                .setLoadCount(loadCount)
                .setScene(controllerData.getOriginLoadMethod())
                .setWidth(controllerData.getLoadMethod())
                .setLayout(adData.getPlatform())

                .setChannel(channel)
                .setKey(controllerData.getUnitId())
                .setTitle(adData.getAppId())
                .setDescription(adData.getPlacementId())
                .setRatio(adData.getEcpm())
                .setExtras(options)
                .setUserData(adData.getFlowData());
        // With no test-force config, the enabled, delay and active fields keep the builder's
        // defaults.
        TestForceConfig config = adData.getTestForceConfig();
        if (config != null) {
            builder.setEnabled(true)
                    .setDelay(config.getForceLoadSuccessDelay())
                    .setActive(config.getForceLoadSuccess2Failure());
        }
        return builder.build();
    }
}
