package ads.sdk.core;

import android.content.Context;
import android.view.View;

import com.sdk.api.BannerView;
import com.sdk.api.NativeAd;

import ads.banner.ImpressionTracker;

/**
 * Watches a native house ad's view until it has been seen, then reports the impression: the
 * banner impression check, told through the native ad's listener.
 */
public class DetailsDialog extends ImpressionTracker {

    /**
     * Kept here because the tracker holds its listener weakly.
     */
    private final BannerView.ImpressionListener adapter;

    /**
     * @param delayed true to skip the immediate check, so the first check waits one interval
     */
    public DetailsDialog(Context context, View view, NativeAd.ImpressionListener listener, boolean delayed) {
        this(context, view, new Adapter(listener), delayed);
    }

    private DetailsDialog(Context context, View view, Adapter adapter, boolean delayed) {
        super(context, view, adapter);
        this.adapter = adapter;
        this.yahooAd = delayed;
    }

    public void start() {
        startCheck();
    }

    public void stop(String reason) {
        stopCheck(reason);
    }

    public void resume() {
        resumeImpressionCheck();
    }

    public void pause() {
        pauseImpressionCheck();
    }

    private static final class Adapter implements BannerView.ImpressionListener {
        private final NativeAd.ImpressionListener listener;

        Adapter(NativeAd.ImpressionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoggingImpression() {
            if (listener != null) {
                listener.onLoggingImpression();
            }
        }
    }
}
