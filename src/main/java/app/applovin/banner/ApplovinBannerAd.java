/*
 * Wraps an AppLovinAdView in a FrameLayout and reports its first load result to the owning
 * controller's listeners. The constructor chooses the ad size from adType and then runs onPrepare,
 * which sizes the view, adds it to the container and installs the load and click listeners. Both
 * load callbacks share impressionPending, so once either has set it, later load callbacks return
 * without reporting.
 */
package app.applovin.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;

import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base3.ImpressionTrackedAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplovinBannerAd extends ImpressionTrackedAd {
    public final com.applovin.adview.AppLovinAdView adView4;
    public final android.widget.FrameLayout container;

    public ApplovinBannerAd(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ownerController, "ownerController");
        container = new FrameLayout(getAppContext());
        // ad type 1003 is shown as an MREC, everything else as a standard banner
        adView4 = new AppLovinAdView(adType == 1003 ? AppLovinAdSize.MREC : AppLovinAdSize.BANNER, getAppContext());
        // Called last, once container and adView4 exist; onPrepare must run only once because
        // adding a view that already has a parent throws IllegalStateException.
        onPrepare();
    }

    @Override
    public void releaseResources() {
        // The view is destroyed before listeners are notified.
        adView4.destroy();
        notifyListeners();
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onPrepare() {
        FrameLayout.LayoutParams params;
        // Wrap the width; the height follows the ad size
        if (adType == 1003) {
            AppLovinAdSize mrecSize = AppLovinAdSize.MREC;
            Intrinsics.checkNotNullExpressionValue(mrecSize, "AppLovinAdSize.MREC");
            // The MREC height from the SDK is in dp and is converted to pixels for the device
            // density.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(getAppContext(), mrecSize.getHeight()));
        } else {
            // Any other type gets a fixed height of 50 dp.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(getAppContext(), 50));
        }
        adView4.setLayoutParams(params);
        container.addView(adView4);
        adView4.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(@Nullable AppLovinAd appLovinAd) {
                if (impressionPending) return;
                impressionPending = true;
                // The container, not the bare AppLovinAdView, becomes the ad view, and success is
                // reported through onAdTapped.
                setAdView(container);
                loadListener.onAdTapped(ApplovinBannerAd.this);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (impressionPending) return;
                impressionPending = true;
                // The SDK error code serves as both code and message, e.g. code 5 gives message
                // "5".
                loadListener.onAdErrorOccurred(ApplovinBannerAd.this,
                        AdError2.create(ApplovinBannerAd.this, errorCode, String.valueOf(errorCode)));
            }
        });
        adView4.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public final void adClicked(AppLovinAd appLovinAd) {
                interactionListener.onAdClicked(ApplovinBannerAd.this);
            }
        });
    }

}
