/*
 * Connects the Yandex Mobile Ads SDK to the ad platform layer. createAd wraps a config in a
 * YandexAd, and when the SDK runs in test mode it first swaps in demo unit titles. init starts the
 * Yandex SDK once and reports progress through the InitListener.
 */
package app.ads.yandex;

import android.content.Context;

import com.lanbelor.ads.AmberAdSdk;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import ads.AdPlatform;

import ads.controller.AdController;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.SplashAdConfig;
import ad.config.RewardAdConfig;
import ad.common.AdUtils2;
import app.init.InitListener;
import app.ads.exception.AdException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YandexAdapter extends AdPlatform {

    @Nullable
    @Override
    public AdController createAd(@NotNull Context context, @NotNull AdConfig adConfig) {
        AdController ad = null;
        AmberAdSdk instance = AmberAdSdk.getInstance();
        // In test mode the title is replaced according to adType: types 1 and 4 get reward demo
        // titles, type 2 a banner title and type 3 a splash title. Any other type keeps its own
        // config.
        if (instance.isTestAd()) {
            switch (adConfig.adType) {
                case 1:
                        adConfig = RewardAdConfig.toBuilder(adConfig).setTitle("R-M-DEMO-native-i").build();
                    break;
                case 2:
                    // Type 2 is cast to BannerAdConfig. An adSize of 1003 picks the 300x250 demo
                    // unit, and any other size picks 320x50.
                    adConfig = BannerAdConfig.toBuilder(adConfig).setTitle(((BannerAdConfig) adConfig).adSize == 1003 ? "R-M-DEMO-300x250" : "R-M-DEMO-320x50").build();
                    break;
                case 3:
                    adConfig = SplashAdConfig.toBuilder(adConfig).setTitle("R-M-DEMO-320x480").build();
                    break;
                case 4:
                    adConfig = RewardAdConfig.toBuilder(adConfig).setTitle("R-M-DEMO-rewarded-client-side-rtb").build();
                    break;

            }

        }
        try {

            // If construction fails with AdException, the error is swallowed and callers receive
            // null instead of an exception.
            ad = new YandexAd(context, adConfig);
        } catch (AdException ignore) {

        }
        return ad;
    }

    @NotNull
    @Override
    public String getName() {
        return YandexConstants.NETWORK_NAME;
    }

    @Override
    public int getPlatformId() {
        return YandexConstants.VERSION_CODE;
    }

    @Override
    public int getVersionCode() {
        return AdUtils2.getMetaDataInt(YandexConstants.VERSION_CODE_KEY);
    }

    @Override
    public void init(@NotNull Context context, @Nullable String initArgs, @Nullable InitListener listener) {
        // The flag is set before the SDK call, so repeated init calls return at once, even while
        // the first call is still completing.
        if (initialized) return;
        initialized = true;
        // Success is reported right away, before the SDK finishes. Completion is signalled
        // separately through onInitRetry with this platform's id.
        if (listener != null) listener.onInitSuccess();
        MobileAds.initialize(context, new InitializationListener() {
            @Override
            public final void onInitializationCompleted() {
                if (listener != null) {
                    listener.onInitRetry(YandexAdapter.this.getPlatformId());
                }

            }
        });
    }
}
