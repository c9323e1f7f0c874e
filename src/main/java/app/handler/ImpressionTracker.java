package app.handler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Counts an impression for each added view once enough of it has been on screen for long
 * enough, as the view's ImpressionListener asks. Views are checked on the main thread every
 * 100 ms while any is tracked.
 */
public class ImpressionTracker {
    private static final long CHECK_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, ImpressionListener> listeners = new HashMap<>();
    // When each view was first seen visible enough; absent while it is not.
    private final Map<View, Long> visibleSince = new HashMap<>();
    private final Rect rect = new Rect();
    private boolean scheduled;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            checkViews();
            schedule();
        }
    };

    public ImpressionTracker(@NonNull Context context) {
    }

    /**
     * Starts tracking the view; a view added again gets the new listener.
     */
    public void addView(@NonNull View view, @NonNull ImpressionListener listener) {
        if (listener.isImpressionRecorded()) {
            return;
        }
        listeners.put(view, listener);
        visibleSince.remove(view);
        schedule();
    }

    public void removeView(@NonNull View view) {
        listeners.remove(view);
        visibleSince.remove(view);
    }

    public void clear() {
        listeners.clear();
        visibleSince.clear();
        handler.removeCallbacks(check);
        scheduled = false;
    }

    private void schedule() {
        if (!scheduled && !listeners.isEmpty()) {
            scheduled = true;
            handler.postDelayed(check, CHECK_INTERVAL_MS);
        }
    }

    private void checkViews() {
        long now = SystemClock.uptimeMillis();
        // Reported after the loop, since listeners may add or remove views.
        List<Map.Entry<View, ImpressionListener>> due = new ArrayList<>();
        Iterator<Map.Entry<View, ImpressionListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<View, ImpressionListener> entry = iterator.next();
            View view = entry.getKey();
            ImpressionListener listener = entry.getValue();
            if (listener.isImpressionRecorded()) {
                iterator.remove();
                visibleSince.remove(view);
                continue;
            }
            if (!isVisible(view, listener.getImpressionMinPercentageViewed())) {
                visibleSince.remove(view);
                continue;
            }
            Long since = visibleSince.get(view);
            if (since == null) {
                visibleSince.put(view, now);
            } else if (now - since >= listener.getImpressionMinTimeViewed()) {
                due.add(new AbstractMap.SimpleEntry<>(view, listener));
                iterator.remove();
                visibleSince.remove(view);
            }
        }
        for (Map.Entry<View, ImpressionListener> entry : due) {
            // Listeners act in one or the other, so both are called.
            entry.getValue().recordImpression(entry.getKey());
            entry.getValue().setImpressionRecorded();
        }
    }

    private boolean isVisible(View view, int minPercentage) {
        if (view == null || !view.isShown() || view.getParent() == null) {
            return false;
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long viewArea = (long) view.getWidth() * view.getHeight();
        if (viewArea <= 0) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        return visibleArea * 100 >= minPercentage * viewArea;
    }
}
