/*
 * Converts video-ad callbacks into calls on the flow AdEventListener. Ad callbacks cast TimedAd to
 * TimedFlowAd, while onEvent receives a ViewAttachListener and casts it to ListAd; errors pass
 * only their message string. Every handler returns without effect when the delegate is null.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.TimedAd;
import ads.base.view.ViewAttachListener;
import ads.callback.VideoAdCallback;
import ads.error.AdError2;
import ads.manager.factory.ListAd;
import app.ads.flow.base.AdEventListener;
import app.ads.flow.base.TimedFlowAd;

/**
 * @see app.ads.flow.base.AdEventListener
 */
public class StreamAdapter implements VideoAdCallback<TimedAd> {

    /**
     * This is app.ads.flow.base.AdEventListener, not the app.ads.base3 type of the same simple
     * name used by TaskAdapter.
     */
    @Nullable
    public AdEventListener delegate;

    public StreamAdapter(@Nullable AdEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTapped(@NonNull TimedAd ad) {
        if (delegate != null) {
            delegate.onAdShown((TimedFlowAd) ad);
        }
    }

    @Override
    public void onError(@NonNull AdError2 error) {
        if (delegate != null) {
            delegate.onError(error.getErrorMsg());
        }
    }

    @Override
    public void onEvent(@NonNull ViewAttachListener ad) {
        if (delegate != null) {
            // The attach-listener event is reported as onLoadFailed; a non-ListAd argument throws
            // ClassCastException.
            delegate.onLoadFailed((ListAd) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull TimedAd ad) {
        if (delegate != null) {
            delegate.onAdClosed((TimedFlowAd) ad);
        }
    }

    @Override
    public void onImpression(@NonNull TimedAd ad) {
        if (delegate != null) {
            delegate.onAdLoaded((TimedFlowAd) ad);
        }
    }

    @Override
    public void onClicked(@NonNull TimedAd ad) {
        if (delegate != null) {
            delegate.onAdClicked((TimedFlowAd) ad);
        }
    }
}
