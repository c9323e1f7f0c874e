package ad.common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The ad SDK's log, on java.util.logging. AmberAdSdk sets its level; Level.OFF silences it.
 */
public final class AdLogger {
    private static final Logger LOGGER = Logger.getLogger("AmberAd");

    private AdLogger() {
    }

    public static void setLevel(Level level) {
        LOGGER.setLevel(level);
    }

    public static void error(String message) {
        LOGGER.severe(message);
    }

    public static void warn(String message) {
        LOGGER.warning(message);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void config(String message) {
        LOGGER.config(message);
    }

    public static void debug(String message) {
        LOGGER.fine(message);
    }

    public static void verbose(String message) {
        LOGGER.finest(message);
    }
}
