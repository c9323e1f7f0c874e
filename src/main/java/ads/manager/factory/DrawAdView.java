/*
 * Loads the immersive video ad slot through BaseAdLoader and supplies the controllers it asks for
 * through createAdController, building each one with AdFactory.createVideoAd.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import ads.callback.ExpressAdCallback;
import ads.controller.AdController;
import app.ad.base.BaseAdLoader;
import app.ads.options.DefaultOptions;
import app.ads.exception.AdException;

/**
 * 沉浸式视频广告.
 */
public class DrawAdView extends BaseAdLoader implements DrawAd {

    public DrawAdView(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
            @NonNull ExpressAdCallback callbacks) {
        // The callbacks go straight to BaseAdLoader; 4 is the value this class passes where
        // FeedSpaceAd passes 5 and ListSpaceAd passes 1.
        super(context, 4, sdkKey, adUnitId, callbacks);
    }
    
    /**
     * 获取广告控制器.
     */
    @Override
    public AdController createAdController(@NonNull Context context, int priceFloor, @NonNull String adUnitId,
            @NonNull ControllerData controller, @NonNull AdData adData) throws AdException {
        // loadInfo is cast to DefaultOptions, so options of any other type throw
        // ClassCastException here before a controller is built.
        return AdFactory.createVideoAd(context, priceFloor, adUnitId, controller, adData, (DefaultOptions) loadInfo);
    }
}
