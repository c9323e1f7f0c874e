/*
 * Forwards splash-ad callbacks to a WrappedAdListener, casting each ExtendedAd to
 * WrappedAdController and turning errors into onFailed with the message string. onEvent takes a
 * ViewAttachListener, casts it to FeedAd and reports onFeedLoaded. Callback and listener names
 * differ, so onImpression calls onDismissed and onClicked calls onShown; all seven handlers do
 * nothing when the delegate is null.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.ExtendedAd;
import ads.base.view.ViewAttachListener;
import ads.callback.SplashAdCallback;
import ads.error.AdError2;
import ads.manager.factory.FeedAd;
import app.ads.wrap.WrappedAdController;
import app.ads.wrap.WrappedAdListener;

/**
 * @see WrappedAdListener
 */
public class UploadAdapter implements SplashAdCallback<ExtendedAd> {

    /**
     * Public and nullable, so it can be replaced or cleared after the adapter is handed out.
     */
    @Nullable
    public WrappedAdListener delegate;

    public UploadAdapter(@Nullable WrappedAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(@NonNull AdError2 error) {
        if (delegate != null) {
            delegate.onFailed(error.getErrorMsg());
        }
    }

    @Override
    public void onEvent(@NonNull ViewAttachListener ad) {
        if (delegate != null) {
            delegate.onFeedLoaded((FeedAd) ad);
        }
    }

    @Override
    public void onTapped(@NonNull ExtendedAd ad) {
        if (delegate != null) {
            // Throws ClassCastException if the ExtendedAd is not a WrappedAdController.
            delegate.onLoaded((WrappedAdController) ad);
        }
    }

    @Override
    public void onAdOpened(@NonNull ExtendedAd ad) {
        if (delegate != null) {
            delegate.onClicked((WrappedAdController) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull ExtendedAd ad) {
        if (delegate != null) {
            delegate.onClosed((WrappedAdController) ad);
        }
    }

    @Override
    public void onImpression(@NonNull ExtendedAd ad) {
        if (delegate != null) {
            delegate.onDismissed((WrappedAdController) ad);
        }
    }

    @Override
    public void onClicked(@NonNull ExtendedAd ad) {
        if (delegate != null) {
            delegate.onShown((WrappedAdController) ad);
        }
    }
}
