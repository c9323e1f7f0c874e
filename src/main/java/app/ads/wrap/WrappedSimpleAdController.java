/*
 * Wraps a controller built by AdFactory so that callers see a WrappedAdController instead of the
 * raw ads. The constructor creates the wrapper, picks a flow or space ad controller based on the
 * ad style, and installs event and load listeners on it. Those listeners record each ad in the
 * wrapper and forward the wrapper to this controller's own listeners. The inner eCPM is copied
 * once and then mirrored on every change, config and placement id are passed down to both wrapper
 * and inner controller, and loadAd does nothing here.
 */
package app.ads.wrap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import ad.cache.Ad;
import ad.config.FeedAdConfig;
import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.controller.SimpleAdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.NoOpAdListener;
import ads.manager.factory.AdFactory;
import ads.manager.factory.AdSource;
import app.ads.exception.AdException;
import app.ads.options.SimpleRatioOptions;

import java.util.Objects;

public class WrappedSimpleAdController extends SimpleAdController implements AdController {

    /**
     * 内部真实广告控制器
     */
    public BaseAdController baseController;
    /**
     * 实际持有广告对象的控制器
     */
    public WrappedAdController wrapper;


    public WrappedSimpleAdController(@NonNull Context context,
                                     @NonNull FeedAdConfig adConfig,
                                     @NonNull ControllerData controllerData,
                                     @NonNull AdData adData) throws AdException {
        super(context, adConfig);

        Objects.requireNonNull(adData);

        // Created before the inner controller, so the listeners below always have a wrapper to
        // fill.
        wrapper = new WrappedAdController(context, this);

        // Style 2 builds a space ad using sourceIndex and ratio options. Any other style builds a
        // flow ad using adSource and plain ratio options.
        if (adData.getAdStyle() != 2) {
            baseController = AdFactory.createFlowAd(context,
                    adConfig.loadCount,
                    adConfig.channel,
                    adConfig.adSource,
                    controllerData, adData, SimpleRatioOptions.toPlainRatioOptions(adConfig.getExtras()));
        } else {
            baseController = AdFactory.createSpaceAd(context, adConfig.loadCount,
                    adConfig.channel,
                    adConfig.sourceIndex, controllerData, adData, SimpleRatioOptions.toRatioOptions(adConfig.getExtras()));

        }


        BaseAdController controller = baseController;
        //广告生命周期回调
        if (controller != null) {
            controller.setEventListener(new AdEventListener() {
                @Override
                public void onAdImpression(@NonNull Ad ad) {
                    wrapper.setLoadedAd(ad);
                    // eventListener is read when the event fires, so a listener set on this
                    // controller after construction receives it.
                    eventListener.onAdImpression(wrapper);

                }

                @Override
                public void onAdTapped(@NonNull Ad ad) {
                    wrapper.setLoadedAd(ad);
                    eventListener.onAdTapped(wrapper);
                }

                @Override
                public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2 adError) {

                    // The failing ad is not stored in the wrapper. Only the error code and message
                    // are carried over, onto a new error that names the wrapper.
                    AdError2<WrappedAdController> transform = AdError2.create(wrapper, adError.getErrorCode(),
                            adError.getErrorMsg());
                    eventListener.onAdErrorOccurred(wrapper, transform);

                }
            });

        }

        controller = baseController;

        if (controller != null) {
            controller.setLoadListener(new NoOpAdListener() {
                @Override
                public void onAdLoaded(@NonNull Ad ad) {
                    wrapper.setLoadedAd(ad);
                    loadListener.onAdLoaded(wrapper);
                }

                @Override
                public void onAdClicked(@NonNull Ad ad) {
                    wrapper.setLoadedAd(ad);
                    loadListener.onAdClicked(wrapper);

                }

                @Override
                public void onAdClosed(@NonNull Ad ad) {
                    wrapper.setLoadedAd(ad);
                    loadListener.onAdClosed(wrapper);

                }

            });
            setEcpm(controller.getEcpm());
            // Keeps this controller's eCPM equal to the inner one's after each change; the old
            // value is ignored.
            controller.setValueListener((ov, nv) -> setEcpm(nv));
        }


    }



    @Override
    public void setConfig(@NonNull AdSource config) {
        super.setConfig(config);
        if (baseController != null)
            baseController.setConfig(config);
    }

    @Override
    public void setPlacementId(@Nullable String placementId) {
        super.setPlacementId(placementId);
        if (wrapper != null) {
            // The wrapper's unitId follows this controller's placement id.
            wrapper.setTag(placementId);
        }
        if (baseController != null) {
            baseController.setPlacementId(placementId);
        }
    }


    @Override
    public void loadAd() {

    }

    /**
     * 提供内部请求广告的controller的引用
     */
    @Nullable
    public AdController getInnerController() {
        return baseController;
    }


    /**
     * 是否没有内部请求广告的controller
     */
    public boolean hasNoInnerController() {
        return baseController == null;
    }


}
