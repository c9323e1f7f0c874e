package com.amber.lib.appusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.ticker.TimeTickerManager;

/**
 * Reports the days on which the app is used, through the Firebase sink of
 * {@link StatisticalManager}. Days are counted in a fixed time zone, from the first day of use
 * (day 1). Once a day on which the app runs, the first event name is sent with the day number;
 * on the days listed by the report controller the second event name is sent as well. It works
 * through the context of {@link GlobalConfig}.
 */
public final class AppUseInfo {

    private static final AppUseInfo INSTANCE = new AppUseInfo();

    private static final int FLAG_FIREBASE = 4;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long CHECK_INTERVAL_MS = 60L * 60 * 1000;

    private static final String PREFS = "_amber_lib_app_use_info";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final String KEY_LAST_DAY = "last_day";
    private static final String KEY_REFERRER_SENT = "referrer_sent";

    private static final String PARAM_DAY = "day";
    private static final String EVENT_REFERRER = "install_referrer";
    private static final String PARAM_INSTALLER = "installer";

    private volatile int zoneOffset;
    private volatile int[] reportDays = new int[0];
    private volatile String[] eventNames;
    private boolean working;

    private AppUseInfo() {
    }

    public static AppUseInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The offset from UTC, in milliseconds, of the time zone in which days are counted.
     */
    public void setDefaultZoneOffset(int offsetMs) {
        zoneOffset = offsetMs;
    }

    /**
     * The day numbers (day 1 is the first day of use) on which the report event is sent.
     */
    public void setActiveReportController(int[] days) {
        reportDays = days != null ? days.clone() : new int[0];
    }

    /**
     * Starts reporting: checks the day now and then every hour.
     *
     * @param names the daily event name, then the report event name
     */
    public synchronized void startWork(String[] names) {
        eventNames = names.clone();
        Context context = GlobalConfig.getInstance().getGlobalContext();
        check(context);
        if (!working) {
            working = true;
            TimeTickerManager.w().z(context, new TimeTickerManager.AbsTimeTickerRunnable(context,
                    AppUseInfo.class.getName(), false, true, CHECK_INTERVAL_MS) {
                @Override
                public boolean e(Context context, int lastType) {
                    check(context);
                    return true;
                }
            });
        }
    }

    /**
     * Sends, once per install, which store installed the app.
     */
    @SuppressWarnings("deprecation")
    public void sendReferrer() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_REFERRER_SENT, false)) {
            return;
        }
        String installer = null;
        try {
            PackageManager manager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = manager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = manager.getInstallerPackageName(context.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            // Unknown installer: reported as empty.
        }
        prefs.edit().putBoolean(KEY_REFERRER_SENT, true).apply();
        Bundle params = new Bundle();
        params.putString(PARAM_INSTALLER, TextUtils.isEmpty(installer) ? "" : installer);
        StatisticalManager.getInstance().sendEvent(context, FLAG_FIREBASE, EVENT_REFERRER, params);
    }

    /**
     * Sends the day's events if they have not been sent today.
     */
    private synchronized void check(Context context) {
        String[] names = eventNames;
        if (names == null || names.length == 0) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        long today = Math.floorDiv(System.currentTimeMillis() + zoneOffset, DAY_MS);
        if (prefs.getLong(KEY_LAST_DAY, Long.MIN_VALUE) == today) {
            return;
        }
        long firstDay = prefs.getLong(KEY_FIRST_DAY, today);
        prefs.edit().putLong(KEY_FIRST_DAY, firstDay).putLong(KEY_LAST_DAY, today).apply();
        int dayNumber = (int) (today - firstDay + 1);

        Bundle params = new Bundle();
        params.putInt(PARAM_DAY, dayNumber);
        StatisticalManager.getInstance().sendEvent(context, FLAG_FIREBASE, names[0], params);
        if (names.length > 1 && isReportDay(dayNumber)) {
            Bundle report = new Bundle();
            report.putInt(PARAM_DAY, dayNumber);
            StatisticalManager.getInstance().sendEvent(context, FLAG_FIREBASE, names[1], report);
        }
    }

    private boolean isReportDay(int dayNumber) {
        for (int day : reportDays) {
            if (day == dayNumber) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
