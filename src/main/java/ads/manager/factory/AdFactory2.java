package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.callback.ExpressAdCallback;
import ads.callback.InterstitialAdCallback;
import ads.callback.ItemAdCallback;
import ads.callback.RewardAdCallback;
import ads.callback.SplashAdCallback;
import ads.callback.VideoAdCallback;
import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * 广告业务模型对象工厂.
 */
public abstract class AdFactory2 {

    // 信息流广告
    public abstract FeedAd createFeed(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                                      @NonNull NativeAdViewBinder2 viewBinder, int ordered,
                                      @NonNull SplashAdCallback callbacks);

    // 图文流广告
    public abstract ListAd createList(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                                      @NonNull NativeAdViewBinder2 viewBinder, @NonNull VideoAdCallback callbacks);

    // 沉浸式视频广告
    public abstract DrawAd createDraw(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                                      @NonNull ExpressAdCallback callbacks);

    // 模板广告
    public abstract TemplateAd createTemplate(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                                              int ordered, @NonNull ItemAdCallback callbacks);

    // 弹窗广告
    public abstract PopupAd createScreen(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                                         @NonNull InterstitialAdCallback callbacks);

    // 开屏广告
    public abstract SplashAd createPopup(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                                         @NonNull RewardAdCallback callbacks);
}
