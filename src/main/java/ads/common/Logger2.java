package ads.common;

import ad.common.AdLogger;

/**
 * The house-ad SDK's log with tags; it writes to the ad SDK's log (ad.common.AdLogger).
 */
public final class Logger2 {

    public static final String DEFAULT_TAG = "ADSDK";

    private Logger2() {
    }

    private static String format(String tag, String msg) {
        return tag + ": " + msg;
    }

    public static void log(String msg) {
        AdLogger.debug(format(DEFAULT_TAG, msg));
    }

    public static void log(String tag, String msg) {
        AdLogger.debug(format(tag, msg));
    }

    public static void d(String tag, String msg) {
        AdLogger.debug(format(tag, msg));
    }

    public static void debug(String tag, String msg) {
        AdLogger.debug(format(tag, msg));
    }

    public static void i(String tag, String msg) {
        AdLogger.info(format(tag, msg));
    }

    public static void info(String tag, String msg) {
        AdLogger.info(format(tag, msg));
    }

    public static void warn(String msg) {
        AdLogger.warn(format(DEFAULT_TAG, msg));
    }

    public static void warn(String tag, String msg) {
        AdLogger.warn(format(tag, msg));
    }

    public static void e(String tag, String msg) {
        AdLogger.error(format(tag, msg));
    }

    public static void error(String tag, String msg) {
        AdLogger.error(format(tag, msg));
    }

    public static void logError(String tag, String msg) {
        AdLogger.error(format(tag, msg));
    }
}
