package app.permission.api;

import android.content.Context;

/**
 * Adds flags to a request from the device and its permissions; returns the flags to add.
 */
public interface FlagPolicy {

    int adjust(Context context, String[] permissions, int flags);
}
