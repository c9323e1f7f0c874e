package app.stats;

import android.content.Context;
import android.os.Build;

/**
 * Device checks that choose between two forms of the same output.
 */
public final class DeviceChecks {

    private DeviceChecks() {
    }

    /**
     * Whether the feedback mail body goes out as its HTML markup: before Nougat it does, from
     * Nougat on it is converted to styled text first.
     */
    public static boolean shouldSendRawHtml(Context context) {
        return !DeviceUtils.isNougatOrLater();
    }

    /**
     * Whether reminders use the simple notification layout: from Android 12 a custom notification
     * only gets a small fixed area, and watches show a reduced one.
     */
    public static boolean useSimpleLayout(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || DeviceUtils.isWatchUiMode(context);
    }
}
