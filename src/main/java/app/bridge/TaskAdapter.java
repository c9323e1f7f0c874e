/*
 * Routes item-ad callbacks on CountedAd to the base3 AdEventListener, casting ads to AdViewBase
 * and passing only the error message on failure. onEvent is handled apart: its ViewAttachListener
 * argument is cast to TemplateAd and delivered as onAdResponse. The listener methods reached do
 * not share the callback names; for instance, onTapped calls onAdClosed2 and onClicked calls
 * onAdExposed.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.CountedAd;
import ads.base.view.ViewAttachListener;
import ads.callback.ItemAdCallback;
import ads.error.AdError2;
import ads.manager.factory.TemplateAd;
import app.ads.base3.AdEventListener;
import app.ads.base3.AdViewBase;

/**
 * @see AdEventListener
 */
public class TaskAdapter implements ItemAdCallback<CountedAd> {

    /**
     * Public and nullable; while null, each callback is ignored.
     */
    @Nullable
    public AdEventListener delegate;

    public TaskAdapter(@Nullable AdEventListener delegate) {
        this.delegate = delegate;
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
            delegate.onAdResponse((TemplateAd) ad);
        }
    }

    @Override
    public void onTapped(@NonNull CountedAd ad) {
        if (delegate != null) {
            // ClassCastException results if the CountedAd is not an AdViewBase; the same cast
            // guards every handler below.
            delegate.onAdClosed2((AdViewBase) ad);
        }
    }

    @Override
    public void onAdOpened(@NonNull CountedAd ad) {
        if (delegate != null) {
            delegate.onAdLoaded2((AdViewBase) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull CountedAd ad) {
        if (delegate != null) {
            delegate.onAdShown((AdViewBase) ad);
        }
    }

    @Override
    public void onImpression(@NonNull CountedAd ad) {
        if (delegate != null) {
            delegate.onAdClicked2((AdViewBase) ad);
        }
    }

    @Override
    public void onClicked(@NonNull CountedAd ad) {
        if (delegate != null) {
            delegate.onAdExposed((AdViewBase) ad);
        }
    }
}
