/*
 * Wraps a Google AdView as a banner ad. Construction builds the view at once, choosing a medium
 * rectangle or an adaptive size, and wires the paid-event, click, impression and load callbacks
 * into the base class's listeners and trackers. Only the first load outcome, success or failure,
 * is reported, guarded by isLoadResultReported; later load callbacks from the same view are
 * ignored. loadAd and onRecycle have empty bodies here.
 */
package ads.admob.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.admob.AdmobUtils;
import app.ads.common.PersonalizedAdGate;
import ad.common.AdLogger;
import app.ads.base3.ImpressionTrackedAd;
import ads.ecpm.EcpmReporter;
import ads.uac3.value.UAC3EventManager;

public class AdmobBannerAd extends ImpressionTrackedAd {
    public final String TAG = AdmobBannerAd.class.getSimpleName();

    /**
     * Helper bound to this ad; once a load succeeds it receives the AdView through
     * attachViewCleanup.
     */
    public PersonalizedAdGate adHelper = new PersonalizedAdGate<>(this);

    public AdView adView2;

    /**
     * Set by whichever of onAdLoaded or onAdFailedToLoad fires first and never reset, not even by
     * onPrepare.
     */
    public boolean isLoadResultReported;

    public AdmobBannerAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        onPrepare();
    }

    @Override
    public void releaseResources() {
        BaseAdView view = adView2;
        // A reusable ad keeps its view alive for another show, otherwise the view is destroyed;
        // listeners are notified either way.
        if (!getSettings().isReusable() && view != null) {
            view.destroy();
        }
        notifyListeners();
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(TAG + " initAd");
        // Destroys any earlier view so that calling onPrepare again does not leave a live AdView
        // behind.
        if (adView2 != null) {
            adView2.destroy();
            adView2 = null;
        }
        AdSize adSize;
        // 1003: medium rectangle style, otherwise an adaptive banner
        if (adType == 1003) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            adSize = AdmobUtils.getAdaptiveBannerSize(AbstractAd.getAppContext());
        }
        adView2 = new AdView(AbstractAd.getAppContext());
        adView2.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdmobUtils.reportPaidEvent(AdmobBannerAd.this, adValue);
            }
        });
        adView2.setAdSize(adSize);
        adView2.setAdUnitId(getAdVersion());
        AdLogger.info(TAG + " placementId = " + unitId);
        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                impressionTracker.onAdClicked(AdmobBannerAd.this);
            }

            @Override
            public void onAdClosed() {
                interactionListener.onAdLoaded(AdmobBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (!isLoadResultReported) {
                    isLoadResultReported = true;
                    loadListener.onAdErrorOccurred(AdmobBannerAd.this, AdError2.create(AdmobBannerAd.this, adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                impressionTracker.onAdImpression(AdmobBannerAd.this);
                // Each impression also uploads the resolved eCPM and records a UAC3 event for this
                // ad.
                EcpmReporter.resolveAndUploadEcpm(AdmobBannerAd.this);
                UAC3EventManager.getInstance().addEvent(AdmobBannerAd.this);
            }

            @Override
            public void onAdLoaded() {
                if (!isLoadResultReported) {
                    isLoadResultReported = true;
                    // The view is handed to the base class and the cleanup helper only here, so a
                    // failed load never exposes it.
                    setAdView(adView2);
                    adHelper.attachViewCleanup(adView2);
                    loadListener.onAdTapped(AdmobBannerAd.this);
                    impressionTracker.onAdFilled(AdmobBannerAd.this);
                }
            }

            @Override
            public void onAdOpened() {
                interactionListener.onAdClicked(AdmobBannerAd.this);
            }
        });
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onRecycle() {

    }

}
