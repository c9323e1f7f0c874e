/*
 * Translates express-ad callbacks on AdVariant into AdLifecycleCallbacks calls, casting each ad to
 * BaseAdView2 and reducing errors to their message. The mapping does not follow the names:
 * onTapped goes to onInit, onAdOpened to onClose and onImpression to onDetach, so a change to
 * either interface needs this table checked. All eight handlers skip the call when the delegate is
 * null.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.AdVariant;
import ads.callback.ExpressAdCallback;
import ads.error.AdError2;
import app.ads.controller.AdLifecycleCallbacks;
import app.ads.controller.BaseAdView2;

public class ResultAdapter implements ExpressAdCallback<AdVariant> {

    /**
     * Public and nullable; may be swapped or cleared after construction.
     */
    @Nullable
    public AdLifecycleCallbacks delegate;

    public ResultAdapter(@Nullable AdLifecycleCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTapped(@NonNull AdVariant ad) {
        if (delegate != null) {
            // Throws ClassCastException if the AdVariant is not a BaseAdView2.
            delegate.onInit((BaseAdView2) ad);
        }
    }

    @Override
    public void onError(@NonNull AdError2 error) {
        if (delegate != null) {
            delegate.onMessage(error.getErrorMsg());
        }
    }

    @Override
    public void onClicked(@NonNull AdVariant ad) {
        if (delegate != null) {
            delegate.onClick((BaseAdView2) ad);
        }
    }

    @Override
    public void onLegacyShow(@NonNull AdVariant ad) {
        if (delegate != null) {
            delegate.onAttach((BaseAdView2) ad);
        }
    }

    @Override
    public void onAdOpened(@NonNull AdVariant ad) {
        if (delegate != null) {
            delegate.onClose((BaseAdView2) ad);
        }
    }

    @Override
    public void onLegacyLoad(@NonNull AdVariant ad) {
        if (delegate != null) {
            delegate.onShow((BaseAdView2) ad);
        }
    }

    @Override
    public void onLegacyClose(@NonNull AdVariant ad) {
        if (delegate != null) {
            delegate.onRelease((BaseAdView2) ad);
        }
    }

    @Override
    public void onImpression(@NonNull AdVariant ad) {
        if (delegate != null) {
            delegate.onDetach((BaseAdView2) ad);
        }
    }
}
