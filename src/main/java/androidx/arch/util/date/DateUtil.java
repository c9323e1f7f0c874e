package androidx.arch.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm", in the default time zone.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
