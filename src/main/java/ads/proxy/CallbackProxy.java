package ads.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ad.config.AdConfig;
import ads.base.view.ViewAttachListener;
import ads.callback.AdCallback;
import ads.error.AdError2;
import ads.listener.AdListeners.FullAdListener;
import app.ad.callback.AdCloseListener;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdOpenListener;
import app.ads.options.AdOptions;

/**
 * Turns a loader's internal ad events into the app's AdCallback (and the close, open and event
 * listeners it may also be): request started to onAdClosed, loaded to onTapped, load or show
 * failure to onError, impression to onAdOpened, click to onImpression, dismissed to onClicked,
 * space view ready to onEvent (the meanings the app.bridge adapters give those names).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CallbackProxy implements FullAdListener {

    @NonNull
    public final AdCallback callback;

    public CallbackProxy(@NonNull AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdImpression(@NonNull Ad ad) {
        if (callback instanceof AdCloseListener) {
            ((AdCloseListener) callback).onAdClosed(ad);
        }
    }

    @Override
    public void onAdTapped(@NonNull Ad ad) {
        callback.onTapped(ad);
    }

    @Override
    public void onAdErrorOccurred(@Nullable Ad ad, @NonNull AdError2 error) {
        callback.onError(error);
    }

    @Override
    public void onAdClosed(@NonNull Ad ad) {
        if (callback instanceof AdOpenListener) {
            ((AdOpenListener) callback).onAdOpened(ad);
        }
    }

    @Override
    public void onAdClicked(@NonNull Ad ad) {
        callback.onImpression(ad);
    }

    @Override
    public void onAdLoaded(@NonNull Ad ad) {
        callback.onClicked(ad);
    }

    @Override
    public void onAdFailed(@Nullable Ad ad, @NonNull AdError2 error) {
        callback.onError(error);
    }

    @Override
    public void onEvent(@NonNull ViewAttachListener valueCallback) {
        if (callback instanceof AdEventListener) {
            ((AdEventListener) callback).onEvent(valueCallback);
        }
    }

    @Override
    public void onAdShown(@NonNull Ad ad) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onShowRequested(@Nullable AdOptions options, @NonNull AdConfig adSpec) {
    }

    @Override
    public void onShowFinished(@Nullable AdOptions options, @NonNull AdConfig adSpec) {
    }
}
