package ads.sdk.core.impression.handler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Watches one view on screen and reports when it becomes viewable (at least the listener's
 * percentage shown for the listener's time) and when it stops being so. Checks run on the main
 * thread until stop().
 */
public class ImpressionTracker {

    public static final long CHECK_INTERVAL_MS = 250;

    /**
     * The viewability rule and the place to report changes.
     */
    public interface ViewabilityListener {
        int getImpressionMinTimeViewed();

        int getImpressionMinPercentageViewed();

        void onViewableChanged(View view, boolean visible);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect rect = new Rect();
    @Nullable
    private View view;
    @Nullable
    private ViewabilityListener listener;
    private boolean viewable;
    private long visibleSince = -1;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkView();
            if (view != null) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public ImpressionTracker(@NonNull Context context) {
    }

    public void start(@NonNull View view, @NonNull ViewabilityListener listener) {
        stop();
        this.view = view;
        this.listener = listener;
        handler.post(check);
    }

    public void stop() {
        handler.removeCallbacks(check);
        view = null;
        listener = null;
        viewable = false;
        visibleSince = -1;
    }

    private void checkView() {
        View target = view;
        ViewabilityListener current = listener;
        if (target == null || current == null) {
            return;
        }
        boolean visible = isVisible(target, current.getImpressionMinPercentageViewed());
        long now = SystemClock.uptimeMillis();
        if (visible) {
            if (visibleSince < 0) {
                visibleSince = now;
            }
            if (!viewable && now - visibleSince >= current.getImpressionMinTimeViewed()) {
                viewable = true;
                current.onViewableChanged(target, true);
            }
        } else {
            visibleSince = -1;
            if (viewable) {
                viewable = false;
                current.onViewableChanged(target, false);
            }
        }
    }

    private boolean isVisible(@NonNull View target, int minPercentage) {
        if (!target.isShown() || target.getParent() == null || !target.getGlobalVisibleRect(rect)) {
            return false;
        }
        long area = (long) target.getWidth() * target.getHeight();
        if (area <= 0) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        return visibleArea * 100 >= (long) minPercentage * area;
    }
}
