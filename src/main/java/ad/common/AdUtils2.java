/*
 * Provides shared static helpers for ads code: a wrapping ID counter, lookups of integer and
 * string values from the app's manifest meta-data, a calendar-day comparison of two timestamps,
 * and a hook that signals readiness on a timed-out ad. The meta-data helpers read the context from
 * GlobalConfig, so they return defaults until that context is available and usable. The helpers
 * share no state apart from the ID counter.
 */
package ad.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

import ad.cache.Ad;
import app.ads.listener.AdCallback;
import app.ads.wrap.WrappedAdController;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class AdUtils2 {
    public static final AtomicLong ID_COUNTER = new AtomicLong(1);

    /**
     * Retries a compare-and-set until it wins, so concurrent callers each get a distinct value;
     * returns the value before the increment, which stays in 1..Long.MAX_VALUE - 1, e.g. at
     * Long.MAX_VALUE - 1 it returns that value and resets the counter to 1.
     */
    public static long nextId() {
        for (; ; ) {
            long current = ID_COUNTER.get();
            long next = current + 1;
            if (next > Long.MAX_VALUE - 1) {
                next = 1;
            }
            if (ID_COUNTER.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    /**
     * Returns 0 for an empty key or when any exception is thrown, including an app with no
     * meta-data, so 0 cannot be told apart from a stored 0.
     */
    public static int getMetaDataInt(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                Context context = GlobalConfig.getInstance().getGlobalContext();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return info.metaData.getInt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Same lookup as the int variant; an empty key, a missing key or any exception all yield an
     * empty string.
     */
    public static String getMetaDataString(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                Context context = GlobalConfig.getInstance().getGlobalContext();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return info.metaData.getString(key, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Compares year and day-of-year in the default time zone, so 23:59 and 00:01 of the next day
     * are different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date(time1));
        cal2.setTime(new Date(time2));
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static void closeTimedOutAd(@NonNull Ad ad) {
        // A wrapper is replaced by its loaded ad before the checks; if that ad is null or not an
        // AdCallback, nothing happens.
        if (ad instanceof WrappedAdController) {
            ad = ((WrappedAdController) ad).getLoadedAd();
        }

        if (ad instanceof AdCallback) {
            // only for platform id 50025
            if (ad.getAdPlatformId() == 50025) {
                ((AdCallback) ad).onAdReady();
            }
        }
    }
}
