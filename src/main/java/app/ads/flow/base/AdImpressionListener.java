package app.ads.flow.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * An interface for tracking ad impressions.
 */
public interface AdImpressionListener<T extends FlowAdViewProvider> {

    /**
     * Starts tracking the impression of an ad shown in the given view.
     *
     * @param view      The view that is displaying the ad.
     * @param nativeAd  The ad that is being displayed.
     */
    void trackImpression(@NonNull View view, @NonNull T nativeAd);
}
