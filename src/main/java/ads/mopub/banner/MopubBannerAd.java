/*
 * Wraps a MoPubView banner as an impression-tracked ad. onPrepare runs from the constructor. It
 * replaces any previous view and tracker, creates a view with auto-refresh off, and wires the
 * banner callbacks to the base class's load and interaction listeners. The impression tracker
 * turns auto-refresh on only while the view is viewable, and releaseResources destroys the view,
 * stops the tracker and then notifies listeners.
 */
package ads.mopub.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.lanbelor.ads.AmberAdSdk;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ad.common.AdLogger;
import app.ads.base3.ImpressionTrackedAd;
import ads.sdk.core.impression.handler.ImpressionTracker;

public class MopubBannerAd extends ImpressionTrackedAd {
    public MoPubView bannerView;

    public ImpressionTracker impressionTracker2;

    /**
     * Ensures load is reported once: whichever of loaded or failed arrives first wins, and later
     * load callbacks are ignored. onPrepare never resets it.
     */
    public boolean bannerLoadHandled;

    public final String logTag = "MoPubBannerAd::";

    public MopubBannerAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);

        onPrepare();
    }

    @Override
    public void onPrepare() {
        AdLogger.verbose(logTag + " initAd");

        // A previous banner is destroyed before the new one replaces it, so repeated onPrepare
        // calls do not leave a live view behind.
        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }

        bannerView = new MoPubView(getViewContext());
        bannerView.setTesting(AmberAdSdk.getInstance().isTestAd());
        bannerView.setAdUnitId(getAdUnitId());
        // Auto-refresh starts off and is switched later by viewability changes in
        // setupImpressionTracker.
        bannerView.setAutorefreshEnabled(false);
        AdLogger.verbose(logTag + " placementId = " + sdkPlacementId);
        // Must follow view creation, because the tracker is started on the current bannerView.
        setupImpressionTracker();

        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            /**
             * Called when a banner ad is loaded successfully but before it has been presented to the
             * user. Use this method as an indicator to add your MoPubView to the view hierarchy if it
             * isn't already there.
             * @param banner
             */
            @Override
            public void onBannerLoaded(@NonNull MoPubView banner) {
                AdLogger.verbose(logTag + " MoPub onBannerLoaded");

                // step1: handle banner load callback only once.
                if (bannerLoadHandled) {
                    return;
                }
                bannerLoadHandled = true;

                // The view is handed to the base class before the listener is called, so it is
                // already in place when the listener reacts.
                setAdView(bannerView);
                loadListener.onAdTapped(MopubBannerAd.this);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                AdLogger.verbose(logTag + " MoPub onBannerFailed " + errorCode.toString());

                // step1: handle banner load callback only once.
                if (bannerLoadHandled) {
                    return;
                }
                bannerLoadHandled = true;

                // The reported error carries the SDK's integer code together with its string form.
                loadListener.onAdErrorOccurred(MopubBannerAd.this, AdError2.create(MopubBannerAd.this, errorCode.getIntCode(), errorCode.toString()));
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                interactionListener.onAdClicked(MopubBannerAd.this);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
    }

    private void setupImpressionTracker() {
        // Stops the tracker from an earlier onPrepare so it no longer watches a destroyed view.
        if (null != impressionTracker2) {
            impressionTracker2.stop();
        }

        impressionTracker2 = new ImpressionTracker(AbstractAd.getAppContext());
        impressionTracker2.start(bannerView, new ImpressionTracker.ViewabilityListener() {
            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 1;
            }

            @Override
            public void onViewableChanged(View view, boolean visible) {
                // Only the current banner's refresh is toggled, so ads rotate while it is visible
                // and pause while it is hidden.
                if (view == bannerView) {
                    bannerView.setAutorefreshEnabled(visible);
                    AdLogger.verbose(logTag + " onViewableChanged:" + visible);
                }
            }
        });
    }

    private Context getViewContext() {
        Context context = getActivity();
        // Prefers the activity context for the view and falls back to the application context when
        // there is no activity.
        return null == context ? AbstractAd.getAppContext() : context;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void releaseResources() {
        // The view and tracker fields are left set after being destroyed and stopped; listeners
        // are notified only after both are shut down.
        if (null != bannerView) {
            bannerView.destroy();
        }

        if (null != impressionTracker2) {
            impressionTracker2.stop();
        }

        notifyListeners();
    }
}
