/*
 * Wraps a Yandex BannerAdView as an impression-tracked ad. The constructor configures the view,
 * and the first load or failure callback is reported to the load listener. A user leaving the app
 * is reported as a click, and releasing the ad destroys the view. loadAd is empty, so nothing here
 * requests a banner.
 */
package app.ads.yandex.banner;

import android.content.Context;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;

import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base2.AbstractAd;
import app.ads.base3.ImpressionTrackedAd;

import org.jetbrains.annotations.NotNull;

public final class YandexBannerAd extends ImpressionTrackedAd {
    /**
     * The view is built from the application context, not from the context passed to the
     * constructor.
     */
    public final BannerAdView bannerView = new BannerAdView(AbstractAd.getAppContext());

    public YandexBannerAd(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);

        // onPrepare is called here because field initializers, including bannerView and
        // bannerListener, run only after super returns.
        onPrepare();
    }

    @Override
    public void onPrepare() {
        this.bannerView.setBlockId(getAdUnitId());
        // An adType of 1003 selects 300x250; any other value selects 320x50.
        this.bannerView.setAdSize(super.adType == 1003 ? AdSize.BANNER_300x250 : AdSize.BANNER_320x50);
        this.bannerView.setBannerAdEventListener(bannerListener);
    }

    public final BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdFailedToLoad(@NotNull AdRequestError error) {
            // impressionPending works as a once-only latch: whichever of load or failure arrives
            // first is reported, and any later callback is ignored.
            if (YandexBannerAd.super.impressionPending) return;
            YandexBannerAd.super.impressionPending = true;
            loadListener.onAdErrorOccurred(YandexBannerAd.this, AdError2.create(YandexBannerAd.this, error.getCode(), error.getDescription()));
        }

        @Override
        public void onAdLoaded() {
            if (YandexBannerAd.super.impressionPending) return;
            YandexBannerAd.super.impressionPending = true;
            // The view is attached before the listener is notified, so the ad already holds it
            // when the listener runs.
            YandexBannerAd.this.setAdView(bannerView);
            loadListener.onAdTapped(YandexBannerAd.this);
        }

        @Override
        public void onLeftApplication() {
            interactionListener.onAdClicked(YandexBannerAd.this);
        }

        @Override
        public void onReturnedToApplication() {
            // nothing
        }
    };

    @Override
    public void loadAd() {
    }

    @Override
    public void releaseResources() {
        // The view is destroyed first, so it is already gone by the time notifyListeners runs.
        this.bannerView.destroy();
        notifyListeners();
    }
}
