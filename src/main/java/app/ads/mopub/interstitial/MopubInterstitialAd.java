/*
 * Wraps a MoPub interstitial for one placement in the AbstractInterstitialAd lifecycle. The
 * constructor calls onPrepare, which creates the MoPubInterstitial against the activity captured
 * at construction. It also installs a listener that turns MoPub events into calls on the inherited
 * loadListener and interactionListener. The loadHandled flag lets only the first load outcome,
 * success or failure, reach loadListener. showInternal and releaseResources then act on that same
 * interstitial instance.
 */
package app.ads.mopub.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.lanbelor.ads.AmberAdSdk;

import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base.AbstractInterstitialAd;
import ad.common.AdLogger;

public class MopubInterstitialAd extends AbstractInterstitialAd {

    public static final String LOG_TAG = "MopubInterstitialAd：";

    public MoPubInterstitial interstitial;

    /**
     * Field initializers run after super(...) returns and before the constructor body, so this is
     * already set when the constructor calls onPrepare.
     */
    public Activity activity = getActivity();


    public MopubInterstitialAd(@NonNull Context context,
                               @NonNull AdController ownerController) {
        super(context, ownerController);
        onPrepare();
    }

    @Override
    public boolean isReady() {
        // This stays false whenever onPrepare gave up for lack of an activity, because
        // interstitial then stays null.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onPrepare() {
        AdLogger.debug(LOG_TAG + "initAd");

        // No MoPubInterstitial can be built without an activity. The failure is reported at most
        // once, and interstitial stays null.
        if (activity == null) {
            if (!loadHandled) {
                loadHandled = true;
                loadListener.onAdErrorOccurred(this,
                        AdError2.ofAd(this, "activity is null"));
            }
            return;
        }

        interstitial = new MoPubInterstitial(activity, getPlacementId());
        interstitial.setTesting(AmberAdSdk.getInstance().isTestAd());
        AdLogger.info(LOG_TAG + "placementId = " + unitId);

        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // A load is reported through onAdTapped, and only if no earlier success or failure
                // was reported.
                if (!loadHandled) {
                    loadHandled = true;
                    loadListener.onAdTapped(MopubInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                if (!loadHandled) {
                    loadHandled = true;
                    loadListener.onAdErrorOccurred(MopubInterstitialAd.this,
                            AdError2.create(MopubInterstitialAd.this, errorCode.getIntCode(), errorCode.toString()));
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                interactionListener.onAdClosed(MopubInterstitialAd.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                interactionListener.onAdClicked(MopubInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                interactionListener.onAdLoaded(MopubInterstitialAd.this);
            }
        });
    }


    @Override
    public void showInternal(@NonNull Activity activity) {
        // This uses the instance built in onPrepare, not the activity passed in. That instance is
        // null when onPrepare found no activity, so isReady() being true is a precondition.
        interstitial.show();
    }

    @Override
    public void releaseResources() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        notifyListeners();
    }


}
