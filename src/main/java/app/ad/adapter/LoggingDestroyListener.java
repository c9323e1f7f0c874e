/*
 * Implements the video ad callback for TimedAd, with every method empty. It has no open callback,
 * only view attach, close, click, error, impression and tap, and each of them returns without
 * doing anything.
 */
package app.ad.adapter;

import androidx.annotation.NonNull;

import ad.cache.TimedAd;
import ads.base.view.ViewAttachListener;
import ads.callback.VideoAdCallback;
import ads.error.AdError2;

public class LoggingDestroyListener implements VideoAdCallback<TimedAd> {

    @Override
    public void onEvent(@NonNull ViewAttachListener callback) {
    }

    @Override
    public void onAdClosed(@NonNull TimedAd ad) {
    }

    @Override
    public void onClicked(@NonNull TimedAd ad) {
    }

    @Override
    public void onError(@NonNull AdError2 ad) {
    }

    @Override
    public void onImpression(@NonNull TimedAd ad) {
    }

    @Override
    public void onTapped(@NonNull TimedAd ad) {
    }
}
