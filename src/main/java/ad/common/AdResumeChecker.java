package ad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ads.analytics.AdEventTracker;

/**
 * Tells an ad's tracker when the user comes back to the app after clicking the ad: a click
 * schedules the tracker, and the next time the app returns to the foreground after having left
 * it, every scheduled tracker gets onClickReturn once.
 */
public final class AdResumeChecker extends ActivityCallbacksAdapter {
    private static final AdResumeChecker INSTANCE = new AdResumeChecker();

    private final List<AdEventTracker> pending = new ArrayList<>();
    private int startedActivities;
    private boolean leftApp;
    private boolean watching;

    private AdResumeChecker() {
    }

    @NonNull
    public static AdResumeChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the app's activities; later calls do nothing.
     */
    public synchronized void watch(@NonNull Context context) {
        if (watching) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            watching = true;
        }
    }

    /**
     * Called on an ad click; the tracker hears back when the user returns.
     */
    public synchronized void schedule(@NonNull AdEventTracker tracker) {
        if (!pending.contains(tracker)) {
            pending.add(tracker);
        }
        leftApp = false;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        List<AdEventTracker> returned = null;
        synchronized (this) {
            startedActivities++;
            if (startedActivities == 1 && leftApp && !pending.isEmpty()) {
                returned = new ArrayList<>(pending);
                pending.clear();
            }
            leftApp = false;
        }
        if (returned != null) {
            for (AdEventTracker tracker : returned) {
                tracker.onClickReturn();
            }
        }
    }

    @Override
    public synchronized void onActivityStopped(@NonNull Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && !pending.isEmpty()) {
            leftApp = true;
        }
    }
}
