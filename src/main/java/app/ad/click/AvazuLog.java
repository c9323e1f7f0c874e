package app.ad.click;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 日志打印类
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AvazuLog {

    /**
     * Logger 名称
     */
    public static final String LOG_PACKAGE = "com.amber.avazusdk";

    public static final String LOG_TAG = "AvazuSdk";

    public static final Logger logger = Logger.getLogger(LOG_PACKAGE);

    /**
     * 日志处理器
     */
    public static final LogHandler logHandler = new LogHandler();



    static {
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.OFF);
        logHandler.setLevel(Level.FINE);
        LogManager.getLogManager().addLogger(logger);
        addHandlerOnce(logger, logHandler);
    }

    public static void addHandlerOnce(@NonNull final Logger realLogger,
                                      @NonNull final Handler handler) {
        for (Handler containedHandler : realLogger.getHandlers()) {
            if (containedHandler.equals(handler)) {
                return;
            }
        }
        realLogger.addHandler(handler);
    }


    /**
     * providing a wrapper around android log.
     *
     * @param msg msg to print
     */
    public static void logVerbose(String msg) {
        logVerbose(msg, null);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg       msg to print
     * @param throwable (can be null)
     */
    public static void logVerbose(String msg, Throwable throwable) {
        logger.log(Level.FINEST, msg, throwable);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg msg to print
     */
    public static void logConfig(String msg) {
        logConfig(msg, null);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg       msg to print
     * @param throwable (can be null)
     */
    public static void logConfig(String msg, Throwable throwable) {
        logger.log(Level.CONFIG, msg, throwable);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg msg to print
     */
    public static void logError(String msg) {
        logError(msg, null);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg       msg to print
     * @param throwable (can be null)
     */
    public static void logError(String msg, Throwable throwable) {
        logger.log(Level.SEVERE, msg, throwable);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg msg to print
     */
    public static void logInfo(String msg) {
        logInfo(msg, null);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg       msg to print
     * @param throwable (can be null)
     */
    public static void logInfo(String msg, Throwable throwable) {
        logger.log(Level.INFO, msg, throwable);
    }

    /**
     * Set the log level specifying which message levels will be logged by the logger.
     * Message levels lower than this value will be discarded.
     * The native Java Logging Level Syntax.
     *
     * @param logLevel the new value for the log level.
     */
    public static void setLogLevel(final Level logLevel) {
        logger.setLevel(logLevel);
    }

    /**
     * Set the level specifying which message levels will be handled by the LogHandler.
     * messages level lower than this value will be discarded.
     * The native Java Logging Level Syntax.
     *
     * @param handlerLevel the new value for the log level.
     */
    @VisibleForTesting
    public static void setHandlerLevel(@NonNull final Level handlerLevel) {
        logHandler.setLevel(handlerLevel);
    }



    /**
     * providing a wrapper around android log.
     *
     * @param msg msg to print
     */
    public static void logDebug(String msg) {
        logDebug(msg, null);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg       msg to print
     * @param throwable (can be null)
     */
    public static void logDebug(String msg, Throwable throwable) {
        logger.log(Level.FINE, msg, throwable);
    }


    /**
     * providing a wrapper around android log.
     *
     * @param msg msg to print
     */
    public static void logWarning(String msg) {
        logWarning(msg, null);
    }

    /**
     * providing a wrapper around android log.
     *
     * @param msg       msg to print
     * @param throwable (can be null)
     */
    public static void logWarning(String msg, Throwable throwable) {
        logger.log(Level.WARNING, msg, throwable);
    }



    public static final class LogHandler extends Handler {
        public static final Map<Level, Integer> LEVEL_PRIORITY = new HashMap<>(7);
        static {
            LEVEL_PRIORITY.put(Level.FINEST, Log.VERBOSE);
            LEVEL_PRIORITY.put(Level.FINER, Log.VERBOSE);
            LEVEL_PRIORITY.put(Level.FINE, Log.VERBOSE);
            LEVEL_PRIORITY.put(Level.CONFIG, Log.DEBUG);
            LEVEL_PRIORITY.put(Level.INFO, Log.INFO);
            LEVEL_PRIORITY.put(Level.WARNING, Log.WARN);
            LEVEL_PRIORITY.put(Level.SEVERE, Log.ERROR);
        }

        @Override
        public void publish(final LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }
            int priority = Log.VERBOSE;
            if (LEVEL_PRIORITY.containsKey(record.getLevel())) {
                priority = LEVEL_PRIORITY.get(record.getLevel());
            }

            String message = record.getMessage() + "\n";
            Throwable t = record.getThrown();
            if (t != null) {
                message += Log.getStackTraceString(t);
            }
            Log.println(priority, LOG_TAG, message);
        }

        @Override
        public void flush() {
            // not used.
        }

        @Override
        public void close() {
            // not used.
        }
    }
}
