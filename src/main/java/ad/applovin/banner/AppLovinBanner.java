/*
 * Places an AppLovin MAX banner inside a FrameLayout and reports how its load turns out. The
 * constructor builds a MaxAdView whose format follows adType (1003 gives MREC, any other value
 * gives BANNER), then calls onPrepare, which sizes the view, puts it in the container and attaches
 * one listener. Load success and load failure share the impressionPending latch, so only the first
 * result reaches loadListener, while every click reaches interactionListener. releaseResources
 * destroys the view before it notifies listeners.
 */
package ad.applovin.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base3.ImpressionTrackedAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinBanner extends ImpressionTrackedAd {
    /**
     * Built on the application context and handed to setAdView only once a load succeeds, so the
     * host receives this wrapper rather than the MaxAdView itself.
     */
    public final FrameLayout container = new FrameLayout(AbstractAd.getAppContext());
    public final MaxAdView adView;

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        // Worked: adType 1003 gives a fixed 300 by 250 dp box that matches the MREC format picked
        // in the constructor; any other value gives the parent's full width (-1 is MATCH_PARENT)
        // and a height of 50 dp.
        if (this.adType == 1003) {
            this.adView.setLayoutParams(new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(AbstractAd.getAppContext(), 300), AppLovinSdkUtils.dpToPx(AbstractAd.getAppContext(), 250)));
        } else {
            this.adView.setLayoutParams(new FrameLayout.LayoutParams(-1, AppLovinSdkUtils.dpToPx(AbstractAd.getAppContext(), 50)));
        }
        // addView keeps the layout params set just above, so the container shows the view at that
        // size.
        this.container.addView(this.adView);
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@Nullable MaxAd ad) {
            }

            @Override
            public void onAdClicked(@Nullable MaxAd ad) {
                AppLovinBanner.this.interactionListener.onAdClicked(AppLovinBanner.this);
            }

            @Override
            public void onAdDisplayed(@Nullable MaxAd ad) {
            }

            @Override
            public void onAdHidden(@Nullable MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(@Nullable MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(@Nullable MaxAd ad, @Nullable MaxError error) {
            }

            @Override
            public void onAdLoadFailed(@Nullable String adUnitId, @NotNull MaxError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // impressionPending is a one-shot latch shared with onAdLoaded: whichever callback
                // fires first sets it, and any later load result, success or failure, is dropped.
                if (!AppLovinBanner.this.impressionPending) {
                    AppLovinBanner.this.impressionPending = true;
                    AppLovinBanner.this.loadListener.onAdErrorOccurred(AppLovinBanner.this, AdError2.create(AppLovinBanner.this, error.getCode(), error.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(@Nullable MaxAd ad) {
                if (!AppLovinBanner.this.impressionPending) {
                    AppLovinBanner.this.impressionPending = true;
                    // The container is registered before loadListener is told, so a listener
                    // reacting to the success already finds the view in place.
                    AppLovinBanner.this.setAdView(AppLovinBanner.this.container);
                    AppLovinBanner.this.loadListener.onAdTapped(AppLovinBanner.this);
                }
            }
        });
    }

    @Override
    public void releaseResources() {
        // The MaxAdView is destroyed first, then the listeners are notified.
        this.adView.destroy();
        notifyListeners();
    }

    public AppLovinBanner(@NotNull Activity activity, @NotNull AdController ownerController) {
        super(activity, ownerController);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(ownerController, "ownerController");
        // adType is read after super(...) returns, so the format follows whatever value the
        // superclass constructor leaves in it.
        this.adView = new MaxAdView(getAdUnitId(), this.adType == 1003 ? MaxAdFormat.MREC : MaxAdFormat.BANNER, activity);
        // adView must already be assigned here because onPrepare sizes it, adds it to the
        // container and sets its listener.
        onPrepare();
    }
}
