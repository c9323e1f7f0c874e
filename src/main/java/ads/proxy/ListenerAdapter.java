package ads.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ad.common.AdLogger;
import ad.config.AdConfig;
import app.ad.base.BaseAdLoader;
import app.ad.placement.AdPosition;
import ads.base.view.ViewAttachListener;
import ads.error.AdError2;
import ads.listener.AdListeners.FullAdListener;
import app.ads.options.AdOptions;

/**
 * Stands between a loader and a listener: IN on the controllers' side of a chain, OUT on the
 * app's side of a placement loader. The OUT side marks its owner loader ready when an ad has
 * loaded, and stops passing events on once the owner is destroyed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ListenerAdapter implements FullAdListener {

    @NonNull
    public final FullAdListener delegate;
    @NonNull
    public final AdPosition position;
    @Nullable
    public BaseAdLoader owner;

    public ListenerAdapter(@NonNull FullAdListener delegate, @NonNull AdPosition position) {
        this.delegate = delegate;
        this.position = position;
    }

    public void setOwner(@Nullable BaseAdLoader owner) {
        this.owner = owner;
    }

    private boolean isReleased() {
        return owner != null && owner.isDestroyed();
    }

    @Override
    public void onAdImpression(@NonNull Ad ad) {
        if (isReleased()) {
            return;
        }
        delegate.onAdImpression(ad);
    }

    @Override
    public void onAdTapped(@NonNull Ad ad) {
        if (isReleased()) {
            return;
        }
        if (owner != null) {
            BaseAdLoader.setAdLoaded(owner, true);
        }
        delegate.onAdTapped(ad);
    }

    @Override
    public void onAdErrorOccurred(@Nullable Ad ad, @NonNull AdError2 error) {
        if (isReleased()) {
            return;
        }
        AdLogger.debug("[" + position + "] onAdErrorOccurred " + error);
        delegate.onAdErrorOccurred(ad, error);
    }

    @Override
    public void onAdLoaded(@NonNull Ad ad) {
        if (isReleased()) {
            return;
        }
        delegate.onAdLoaded(ad);
    }

    @Override
    public void onAdClicked(@NonNull Ad ad) {
        if (isReleased()) {
            return;
        }
        delegate.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(@NonNull Ad ad) {
        if (isReleased()) {
            return;
        }
        delegate.onAdClosed(ad);
    }

    @Override
    public void onAdFailed(@Nullable Ad ad, @NonNull AdError2 error) {
        if (isReleased()) {
            return;
        }
        delegate.onAdFailed(ad, error);
    }

    @Override
    public void onAdStarted() {
        if (isReleased()) {
            return;
        }
        delegate.onAdStarted();
    }

    @Override
    public void onAdShown(@NonNull Ad ad) {
        if (isReleased()) {
            return;
        }
        delegate.onAdShown(ad);
    }

    @Override
    public void onAdDismissed() {
        if (isReleased()) {
            return;
        }
        delegate.onAdDismissed();
    }

    @Override
    public void onEvent(@NonNull ViewAttachListener valueCallback) {
        if (isReleased()) {
            return;
        }
        delegate.onEvent(valueCallback);
    }

    @Override
    public void onShowRequested(@Nullable AdOptions options, @NonNull AdConfig adSpec) {
        if (isReleased()) {
            return;
        }
        delegate.onShowRequested(options, adSpec);
    }

    @Override
    public void onShowFinished(@Nullable AdOptions options, @NonNull AdConfig adSpec) {
        if (isReleased()) {
            return;
        }
        delegate.onShowFinished(options, adSpec);
    }
}
