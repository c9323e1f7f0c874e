package app.handler;

import android.view.View;

/**
 * What ImpressionTracker asks of a tracked view: how much of it must show, for how long, and
 * where to report the impression.
 */
public interface ImpressionListener {

    /**
     * Percentage (0-100) of the view's area that must be on screen.
     */
    int getImpressionMinPercentageViewed();

    /**
     * Milliseconds the view must stay that visible.
     */
    int getImpressionMinTimeViewed();

    /**
     * True once the impression was counted; the tracker then stops looking at the view.
     */
    boolean isImpressionRecorded();

    void recordImpression(View view);

    void setImpressionRecorded();
}
