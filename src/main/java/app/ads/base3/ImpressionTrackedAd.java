/*
 * Adds impression tracking to ad views. setAdView wraps the given view for display and registers
 * the raw view with an ImpressionTracker. When the tracker reports an impression, this object
 * notifies the controller's load listener, runs the onImpressionRecorded hook and unregisters the
 * view. impressionRecorded is the flag that the tracker reads and sets through the listener.
 */
package app.ads.base3;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbelor.ads.view.AdViewWrapper;

import app.ads.stats.AdTrackRecorder;
import ads.controller.AdController;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;

/**
 * 曝光事件追踪广告.
 */
public abstract class ImpressionTrackedAd extends AdViewBase {

    @NonNull
    public AdTrackRecorder impressionTracker;

    // 记录曝光标识
    public boolean impressionRecorded;
    public volatile boolean impressionPending;

    public ImpressionTrackedAd(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        this.impressionTracker = new AdTrackRecorder(getAppContext(), this);
    }

    public void onImpressionRecorded() {
    }

    // 设置广告视图
    public void setAdView(View adView) {
        // adView is given a wrapper even when the argument is null; only a non-null view is
        // tracked.
        this.adView = new AdViewWrapper(getAppContext(), adView, this);
        // 跟踪曝光率
        if (adView != null) {
            trackImpressions(adView);
        }
    }

    /**
     * 跟踪曝光率
     */
    private void trackImpressions(@NonNull View adView) {
        final ImpressionTracker tracker = new ImpressionTracker(adView.getContext());
        tracker.addView(adView, new ImpressionListener() {

            @Override
            public boolean isImpressionRecorded() {
                return impressionRecorded;
            }

            @Override
            public void recordImpression(View instanceView) {
                if (ownerController.getLoadListener() != null) {
                    // The controller's load listener is notified, if one is set, before the
                    // subclass hook runs.
                    ownerController.getLoadListener().onAdClosed(ImpressionTrackedAd.this);
                }

                onImpressionRecorded();
                // 清理曝光跟踪
                tracker.removeView(instanceView);
            }

            @Override
            public void setImpressionRecorded() {
                impressionRecorded = true;
            }

            // Together with the next method, the view counts as seen once at least 50 percent of
            // it has stayed visible for 1000 ms.
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                // 展示最小多长时间
                return 1000;
            }
        });
    }
}
