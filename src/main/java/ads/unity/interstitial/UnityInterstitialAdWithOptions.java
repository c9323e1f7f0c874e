/*
 * Shows a Unity Ads interstitial with a per-instance object id and maps Unity's show callbacks
 * onto the inherited interactionListener. Loading happens outside this class. The load listener
 * reads and sets the inherited loadHandled flag and loadListener through the static accessors
 * below. isReady asks the Unity SDK about the inherited unitId, and showInternal shows that same
 * id on the current top activity. Once playback starts, it reports the bid through the owning
 * controller.
 */
package ads.unity.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.utils.ActivityLifeAware;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ad.common.AdLogger;
import app.ads.base.AbstractInterstitialAd;
import ads.unity.bidding.UnityBidAd;

import java.util.UUID;

public class UnityInterstitialAdWithOptions extends AbstractInterstitialAd {
    public static final String TAG = "UnityInterstitialAd";
    public String placementId;

    //Unity 用于Unity出价的参数
    public String objectId=UUID.randomUUID().toString();

    public UnityInterstitialAdWithOptions(@NonNull Context context, @NonNull AdController controller, @NonNull String placementId) {
        super(context, controller);
        // onPrepare runs before placementId is set and logs the inherited unitId.
        onPrepare();
        this.placementId = placementId;
    }

    // Access to inherited fields for the load listener
    public static boolean isLoadHandled(UnityInterstitialAdWithOptions ad) {
        return ad.loadHandled;
    }

    public static void setLoadHandled(UnityInterstitialAdWithOptions ad, boolean loadHandled) {
        ad.loadHandled = loadHandled;
    }

    public static AdEventListener getEventListener(UnityInterstitialAdWithOptions ad) {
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
        // Readiness comes from the Unity SDK for unitId, not from loadHandled.
        return UnityAds.isReady(unitId);
    }

    @Override
    public void showInternal(@NonNull final Activity activity) {

        // The ad is shown on the top activity tracked by ActivityLifeAware, not on the activity
        // passed in.
        final Activity realAd = ActivityLifeAware.helper.getTopActivity();

        if (realAd != null) {

            UnityAdsShowOptions options = new UnityAdsShowOptions();
            options.setObjectId(objectId);
            UnityAds.show(realAd, unitId, options, new IUnityAdsShowListener() {
                // A show failure reaches onAdFailed with arg0 and arg2 joined by a space.
                @Override
                public void onUnityAdsShowFailure(String arg0, UnityAds.UnityAdsShowError error, String arg2) {
                    // Called when an ad fails to show.
                    interactionListener.onAdFailed(UnityInterstitialAdWithOptions.this, AdError2.ofAd(UnityInterstitialAdWithOptions.this, arg0 + " " + arg2));
                }
                // Playback start is forwarded as onAdClosed. Then ownerController is cast to
                // UnityBidAd, so a controller of any other type throws ClassCastException here.
                @Override
                public void onUnityAdsShowStart(String arg0) {
                    // Called when the video content starts playing.
                    interactionListener.onAdClosed(UnityInterstitialAdWithOptions.this);
                    //报告出价胜利
                    ((UnityBidAd)ownerController).reportWin();
                }
                @Override
                public void onUnityAdsShowClick(String arg0) {
                    // Called when the user clicks.
                    interactionListener.onAdClicked(UnityInterstitialAdWithOptions.this);
                }
                // Unity's completion callback is forwarded as onAdLoaded, whatever the completion
                // state in arg1.
                @Override
                public void onUnityAdsShowComplete(String arg0, UnityAds.UnityAdsShowCompletionState arg1) {
                    // Called when the ad finishes.
                    interactionListener.onAdLoaded(UnityInterstitialAdWithOptions.this);
                }
            });
        } else {
            // With no tracked top activity, the show fails at once with RealAd is null.
            interactionListener.onAdFailed(this, AdError2.ofAd(this, "RealAd is null."));
        }
    }
}
