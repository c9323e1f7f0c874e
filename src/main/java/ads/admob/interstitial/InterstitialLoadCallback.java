/*
 * Receives the result of an interstitial load for one AdmobInterstitialAd. A success or a failure
 * is acted on only while loadHandled is still false. A success stores the InterstitialAd, attaches
 * the paid-event and full-screen callbacks, then fires onAdTapped on the load listener and
 * onAdFilled on the tracker. The full-screen callback maps show, impression, click, dismiss and
 * show-failure events onto the ad's interactionListener and tracker.
 */
package ads.admob.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanbelor.ads.admob.utils.AdMobClickMonitor;

import ads.admob.AdmobUtils;
import ads.error.AdError2;
import ads.ecpm.EcpmReporter;
import ads.uac3.value.UAC3EventManager;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdmobInterstitialAd ad;

    public InterstitialLoadCallback(AdmobInterstitialAd ad) {
        super();
        this.ad = ad;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // A previous success sets the same flag, so only the first result is reported.
        if (AdmobInterstitialAd.isLoadHandled(ad)) {
            return;
        }
        AdmobInterstitialAd.setLoadHandled(ad, true);
        AdmobInterstitialAd.getFailedLoadListener(ad).onAdErrorOccurred(ad, AdError2.create(ad, loadAdError.getCode(), loadAdError.getMessage()));
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitial) {
        if (AdmobInterstitialAd.isAdLoaded(ad)) {
            return;
        }
        AdmobInterstitialAd.setAdLoaded(ad, true);
        // Stored before the callbacks are attached, because each attach reads the ad back through
        // getInterstitialAd.
        AdmobInterstitialAd.setInterstitialAd(ad, interstitial);
        AdmobInterstitialAd.getInterstitialAd(ad).setOnPaidEventListener(adValue -> AdmobUtils.reportPaidEvent(ad, adValue));
        AdmobInterstitialAd.getInterstitialAd(ad).setFullScreenContentCallback(new FullScreenContentCallback() {
            // Created on the first onAdShowedFullScreenContent and released on dismissal; clicks
            // it detects go to onClickDetected.
            public AdMobClickMonitor clickMonitor = null;

            // Reports each detected click to both the interaction listener and the tracker.
            public void onClickDetected() {
                AdmobInterstitialAd.getShowListener(ad).onAdClicked(ad);
                AdmobInterstitialAd.getShownCallback(ad).onAdClicked(ad);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // onAdClosed fires before the monitor is released.
                AdmobInterstitialAd.getDismissListener(ad).onAdClosed(ad);
                if (clickMonitor != null) {
                    clickMonitor.release();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                AdmobInterstitialAd.getFailShowListener(ad).onAdFailed(ad, AdError2.create(ad, error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                // Impression order: onAdShown, the tracker's impression, the eCPM upload, then the
                // UAC3 event.
                AdmobInterstitialAd.getImpressionListener(ad).onAdShown(ad);
                AdmobInterstitialAd.getAnalyticsCallback(ad).onAdImpression(ad);
                EcpmReporter.resolveAndUploadEcpm(ad);
                UAC3EventManager.getInstance().addEvent(ad);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The null check keeps a single monitor per callback even if the show event
                // repeats.
                if (clickMonitor == null) {
                    clickMonitor = new AdMobClickMonitor(() -> onClickDetected());
                }
            }
        });
        // Listeners hear of the fill only after the ad and its callbacks are in place.
        AdmobInterstitialAd.getLoadedListener(ad).onAdTapped(ad);
        AdmobInterstitialAd.getLoadCallback(ad).onAdFilled(ad);
    }
}
