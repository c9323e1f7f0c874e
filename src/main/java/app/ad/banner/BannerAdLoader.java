/*
 * Holds a banner ad configuration by passing the context and BannerAdConfig to the AdConfigHolder
 * base; construction can fail with AdException.
 */
package app.ad.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.base3.AdConfigHolder;
import ad.config.BannerAdConfig;
import app.ads.exception.AdException;

public class BannerAdLoader extends AdConfigHolder {

    /**
     * 加载banner广告配置
     *
     * @param bannerAdConfig banner广告配置
     */
    public BannerAdLoader(@NonNull Context context, @NonNull BannerAdConfig bannerAdConfig) throws AdException {
        super(context, bannerAdConfig);
    }


    @Override
    public void loadAd() {

    }
}
