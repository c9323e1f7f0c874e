/*
 * Base class for ad view objects. The constructor casts the controller's config to a
 * BannerAdConfig and takes its ad size as adType, which is also the value reported through
 * CountedAd. Subclasses fill adView, and createView returns it without using the parent.
 */
package app.ads.base3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ad.cache.CountedAd;
import ad.config.BannerAdConfig;
import ads.controller.AdController;
import app.ads.base2.AbstractAd;
import app.ads.options.RatioOptions;

/**
 * 广告View的基类.
 */
public abstract class AdViewBase extends AbstractAd implements CountedAd {
    public  @Retention(RetentionPolicy.SOURCE) @interface AdCode {
        int CODE_NONE = 0;
        // 小广告位,50px
        int CODE_1001 = 1001;
        // 大广告位,250px
        int CODE_1003 = 1003;
        int CODE_1004 = 1004;
        int CODE_1005 = 1005;
        int CODE_1006 = 1006;
        int CODE_1007 = 1007;
        int CODE_1008 = 1008;
        int CODE_1009 = 1009;
        int CODE_1010 = 1010;
        int CODE_1011 = 1011;
    }

    /**
     * Legacy aliases: TYPE_LARGE equals 1003 and TYPE_DEFAULT equals 1001, the codes that
     * subclasses compare adType against.
     */
    @Deprecated
    public static final int TYPE_LARGE = AdCode.CODE_1003;
    @Deprecated
    public static final int TYPE_DEFAULT = AdCode.CODE_1001;

    // 广告View的类型
    public int adType;

    // 广告的尺寸与类型
    @NonNull
    public BannerAdConfig adConfig3;

    // 广告视图
    public View adView;

    public AdViewBase(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        // adConfig is inherited and is read after super; the cast throws ClassCastException if it
        // holds another config type.
        adConfig3 = (BannerAdConfig) adConfig;
        adType = adConfig3.adSize;
    }

    @Override
    public int getAdCount() {
        // Returns the ad size code rather than a count of loaded ads, e.g. 1003 for a large slot.
        return adType;
    }

    @Override
    public View createView(@Nullable ViewGroup parent) {
        return adView;
    }

    /**
     * Called when the ad's view is recycled; nothing to release by default.
     */
    public void onRecycle() {
    }

    @Nullable // 广告尺寸逻辑控制器
    public RatioOptions getAdController() {
        // Casts the spec's extras; null extras gives null, and extras of another type throw
        // ClassCastException.
        return (RatioOptions) getAdSpec().extras;
    }
}
