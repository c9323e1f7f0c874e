/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The executor the kit runs bid requests and notices on. */
public final class BackgroundTasks {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "BiddingKit");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundTasks() {
    }
}
