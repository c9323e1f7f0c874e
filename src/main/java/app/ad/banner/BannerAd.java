/*
 * Wraps a third-party SDK banner AdView and forwards its callbacks to the listeners of
 * ImpressionTrackedAd. The constructor calls onPrepare, which picks a banner size from adType,
 * destroys any earlier view and builds a new one with its listener attached. The impressionPending
 * flag lets only the first load result, success or failure, reach loadListener. releaseResources
 * destroys the view and then notifies listeners.
 */
package app.ad.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.avazusdk.banner.AdSize;
import com.lanbelor.ads.avazusdk.banner.AdView;
import com.lanbelor.ads.avazusdk.base.Ad;
import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;

import app.ads.base3.ImpressionTrackedAd;
import ad.common.AdLogger;
import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;

/**
 * Banner广告
 */
public class BannerAd extends ImpressionTrackedAd {

    public final String TAG = BannerAd.class.getSimpleName();

    public AdView adView;

    public BannerAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        // Runs at construction, so adView and its listener exist before any caller can reach the
        // object.
        onPrepare();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void releaseResources() {
        if (adView != null) {
            adView.destroy();
        }
        // Listeners are notified whether or not a view existed.
        this.notifyListeners();
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(TAG + "initAd==>AmberAppId " + amberAppId + " AmberAdUnitId " + amberPlacementId + " SdkAppId " + sdkAppId + " SdkPlacementId " + sdkPlacementId);
        AdSize size;
        // Example: adType 1003 gives BANNER_HEIGHT_250, while 1001 and every other value give
        // BANNER_HEIGHT_50.
        switch (adType) {
            case 1001:
                size = AdSize.BANNER_HEIGHT_50;
                break;
            case 1003:
                size = AdSize.BANNER_HEIGHT_250;
                break;
            default:
                size = AdSize.BANNER_HEIGHT_50;
                break;
        }
        // Destroying the earlier view first keeps a repeated onPrepare from leaving two live views
        // behind.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new AdView(AbstractAd.getAppContext(), sdkAppId, sdkPlacementId, size);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoadSuccess(Ad p0) {
                // Whichever of success or failure arrives first sets the flag, so later load
                // callbacks on this object do nothing while it stays true.
                if (!impressionPending){
                    impressionPending = true;
                    setAdView(adView);
                    loadListener.onAdTapped(BannerAd.this);
                }
            }

            @Override
            public void onAdLoadFailure(Ad p0, AdError adError) {
                if (!impressionPending) {
                    impressionPending = true;
                    loadListener.onAdErrorOccurred(BannerAd.this, AdError2.create(BannerAd.this, adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdRequest(Ad p0) {
                // A request callback is reported to loadListener as an impression.
                loadListener.onAdImpression(BannerAd.this);
            }

            @Override
            public void onAdClose(Ad p0) {
            }

            @Override
            public void onAdShow(Ad p0) {
            }

            @Override
            public void onAdClicked(Ad p0) {
                interactionListener.onAdClicked(BannerAd.this);
            }
        });
    }
}
