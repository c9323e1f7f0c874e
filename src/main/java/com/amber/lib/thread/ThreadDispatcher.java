package com.amber.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main thread or on a shared pool of background threads.
 */
public final class ThreadDispatcher {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "amber-background-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadDispatcher() {
    }

    /**
     * Posts the runnable to the main thread.
     */
    public static void c(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Runs the runnable on a background thread.
     */
    public static void e(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
