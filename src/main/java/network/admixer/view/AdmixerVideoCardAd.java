/*
 * Wraps an SDK video card ad for one AdmixerAd owner: the constructor builds and configures it in
 * onPrepare, and only Learn More taps are forwarded, as clicks. Load results arrive through the
 * nested VideoCardLoadListener, which admits the first success or failure, attaches the returned
 * view and pushes the price to this ad, the owner and its state callbacks. releaseResources
 * destroys the SDK ad and notifies listeners.
 */
package network.admixer.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sdk.api.VideoCardAd;

import java.util.List;

import network.admixer.AdmixerAd;
import app.ads.base3.ImpressionTrackedAd;
import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.callback2.AdStateCallback;

public class AdmixerVideoCardAd extends ImpressionTrackedAd {

    @NonNull
    public VideoCardAd videoCardAd;

    public AdmixerVideoCardAd(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        onPrepare();
    }

    private void dispatchBids() {
        // The SDK price sets the eCPM of both this ad and the owner, and the owner must be an
        // AdmixerAd or the cast fails.
        setEcpm(videoCardAd.getPrice());
        final AdmixerAd ownerController = (AdmixerAd) this.ownerController;
        ownerController.setEcpm(videoCardAd.getPrice());
        // Iterates a copy, so callbacks registered during onStop do not disturb the loop.
        List<AdStateCallback> listeners = ownerController.getListeners();
        for (AdStateCallback callback : listeners) {
            if (null != callback) {
                callback.onStop(ownerController);
            }
        }
    }

    @Override
    public void releaseResources() {
        videoCardAd.destroy();
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        // The ad unit id is fixed at construction, and the other playback events are left empty.
        videoCardAd = new VideoCardAd(AbstractAd.getAppContext(), getAdUnitId(),
                new VideoCardAd.BrandVideoCardAdListener() {
                    @Override
                    public void onKeyPercentProgress(float v) {

                    }

                    @Override
                    public void onImpression() {

                    }

                    @Override
                    public void onLearnMore(String s) {
                        interactionListener.onAdClicked(AdmixerVideoCardAd.this);
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSkip() {

                    }

                    @Override
                    public void onReplay() {

                    }
                });
        // 设置网络请求模式
        videoCardAd.setRequestMode(2);
        videoCardAd.setHorizontalVideoForbidden(false);
        videoCardAd.setShowLearnMoreButton(true);  // 是否展示下载按钮
        videoCardAd.setShowSkipButton(false);
        videoCardAd.setVideoScaleType(1);
    }

    /**
     * Static nested listener that holds its ad explicitly; being nested, it may call the private
     * dispatchBids.
     */
    public static class VideoCardLoadListener implements VideoCardAd.VideoCardAdLoadListener {

        private final AdmixerVideoCardAd ad;

        public VideoCardLoadListener(final AdmixerVideoCardAd ad) {
            this.ad = ad;
        }

        @Override
        public void onLoadSuccess(View view, int width, int height) {
            // impressionPending lets only the first of success or failure through, so an onFailed
            // that comes after a success is ignored.
            if (ad.impressionPending) {
                return;
            }
            ad.impressionPending = true;
            // The view comes from the SDK, and the width and height passed with it are not used.
            ad.setAdView(view);
            ad.dispatchBids(); // 竞价

            ad.loadListener.onAdTapped(ad);
        }

        @Override
        public void onFailed(int errorCode) {
            if (ad.impressionPending) {
                return;
            }
            ad.impressionPending = true;
            ad.loadListener.onAdErrorOccurred(ad, AdError2.create(ad, errorCode, String.valueOf(errorCode)));
        }

    }

}
