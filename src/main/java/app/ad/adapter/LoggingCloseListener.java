/*
 * Implements the splash ad callback for ExtendedAd, with all seven callbacks left empty. Each
 * event, from the view attach event through open, close, click, error, impression and tap, returns
 * at once without touching any state.
 */
package app.ad.adapter;

import androidx.annotation.NonNull;

import ad.cache.ExtendedAd;
import ads.base.view.ViewAttachListener;
import ads.callback.SplashAdCallback;
import ads.error.AdError2;

public class LoggingCloseListener implements SplashAdCallback<ExtendedAd> {

    @Override
    public void onEvent(@NonNull ViewAttachListener callback) {
    }

    @Override
    public void onAdOpened(@NonNull ExtendedAd ad) {
    }

    @Override
    public void onAdClosed(@NonNull ExtendedAd ad) {
    }

    @Override
    public void onClicked(@NonNull ExtendedAd ad) {
    }

    @Override
    public void onError(@NonNull AdError2 ad) {
    }

    @Override
    public void onImpression(@NonNull ExtendedAd ad) {
    }

    @Override
    public void onTapped(@NonNull ExtendedAd ad) {
    }
}
