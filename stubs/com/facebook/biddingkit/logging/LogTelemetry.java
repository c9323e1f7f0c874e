/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.logging;

/** Starts the kit's telemetry. The stand-in sends none. */
public final class LogTelemetry {
    private LogTelemetry() {
    }

    public static void start() {
    }
}
