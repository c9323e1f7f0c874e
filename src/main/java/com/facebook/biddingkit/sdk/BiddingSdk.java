package com.facebook.biddingkit.sdk;

import android.content.Context;

import com.facebook.biddingkit.logging.LoggingConfig;
import com.facebook.biddingkit.util.BackgroundTasks;
import com.facebook.biddingkit.util.Utils;

public class BiddingSdk {

    public static final int DEFAULT_TIMEOUT_MS = 10_000;

    /**
     * Guards one-time setup. Only the first initialize call takes effect; later calls with another
     * context or configuration are ignored.
     */
    public static boolean initialized = false;
    public static int timeoutMs = DEFAULT_TIMEOUT_MS;
    public static boolean testMode = false;
    /**
     * Volatile because getAppContext and getConfiguration read these without taking the class
     * lock.
     */
    public static volatile Context appContext = null;
    public static volatile String configuration = null;


    /**
     * Return the saved application context for further use.
     *
     * @return application context
     */
    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Get the app-level configuration
     *
     * @return configuration
     */
    public static String getConfiguration() {
        return configuration;
    }

    /**
     * Return the time out in milliseconds
     *
     * @return time out
     */
    public static synchronized int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Initializes BiddingSdk.
     *
     * @param context a {@link Context} object used to launch the SDK.
     */
    public static synchronized void initialize(Context context) {
        // An empty configuration is treated by ChartboostConfig like none, so the bid URL stays
        // empty.
        initializeWithConfiguration(context, "");
    }

    /**
     * Initializes BiddingSdk.
     *
     * @param context a {@link Context} object used to launch the SDK.
     * @param configuration an optional app-level configuration passed by publisher.
     */
    public static synchronized void initializeWithConfiguration(final Context context, final String configuration) {
        if (!initialized) {
            // Checked only on the first call; once initialized, a null context is ignored rather
            // than rejected.
            if (context == null) {
                throw new IllegalArgumentException("Missing Context");
            }
            // Keeps the application context, not the one passed in, so a short-lived context is
            // not held by this static field.
            appContext = context.getApplicationContext();

            initialized = true;
            BiddingSdk.configuration = configuration;

            // Logging setup runs on the background executor, so initialize returns before
            // LoggingConfig.init has run.
            BackgroundTasks.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    LoggingConfig.init(
                            context,
                            Utils.getAdvertisingId(context),
                            SdkVersion.VERSION,
                            configuration);
                }
            });

        }
    }

    public static synchronized boolean isTestMode() {
        return testMode;
    }

    public static synchronized void setTestMode(boolean testMode) {
        BiddingSdk.testMode = testMode;
        // Test mode also sets the logging initialized flag to the same value.
        LoggingConfig.setInitialized(testMode);
    }

    /**
     * Set time out in milliseconds
     *
     * @param timeoutMs time out to set
     */
    public static synchronized void setTimeoutMs(int timeoutMs) {
        // No range check. New ChartboostBidRequestBuilder instances take this as their tmax
        // default; existing builders keep the value they already have.
        BiddingSdk.timeoutMs = timeoutMs;
    }
}
