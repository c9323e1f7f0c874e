/*
 * Wraps the SDK full-screen ad for one AdmixerAd owner: the constructor builds the SDK object and
 * its listener, and the listener forwards load, failure, display, dismiss and click events to the
 * base class listeners. On the first load the SDK price becomes the eCPM of both this ad and the
 * owner, and the owner's state callbacks are notified.
 */
package network.admixer.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.sdk.api.InterstitialAd;
import com.sdk.api.InterstitialAdListener;

import java.util.List;

import network.admixer.AdmixerAd;
import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.callback2.AdStateCallback;
import app.ads.base.AbstractInterstitialAd;
import app.ads.listener.AdCallback;

/**
 * <p>全屏广告。
 */
public class AdmixerInterstitialAd extends AbstractInterstitialAd implements AdCallback {

    /**
     * Created in onPrepare during construction, so isReady and dispatchBids can dereference it
     * once the constructor returns.
     */
    public InterstitialAd interstitialAd;

    public AdmixerInterstitialAd(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        onPrepare();
    }

    private void dispatchBids() {
        // getPrice is read twice, once for this ad and once for the owner, and the cast requires
        // the owner to be an AdmixerAd.
        setEcpm(interstitialAd.getPrice());
        final AdmixerAd ownerController = (AdmixerAd) this.ownerController;
        ownerController.setEcpm(interstitialAd.getPrice());
        // The copy from getListeners keeps this loop stable if a callback registers another one.
        List<AdStateCallback> listeners = ownerController.getListeners();
        for (AdStateCallback callback : listeners) {
            if (null != callback) {
                callback.onStop(ownerController);
            }
        }
    }

    @Override
    public void showInternal(@NonNull Activity activity) {
        InterstitialAd interstitialAd = this.interstitialAd;
        PinkiePie.DianePie();
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    public void onAdReady() {
        if (null != interstitialAd) {
            interstitialAd.prepareLoad();
        }
    }

    @Override
    public void releaseResources() {
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        interstitialAd = new InterstitialAd(AbstractAd.getAppContext(), getAdUnitId());
        // Request mode 2 matches the banner and video card wrappers.
        interstitialAd.setRequestMode(2);
        interstitialAd.setBannerNeedPrepareView(false);

        // 设置广告事件监听
        interstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                // loadHandled lets only the first load or failure callback reach loadListener;
                // later ones are ignored, for example a failure that arrives after a success.
                if (loadHandled) {
                    return;
                }
                loadHandled = true;

                dispatchBids();

                loadListener.onAdTapped(AdmixerInterstitialAd.this);
            }

            @Override
            public void onAdLoadFailed(int errorCode) {
                if (loadHandled) {
                    return;
                }
                loadHandled = true;
                // The numeric error code is passed both as the code and, as text, as the message.
                loadListener.onAdErrorOccurred(AdmixerInterstitialAd.this, AdError2.create(AdmixerInterstitialAd.this, errorCode, String.valueOf(errorCode)));
            }

            @Override
            public void onAdDisplayed() {
                interactionListener.onAdClosed(AdmixerInterstitialAd.this);
            }

            @Override
            public void onAdDismissed() {
                interactionListener.onAdLoaded(AdmixerInterstitialAd.this);
            }

            @Override
            public void onAdClicked() {
                interactionListener.onAdClicked(AdmixerInterstitialAd.this);
            }
        });
    }

}
