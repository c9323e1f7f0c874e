package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

/**
 * Thread and context checks of the permission library.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isNotMainThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    /**
     * True for an activity (or a context wrapping one) that is neither finishing nor destroyed.
     * Any other context is not an activity, so false.
     */
    public static boolean isActivityAlive(Context context) {
        Activity activity = findActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A context requests can run from: a live activity, or any non-null context that is not an
     * activity (an application or service context).
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (findActivity(context) != null) {
            return isActivityAlive(context);
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
