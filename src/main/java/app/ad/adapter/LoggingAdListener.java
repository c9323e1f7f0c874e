/*
 * Implements the item ad callback for CountedAd, with every method empty. View attach events,
 * open, close, click, error, impression and tap notifications are all received and ignored, and
 * nothing is stored or passed on.
 */
package app.ad.adapter;

import androidx.annotation.NonNull;

import ad.cache.CountedAd;
import ads.base.view.ViewAttachListener;
import ads.callback.ItemAdCallback;
import ads.error.AdError2;

public class LoggingAdListener implements ItemAdCallback<CountedAd> {

    @Override
    public void onEvent(@NonNull ViewAttachListener callback) {
    }

    @Override
    public void onAdOpened(@NonNull CountedAd ad) {
    }

    @Override
    public void onAdClosed(@NonNull CountedAd ad) {
    }

    @Override
    public void onClicked(@NonNull CountedAd ad) {
    }

    @Override
    public void onError(@NonNull AdError2 ad) {
    }

    @Override
    public void onImpression(@NonNull CountedAd ad) {
    }

    @Override
    public void onTapped(@NonNull CountedAd ad) {
    }
}
