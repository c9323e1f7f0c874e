/*
 * Adapts reward-ad callbacks on BasicAd into AdLifecycleListener2 calls: each callback checks the
 * nullable delegate, casts the ad to AbstractAdBase and invokes one listener method, and errors
 * are reduced to their message string.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.BasicAd;
import ads.callback.RewardAdCallback;
import ads.error.AdError2;
import app.ads.base.AbstractAdBase;
import app.ads.base.AdLifecycleListener2;

/**
 * @see AdLifecycleListener2
 */
public class DownloadAdapter implements RewardAdCallback<BasicAd> {

    /**
     * Public and nullable, so it may be set or cleared after construction; while null, every
     * callback is a no-op.
     */
    @Nullable
    public AdLifecycleListener2 delegate;

    public DownloadAdapter(@Nullable AdLifecycleListener2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(@NonNull AdError2 error) {
        if (delegate != null) {
            delegate.onError(error.getErrorMsg());
        }
    }

    @Override
    public void onTapped(@NonNull BasicAd ad) {
        if (delegate != null) {
            // The cast throws ClassCastException if the BasicAd is not an AbstractAdBase; the same
            // holds for every handler below.
            delegate.onAdLoaded((AbstractAdBase) ad);
        }
    }

    @Override
    public void onAdOpened(@NonNull BasicAd ad) {
        if (delegate != null) {
            delegate.onAdShow((AbstractAdBase) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull BasicAd ad) {
        if (delegate != null) {
            delegate.onAdRequest((AbstractAdBase) ad);
        }
    }

    @Override
    public void onImpression(@NonNull BasicAd ad) {
        if (delegate != null) {
            delegate.onAdClicked((AbstractAdBase) ad);
        }
    }

    @Override
    public void onClicked(@NonNull BasicAd ad) {
        if (delegate != null) {
            delegate.onAdClose((AbstractAdBase) ad);
        }
    }
}
