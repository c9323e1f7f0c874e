package app.ads.flow.base;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import ads.listener.AdListeners;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;

/**
 * Skeletal implementation of {@link AdRenderer} that reports a single impression per renderer
 * to its interaction listener.
 *
 * Concrete subclasses should extend this class to provide specific implementations for
 * creating and binding ad views.
 *
 * @param <T> the type of ad rendered by this renderer
 */
public abstract class AbstractAdImpressionRenderer<T extends FlowAdViewProvider> implements AdRenderer<T> {

    /**
     * Set before observing starts, so only the first trackImpression call per renderer is tracked;
     * later calls are ignored even for another view or ad.
     */
    public boolean impressionSent = false;
    @NotNull
    public final AdListeners.AdListener2<T> interactionListener;

    /**
     * The listener is final and receives the impression callback for this renderer.
     */
    public AbstractAdImpressionRenderer(@NotNull AdListeners.AdListener2<T> interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Tracks ad impression by observing the specified view and ad object.
     *
     * <p>If {@code impressionSent} is {@code false}, this method sets it to {@code true}, creates
     * an {@link ImpressionTracker} instance for the view's context and observes the specified view.
     * Once the impression is recorded, {@link AdListeners.AdListener2#onAdClosed} is called with
     * the ad object.</p>
     *
     * @param view the view to observe for ad impression
     * @param nativeAd the ad object to observe for ad impression
     */
    @Override
    public final void trackImpression(@NotNull View view, @NotNull T nativeAd) {
        if (impressionSent) {
            return;
        }
        impressionSent = true;
        // Asks for 50 percent visibility for 1000 ms before setImpressionRecorded is called.
        new ImpressionTracker(view.getContext()).addView(view, new ImpressionListener() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                // Always false; the once-only guard here is impressionSent, not the tracker.
                return false;
            }

            @Override
            public void recordImpression(@NotNull View view) {

            }

            @Override
            public void setImpressionRecorded() {
                // Reports the ad passed to trackImpression, not any later one.
                getInteractionListener().onAdClosed(nativeAd);
            }
        });
    }

    @NotNull
    public final AdListeners.AdListener2<T> getInteractionListener() {
        return interactionListener;
    }



}
