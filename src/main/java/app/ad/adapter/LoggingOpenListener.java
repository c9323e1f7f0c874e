/*
 * Implements the reward ad callback for BasicAd, with all six methods empty. Open, close, click,
 * error, impression and tap events are accepted and dropped, and no state is kept.
 */
package app.ad.adapter;

import androidx.annotation.NonNull;

import ad.cache.BasicAd;
import ads.callback.RewardAdCallback;
import ads.error.AdError2;

public class LoggingOpenListener implements RewardAdCallback<BasicAd> {

    @Override
    public void onAdOpened(@NonNull BasicAd ad) {
    }

    @Override
    public void onAdClosed(@NonNull BasicAd ad) {
    }

    @Override
    public void onClicked(@NonNull BasicAd ad) {
    }

    @Override
    public void onError(@NonNull AdError2 ad) {
    }

    @Override
    public void onImpression(@NonNull BasicAd ad) {
    }

    @Override
    public void onTapped(@NonNull BasicAd ad) {
    }
}
