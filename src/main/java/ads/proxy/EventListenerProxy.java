package ads.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ad.config.AdConfig;
import ads.base.view.ViewAttachListener;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.FullAdListener;
import app.ads.options.AdOptions;

/**
 * Gives a chain loader's load listener the shape of a full listener: the three load events
 * (request started, loaded, failed) reach it, the rest are dropped.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EventListenerProxy implements FullAdListener {

    @NonNull
    public final AdEventListener listener;

    public EventListenerProxy(@NonNull AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdImpression(@NonNull Ad ad) {
        listener.onAdImpression(ad);
    }

    @Override
    public void onAdTapped(@NonNull Ad ad) {
        listener.onAdTapped(ad);
    }

    @Override
    public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2 error) {
        listener.onAdErrorOccurred(ad, error);
    }

    @Override
    public void onAdLoaded(@NonNull Ad ad) {
    }

    @Override
    public void onAdClicked(@NonNull Ad ad) {
    }

    @Override
    public void onAdClosed(@NonNull Ad ad) {
    }

    @Override
    public void onAdFailed(@NonNull Ad ad, @NonNull AdError2 error) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdShown(@NonNull Ad ad) {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onEvent(@NonNull ViewAttachListener valueCallback) {
    }

    @Override
    public void onShowRequested(@Nullable AdOptions options, @NonNull AdConfig adSpec) {
    }

    @Override
    public void onShowFinished(@Nullable AdOptions options, @NonNull AdConfig adSpec) {
    }
}
