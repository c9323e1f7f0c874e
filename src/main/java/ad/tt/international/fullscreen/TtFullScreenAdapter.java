/*
 * Wraps a TT full-screen video ad as an interstitial. The constructor creates the TTAdNative
 * through onPrepare. The class implements both the SDK's load callbacks and its play callbacks,
 * and forwards them to the framework's listeners. The inherited loadHandled flag lets only the
 * first load result, error or success, through. A successful load stores the SDK ad and sets
 * loaded, which isReady reports. releaseResources clears both again.
 */
package ad.tt.international.fullscreen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ad.callback.Destroyable;
import app.ads.base.AbstractInterstitialAd;

public class TtFullScreenAdapter extends AbstractInterstitialAd implements
        TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        Destroyable {

    /**
     * Becomes true only in onFullScreenVideoAdLoad, and false again in releaseResources.
     */
    public boolean loaded = false;
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * May differ from the activity later given to showInternal, which is the one actually used for
     * showing.
     */
    public final Activity activity;

    public TtFullScreenAdapter(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        // The activity is captured once here; showInternal uses the activity it is given.
        activity = this.getActivity();
        onPrepare();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    /**
     * Drops the SDK ad reference and clears loaded, so isReady turns false before listeners are
     * notified.
     */
    @Override
    public void releaseResources() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
        loaded = false;
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        // Uses the shared application context from AbstractAd, not the context passed to the
        // constructor.
        adNative = TTAdSdk.getAdManager().createAdNative(AbstractAd.getAppContext());
    }

    @Override
    public void onAdClose() {
        interactionListener.onAdLoaded(this);
    }

    @Override
    public void onAdShow() {
        interactionListener.onAdClosed(this);
    }

    @Override
    public void onAdVideoBarClick() {
        interactionListener.onAdClicked(this);
    }

    @Override
    public void onError(int code, String s) {
        // The loadHandled check lets an error reach loadListener only while no load result has
        // been reported yet.
        if (!loadHandled) {
            loadHandled = true;
            loadListener.onAdErrorOccurred(this, AdError2.create(this, code, s));
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // loaded is set only when this load result is the one reported.
        if (!loadHandled) {
            loadHandled = true;
            // The interaction listener is attached before the ad is stored, so play callbacks come
            // back to this adapter.
            ad.setFullScreenVideoAdInteractionListener(this);
            fullScreenAd = ad;
            loaded = true;
            loadListener.onAdTapped(this);
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void showInternal(@NonNull Activity activity) {
        // Uses the activity passed in.
        fullScreenAd.showFullScreenVideoAd(activity);
    }

}
