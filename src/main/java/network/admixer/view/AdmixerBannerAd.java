/*
 * Wraps an SDK banner view for one AdmixerAd owner: onPrepare, called from the constructor, builds
 * and configures the view and registers a listener. The first load or failure callback is
 * forwarded to loadListener, and on load the view is attached and its price is pushed to this ad,
 * the owner and the owner's state callbacks. Clicks go to interactionListener, and
 * releaseResources destroys the view.
 */
package network.admixer.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sdk.api.BannerView;

import java.util.List;

import network.admixer.AdmixerAd;
import app.ads.base3.ImpressionTrackedAd;
import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.callback2.AdStateCallback;
import app.ads.listener.AdCallback;

public class AdmixerBannerAd extends ImpressionTrackedAd implements AdCallback {

    @NonNull
    public BannerView bannerView;

    public AdmixerBannerAd(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        onPrepare();
    }

    private void dispatchBids() {
        // The view price becomes the eCPM of this ad and of the owner, which must be an AdmixerAd
        // for the cast to succeed.
        setEcpm(bannerView.getPrice());
        final AdmixerAd ownerController = (AdmixerAd) this.ownerController;
        ownerController.setEcpm(bannerView.getPrice());
        List<AdStateCallback> listeners = ownerController.getListeners();
        for (AdStateCallback callback : listeners) {
            if (null != callback) {
                callback.onStop(ownerController);
            }
        }
    }

    @Override
    public void onAdReady() {
        bannerView.prepareLoad();
    }

    @Override
    public void releaseResources() {
        bannerView.destroy();
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        bannerView = new BannerView(AbstractAd.getAppContext());
        // 设置网络请求模式
        bannerView.setRequestMode(2);
        bannerView.setNeedPrepareView(false);
        // 设置PosId
        bannerView.setPosId(getAdUnitId());
        // 设置广告事件监听
        bannerView.setBannerAdListener(new BannerView.BannerListener() {

            @Override
            public void onBannerLoaded(BannerView bannerView, int pos) {
                // impressionPending admits only the first of loaded or failed; for example a later
                // onBannerLoaded is dropped and its view is not attached.
                if (impressionPending) {
                    return;
                }
                impressionPending = true;
                // The callback's bannerView parameter shadows the field, and that parameter is
                // what gets attached.
                setAdView(bannerView);

                dispatchBids(); // 竞价

                loadListener.onAdTapped(AdmixerBannerAd.this);
            }

            @Override
            public void onBannerFailed(BannerView bannerView, int errorCode) {
                if (impressionPending) {
                    return;
                }
                impressionPending = true;
                loadListener.onAdErrorOccurred(AdmixerBannerAd.this, AdError2.create(AdmixerBannerAd.this, errorCode, String.valueOf(errorCode)));
            }

            @Override
            public void onBannerClicked(BannerView bannerView) {
                interactionListener.onAdClicked(AdmixerBannerAd.this);
            }

            @Override
            public void onBannerImpression(BannerView bannerView) {

            }

            @Override
            public void onBannerPrepared(BannerView bannerView) {

            }

        });
    }

}
