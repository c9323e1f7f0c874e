/*
 * Holds an AdMob InterstitialAd for the interstitial flow. InterstitialLoadCallback fills it
 * through the static accessors, which also expose the listeners and the shared loadHandled flag.
 * isReady asks loadHelper.canShowAd about the stored ad, and showInternal hands
 * loadHelper.runIfAllowed a show action and a fallback that reports an error.
 */
package ads.admob.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.common.PersonalizedAdGate;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.ads.base.AbstractInterstitialAd;
import ad.common.AdLogger;
import app.ads.stats.AdTrackRecorder;

public class AdmobInterstitialAd extends AbstractInterstitialAd {

    public static final String TAG = "AdmobInterstitialAd：";

    public PersonalizedAdGate<InterstitialAd> loadHelper = new PersonalizedAdGate<>(this);

    /**
     * Set from getActivity() when the field initializers run, after the superclass constructor and
     * before onPrepare.
     */
    public Activity activity = getActivity();

    @Nullable
    public InterstitialAd interstitialAd;

    public AdmobInterstitialAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        onPrepare();
    }

    /**
     * Several accessors below return the same interactionListener or tracker and differ only in
     * name.
     */
    public static AdListeners.AdListener2 getImpressionListener(AdmobInterstitialAd ad) {
        return ad.interactionListener;
    }

    public static AdTrackRecorder getAnalyticsCallback(AdmobInterstitialAd ad) {
        return ad.tracker;
    }

    public static AdListeners.AdListener2 getDismissListener(AdmobInterstitialAd ad) {
        return ad.interactionListener;
    }

    public static AdListeners.AdListener2 getFailShowListener(AdmobInterstitialAd ad) {
        return ad.interactionListener;
    }

    public static AdListeners.AdListener2 getShowListener(AdmobInterstitialAd ad) {
        return ad.interactionListener;
    }

    public static AdTrackRecorder getShownCallback(AdmobInterstitialAd ad) {
        return ad.tracker;
    }

    public static AdListeners.AdEventListener getLoadedListener(AdmobInterstitialAd ad) {
        return ad.loadListener;
    }

    /**
     * isAdLoaded and isLoadHandled read the same loadHandled flag, so once either a load or a
     * failure has been handled, both callbacks ignore further results.
     */
    public static boolean isAdLoaded(AdmobInterstitialAd ad) {
        return ad.loadHandled;
    }

    public static AdTrackRecorder getLoadCallback(AdmobInterstitialAd ad) {
        return ad.tracker;
    }

    public static boolean setAdLoaded(AdmobInterstitialAd ad, boolean loaded) {
        ad.loadHandled = loaded;
        return loaded;
    }

    public static boolean isLoadHandled(AdmobInterstitialAd ad) {
        return ad.loadHandled;
    }

    public static boolean setLoadHandled(AdmobInterstitialAd ad, boolean handled) {
        ad.loadHandled = handled;
        return handled;
    }

    public static AdListeners.AdEventListener getFailedLoadListener(AdmobInterstitialAd ad) {
        return ad.loadListener;
    }

    public static InterstitialAd getInterstitialAd(AdmobInterstitialAd ad) {
        return ad.interstitialAd;
    }

    public static InterstitialAd setInterstitialAd(AdmobInterstitialAd ad, InterstitialAd interstitial) {
        ad.interstitialAd = interstitial;
        return interstitial;
    }

    @Override
    public boolean isReady() {
        // interstitialAd stays null until a load succeeds; the gate receives it either way.
        return loadHelper.canShowAd(interstitialAd);
    }

    @Override
    public void releaseResources() {
        // Only notifies listeners; the stored interstitial is left in place.
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(TAG + "initAd");
        AdLogger.info(TAG + "placementId = " + sdkPlacementId);
    }

    @Override
    public void showInternal(@NonNull final Activity activity) {
        // When the gate allows it, the ad is shown on the given activity; otherwise
        // interactionListener.onAdFailed receives error code -1 with a privacy-policy message.
        loadHelper.runIfAllowed(
                () -> interstitialAd.show(activity),
                () -> interactionListener.onAdFailed(AdmobInterstitialAd.this,
                        AdError2.create(AdmobInterstitialAd.this, -1, "No Match Privacy Policy"))
        );
    }

}
