package com.amber.lib.ticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs registered {@link AbsTimeTickerRunnable}s on the main thread, each on its own interval.
 */
public final class TimeTickerManager {

    private static final TimeTickerManager INSTANCE = new TimeTickerManager();

    private static final String PREFS = "_amber_lib_time_ticker";

    /** The registered runnables by name. */
    private final Map<String, AbsTimeTickerRunnable> runnables = new HashMap<>();

    private TimeTickerManager() {
    }

    public static TimeTickerManager w() {
        return INSTANCE;
    }

    /**
     * Registers the runnable, replacing the one registered under the same name, and schedules its
     * first tick: at once when it asks to run at once, otherwise after one interval.
     */
    public void z(Context context, AbsTimeTickerRunnable runnable) {
        synchronized (runnables) {
            AbsTimeTickerRunnable old = runnables.put(runnable.name, runnable);
            if (old != null) {
                old.cancel();
            }
        }
        runnable.start();
    }

    /**
     * True at most once per calendar day for a key: when the day stored under the key is not
     * today, today is stored and true returned; later calls on the same day return false.
     */
    public static boolean y(Context context, String key) {
        synchronized (INSTANCE) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            Calendar now = Calendar.getInstance();
            int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
            if (prefs.getInt(key, -1) == today) {
                return false;
            }
            prefs.edit().putInt(key, today).apply();
            return true;
        }
    }

    private void remove(AbsTimeTickerRunnable runnable) {
        synchronized (runnables) {
            if (runnables.get(runnable.name) == runnable) {
                runnables.remove(runnable.name);
            }
        }
    }

    /**
     * A job that the manager runs every interval on {@link #h}. Each tick calls
     * {@link #e(Context, int)}; returning false ends the job.
     */
    public abstract static class AbsTimeTickerRunnable implements Runnable {

        /** The type of the first tick of a job that runs at once. */
        private static final int TYPE_FIRST = 0;
        /** The type of a tick that comes after an interval. */
        private static final int TYPE_INTERVAL = 1;

        /** The main-thread handler that runs the ticks; others may post to it as well. */
        public static final Handler h = new Handler(Looper.getMainLooper());
        /** The same handler as {@link #h}. */
        public static final Handler handler = h;

        private final Context context;
        private final String name;
        private final boolean runNow;
        private final boolean repeat;
        private final long interval;
        private int nextType;
        private volatile boolean cancelled;

        /**
         * @param context  the context handed to each tick
         * @param name     the job's name; registering another job of the same name replaces it
         * @param runNow   whether the first tick runs at registration instead of after an interval
         * @param repeat   whether the job ticks again after each interval, or only once
         * @param interval the interval in milliseconds
         */
        public AbsTimeTickerRunnable(Context context, String name, boolean runNow, boolean repeat, long interval) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.name = name;
            this.runNow = runNow;
            this.repeat = repeat;
            this.interval = interval;
        }

        /**
         * One tick.
         *
         * @param context  the job's context
         * @param lastType what brought this tick: 0 for the first tick of a job that runs at once,
         *                 1 for a tick after an interval
         * @return true to keep the job, false to end it
         */
        public abstract boolean e(Context context, int lastType);

        @Override
        public final void run() {
            if (cancelled) {
                return;
            }
            boolean keep = e(context, nextType);
            if (keep && repeat && !cancelled) {
                nextType = TYPE_INTERVAL;
                h.postDelayed(this, interval);
            } else {
                INSTANCE.remove(this);
            }
        }

        void start() {
            h.removeCallbacks(this);
            cancelled = false;
            if (runNow) {
                nextType = TYPE_FIRST;
                h.post(this);
            } else {
                nextType = TYPE_INTERVAL;
                h.postDelayed(this, interval);
            }
        }

        void cancel() {
            cancelled = true;
            h.removeCallbacks(this);
        }
    }
}
