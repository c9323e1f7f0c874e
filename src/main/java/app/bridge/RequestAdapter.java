/*
 * Passes interstitial-ad callbacks on ActivityAd to an OwnedAdBinding one-for-one, with the same
 * method names, the same ad object and the full AdError2, adding only a null check on the
 * delegate; no cast or message extraction happens here.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.ActivityAd;
import ads.base.owned.OwnedAdBinding;
import ads.callback.InterstitialAdCallback;
import ads.error.AdError2;

public class RequestAdapter implements InterstitialAdCallback<ActivityAd> {

    /**
     * Public and nullable; leaving it null makes each callback silently drop the event.
     */
    @Nullable
    public OwnedAdBinding delegate;

    public RequestAdapter(@Nullable OwnedAdBinding delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(@NonNull AdError2 error) {
        if (delegate != null) {
            // Unlike the other adapters, the whole error object is forwarded, not only
            // getErrorMsg().
            delegate.onError(error);
        }
    }

    @Override
    public void onTapped(@NonNull ActivityAd ad) {
        if (delegate != null) {
            delegate.onTapped(ad);
        }
    }

    @Override
    public void onAdOpened(@NonNull ActivityAd ad) {
        if (delegate != null) {
            delegate.onAdOpened(ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull ActivityAd ad) {
        if (delegate != null) {
            delegate.onAdClosed(ad);
        }
    }

    @Override
    public void onImpression(@NonNull ActivityAd ad) {
        if (delegate != null) {
            delegate.onImpression(ad);
        }
    }

    @Override
    public void onClicked(@NonNull ActivityAd ad) {
        if (delegate != null) {
            delegate.onClicked(ad);
        }
    }
}
