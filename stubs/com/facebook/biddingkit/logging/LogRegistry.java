/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The appenders of the kit's log records. */
public final class LogRegistry {
    private static final List<LogAppender> APPENDERS = new CopyOnWriteArrayList<>();

    private LogRegistry() {
    }

    public static void register(LogAppender appender) {
        APPENDERS.add(appender);
    }
}
