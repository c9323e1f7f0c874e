/*
 * Shows a Unity Ads interstitial for the inherited unitId on the current top activity. It relays
 * each of Unity's show callbacks to interactionListener, logging each one first. Unlike the
 * options variant, it passes no show options and reports no bid. Loading is driven outside this
 * class, and its load listener reaches the inherited loadHandled flag and loadListener through the
 * static accessors.
 */
package ads.unity.interstitial.legacy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.utils.ActivityLifeAware;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ad.common.AdLogger;
import app.ads.base.AbstractInterstitialAd;

public class UnityInterstitialAd extends AbstractInterstitialAd {
    public static final String TAG = "UnityInterstitialAd";

    public UnityInterstitialAd(@NonNull Context context, @NonNull AdController controller) {
        super(context, controller);
        // onPrepare only logs the inherited unitId.
        onPrepare();

    }

    // Access to inherited fields for the load listener
    public static boolean isLoadHandled(UnityInterstitialAd ad) {
        return ad.loadHandled;
    }

    public static void setLoadHandled(UnityInterstitialAd ad, boolean loadHandled) {
        ad.loadHandled = loadHandled;
    }

    public static AdEventListener getEventListener(UnityInterstitialAd ad) {
        return ad.loadListener;
    }

    @Override
    public void releaseResources() {
        notifyListeners();
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(TAG + "initAd");
        AdLogger.info(TAG + "placementId = " + unitId);
    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean isReady() {
        // Readiness is asked of the Unity SDK, not derived from loadHandled.
        return UnityAds.isReady(unitId);
    }

    @Override
    public void showInternal(@NonNull final Activity activity) {
        // The ad is shown on the top activity from ActivityLifeAware, not on the activity passed
        // in.
        final Activity realAd = ActivityLifeAware.helper.getTopActivity();

        if (realAd != null) {

            UnityAds.show(realAd, unitId, new IUnityAdsShowListener() {
                // The failure text joins arg0 and arg2 with a space, for both the log and
                // onAdFailed.
                @Override
                public void onUnityAdsShowFailure(String arg0, UnityAds.UnityAdsShowError error, String arg2) {
                    // Called when an ad fails to show.
                    AdLogger.debug(TAG + "onUnityAdsShowFailure：" + arg0 + " " + arg2);

                    interactionListener.onAdFailed(UnityInterstitialAd.this, AdError2.ofAd(UnityInterstitialAd.this, arg0 + " " + arg2));
                }

                // Playback start is reported to interactionListener as onAdClosed.
                @Override
                public void onUnityAdsShowStart(String arg0) {
                    // Called when the video content starts playing.
                    AdLogger.debug(TAG + "onUnityAdsShowStart：" + arg0);
                    interactionListener.onAdClosed(UnityInterstitialAd.this);
                }

                @Override
                public void onUnityAdsShowClick(String arg0) {
                    // Called when the user clicks.
                    AdLogger.debug(TAG + "onUnityAdsShowClick：" + arg0);
                    interactionListener.onAdClicked(UnityInterstitialAd.this);
                }

                // Completion is reported as onAdLoaded, whatever the completion state in arg1.
                @Override
                public void onUnityAdsShowComplete(String arg0, UnityAds.UnityAdsShowCompletionState arg1) {
                    // Called when the ad finishes.
                    AdLogger.debug(TAG + "onUnityAdsShowComplete：" + arg0);
                    interactionListener.onAdLoaded(UnityInterstitialAd.this);

                }
            });
        } else {
            // Without a top activity, the show fails at once with RealAd is null.
            interactionListener.onAdFailed(this, AdError2.ofAd(this, "RealAd is null."));
        }
    }
}
