/*
 * Adapts a Yandex Mobile Ads InterstitialAd to AbstractInterstitialAd. The SDK object is created
 * with the app context when the instance is built. onPrepare sets its block id from getAdTypeName
 * and attaches adListener, which forwards SDK events to the load and interaction listeners. loadAd
 * does nothing, so this class never starts a load itself. isReady mirrors the SDK's loaded state,
 * and releaseResources destroys the SDK object before notifying listeners.
 */
package g.r.a.facebookinterstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base.AbstractInterstitialAd;

public final class FacebookInterstitialAd extends AbstractInterstitialAd {

    public final InterstitialAd interstitialAd = new InterstitialAd(
            AbstractAd.getAppContext());

    public FacebookInterstitialAd(@NonNull Context context,
                                  @NonNull AdController ownerController) {
        super(context, ownerController);
        // Field initializers, adListener included, run before this call, so onPrepare never
        // attaches a null listener.
        onPrepare();
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void releaseResources() {
        interstitialAd.destroy();
        notifyListeners();
    }

    @Override
    public void loadAd() {
        // 很特殊, 不要主动加载广告
    }

    @Override
    public void onPrepare() {
        interstitialAd.setBlockId(getAdTypeName());
        interstitialAd.setInterstitialAdEventListener(adListener);
    }

    @Override
    public void showInternal(@NonNull Activity activity) {
        // The activity argument is not used, and the SDK shows the ad on its own.
        interstitialAd.show();
    }

    public final InterstitialAdEventListener adListener = new
            InterstitialAdEventListener() {

        @Override
        public void onAdDismissed() {
            interactionListener.onAdLoaded(FacebookInterstitialAd.this);
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            // loadHandled makes only the first load outcome, a failure or a success, reach
            // loadListener. Later ones are ignored.
            if (loadHandled) {
                return;
            }
            loadHandled = true;
            // The SDK's error code and description are passed on through AdError2.
            loadListener.onAdErrorOccurred(FacebookInterstitialAd.this,
                    AdError2.create(FacebookInterstitialAd.this,
                            adRequestError.getCode(), adRequestError.getDescription()));
        }

        @Override
        public void onAdLoaded() {
            if (loadHandled) {
                return;
            }
            loadHandled = true;
            loadListener.onAdTapped(FacebookInterstitialAd.this);
        }

        @Override
        public void onAdShown() {
            interactionListener.onAdClosed(FacebookInterstitialAd.this);
        }

        @Override
        public void onReturnedToApplication() {

        }

        @Override
        public void onLeftApplication() {
            interactionListener.onAdClicked(FacebookInterstitialAd.this);
        }

    };

}
