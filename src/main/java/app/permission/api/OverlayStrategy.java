package app.permission.api;

import android.content.Context;

/**
 * One way of checking the overlay permission; the first strategy that matches the device is used.
 */
public interface OverlayStrategy {

    boolean matches(Context context, String permission, int flags);

    boolean isGranted(Context context, String permission, int flags);
}
