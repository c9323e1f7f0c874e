/*
 * Keeps click and impression counters in SharedPreferences, each split into a count for today and
 * a lifetime count. Every getter increments its counter, saves it and returns the new value, so it
 * should be called once per event. AdTrackRecorder calls the getters when it reports clicks and
 * impressions.
 */
package app.ads.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ad.common.AdUtils2;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AdCountTracker {
    public static final AdCountStore store = new AdCountStore();

    public static final class AdCountStore {
        /**
         * Every counter lives in the one private preferences file named in AdTrackPrefKeys.
         */
        private final SharedPreferences getPrefs(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AdTrackPrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
            return sharedPreferences;
        }

        /**
         * Day counters are stored as "millis,count". An empty value starts the count at 1. If the
         * stored time falls on the same day as now, the count goes up by one; otherwise it
         * restarts at 1. The stored time always becomes now. Example: "T,4" with T earlier today
         * becomes "now,5" and returns 5.
         */
        public final long getClickCountToday(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = getPrefs(context);
            String cache = prefs.getString(AdTrackPrefKeys.KEY_CLICK_DAY, "");
            if (TextUtils.isEmpty(cache)) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                prefs.edit().putString(AdTrackPrefKeys.KEY_CLICK_DAY, System.currentTimeMillis() + ",1").apply();
                return 1L;
            }
            if (cache == null) {
                Intrinsics.throwNpe();
            }
            List<String> infos = StringsKt.split(cache, new String[]{","}, false, 0);
            // A value without a comma, or with non-numeric parts, throws here or at the count
            // parse below.
            long lastTime = Long.parseLong(infos.get(0));
            long now = System.currentTimeMillis();
            if (AdUtils2.isSameDay(lastTime, now)) {
                long count = Long.parseLong(infos.get(1)) + 1;
                prefs.edit().putString(AdTrackPrefKeys.KEY_CLICK_DAY, now + "," + count).apply();
                return count;
            } else {
                prefs.edit().putString(AdTrackPrefKeys.KEY_CLICK_DAY, now + ",1").apply();
                return 1L;
            }
        }

        /**
         * The lifetime count starts from 0 when absent, so the first call returns 1.
         */
        public final long getClickCountInLife(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = getPrefs(context);
            long count = prefs.getLong(AdTrackPrefKeys.KEY_CLICK_LIFE, 0) + 1;
            prefs.edit().putLong(AdTrackPrefKeys.KEY_CLICK_LIFE, count).apply();
            return count;
        }

        /**
         * Uses the same scheme as getClickCountToday, under the impression day key.
         */
        public final long getImpressionCountToday(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = getPrefs(context);
            String cache = prefs.getString(AdTrackPrefKeys.KEY_IMPRESSION_DAY, "");
            if (TextUtils.isEmpty(cache)) {
                prefs.edit().putString(AdTrackPrefKeys.KEY_IMPRESSION_DAY, System.currentTimeMillis() + ",1").apply();
                return 1L;
            }
            if (cache == null) {
                Intrinsics.throwNpe();
            }
            List<String> infos = StringsKt.split(cache, new String[]{","}, false, 0);
            long lastTime = Long.parseLong(infos.get(0));
            long now = System.currentTimeMillis();
            if (AdUtils2.isSameDay(lastTime, now)) {
                long count = Long.parseLong(infos.get(1)) + 1;
                prefs.edit().putString(AdTrackPrefKeys.KEY_IMPRESSION_DAY, now + "," + count).apply();
                return count;
            } else {
                prefs.edit().putString(AdTrackPrefKeys.KEY_IMPRESSION_DAY, now + ",1").apply();
                return 1L;
            }
        }

        /**
         * Works like getClickCountInLife, under the impression lifetime key.
         */
        public final long getImpressionCountInLife(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = getPrefs(context);
            long count = prefs.getLong(AdTrackPrefKeys.KEY_IMPRESSION_LIFE, 0) + 1;
            prefs.edit().putLong(AdTrackPrefKeys.KEY_IMPRESSION_LIFE, count).apply();
            return count;
        }
    }
}
