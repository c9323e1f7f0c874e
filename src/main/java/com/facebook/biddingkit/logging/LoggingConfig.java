/*
 * Initializes logging in one guarded sequence: set up the log system with the SDK and adapter
 * versions, register an appender for the publisher, initialize it with the context, then start
 * telemetry. Any exception during these steps is logged rather than thrown. The initialized flag
 * is read and written only through synchronized accessors.
 */
package com.facebook.biddingkit.logging;

import android.annotation.SuppressLint;
import android.content.Context;

public class LoggingConfig {

    public static final String TAG = "Logging";

    public static boolean initialized = false;

    public LoggingConfig() {
    }

    @SuppressLint("CatchGeneralException")
    public static void init(final Context context, final String versionNumber,
                            final String adapterVersionNumber, final String publisherId) {
        try {
            // The steps run in this order; if one throws, the later ones are skipped and the error
            // is only logged.
            LogSetup.init(context, versionNumber, adapterVersionNumber);
            LogRegistry.register(new LogAppender(publisherId));

            LogInitializer.initialize(context);
            LogTelemetry.start();
        } catch (Exception ex) {
            Logger2.logErrorWithThrowable(TAG, "Failed to initialize", ex);
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setInitialized(boolean initialized) {
        LoggingConfig.initialized = initialized;
    }
}
