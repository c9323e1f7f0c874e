/*
 * Singleton factory that turns an app id, unit id and callback into a concrete ad loader for each
 * kind of ad the SDK asks for. Each method builds a new loader on every call and caches nothing.
 * The only shared state is the single factory instance itself. The int setting of createTemplate
 * and createFeed is passed to the loader, and for SpaceAd it chooses the placeholder shape.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import g.r.a.nativead.render.NativeAdViewBinder2;
import ads.callback.ExpressAdCallback;
import ads.callback.InterstitialAdCallback;
import ads.callback.ItemAdCallback;
import ads.callback.RewardAdCallback;
import ads.callback.SplashAdCallback;
import ads.callback.VideoAdCallback;

public class AdManagerFactoryImpl extends AdFactory2 {

    /**
     * Created lazily by getInstance and then reused for all later calls.
     */
    public static AdManagerFactoryImpl sInstance;

    public static AdManagerFactoryImpl getInstance() {
        if (sInstance == null) {
            sInstance = new AdManagerFactoryImpl();
        }
        return sInstance;
    }

    @Override
    public TemplateAd createTemplate(@NonNull Context context, @NonNull String appId, @NonNull String unitId, int setting, @NonNull ItemAdCallback listener) {
        // setting becomes SpaceAd's layout style, which sets its placeholder view, its sort order
        // and the ad size it requests.
        return new SpaceAd(context, appId, unitId, setting, listener);
    }

    @Override
    public PopupAd createScreen(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull InterstitialAdCallback listener) {
        // StrategyAd loads only after show has been called.
        return new StrategyAd(context, appId, unitId, listener);
    }

    @Override
    public SplashAd createPopup(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull RewardAdCallback listener) {
        // The popup slot is filled by RewardAd, which also waits for show before it starts
        // loading.
        return new RewardAd(context, appId, unitId, listener);
    }

    @Override
    public FeedAd createFeed(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull NativeAdViewBinder2 viewBinder, int setting, @NonNull SplashAdCallback listener) {
        // The view binder and setting go to FeedSpaceAd together with the callback.
        return new FeedSpaceAd(context, appId, unitId, viewBinder, setting, listener);
    }

    @Override
    public ListAd createList(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull NativeAdViewBinder2 viewBinder, @NonNull VideoAdCallback listener) {
        return new ListSpaceAd(context, appId, unitId, viewBinder, listener);
    }

    @Override
    public DrawAd createDraw(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull ExpressAdCallback listener) {
        return new DrawAdView(context, appId, unitId, listener);
    }
}
