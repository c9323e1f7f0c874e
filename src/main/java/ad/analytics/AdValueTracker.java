/*
 * Adds up paid-event revenue from Google Mobile Ads into two counters and turns it into analytics
 * events. onPaidEvent drops null and non-USD values, logs each value in dollars, and then passes
 * the same micros to a milestone counter and a rolling counter. Both counters are seeded from
 * AdValuePrefs and saved back to it. Milestone events fire once per install because of persisted
 * flags, while the rolling counter logs an event and resets each time it reaches its threshold.
 */
package ad.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdValue;
import com.lanbelor.ads.AmberAdSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 广告收入追踪器
 * 用于记录AC25和AC30的广告收入里程碑
 **/
public class AdValueTracker {

    public static final AdValueTracker INSTANCE = new AdValueTracker();

    // 常量定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdValueKeys {
        String KEY_AC25_01 = "user_ad_value_ac25_01";
        String KEY_AC25_02 = "user_ad_value_ac25_02";
        String KEY_AC25_05 = "user_ad_value_ac25_05";
        String KEY_AC25_1 = "user_ad_value_ac25_1";
        String KEY_AC25_15 = "user_ad_value_ac25_15";
        String KEY_AC25_2 = "user_ad_value_ac25_2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueThresholds {
        /**
         * Thresholds are in micros and are compared with summed getValueMicros values; at one
         * million micros per dollar, 10000 is 0.01 USD and 200000 is 0.20 USD.
         */
        long THRESHOLD_10K = 10000L;   // 1W
        long THRESHOLD_20K = 20000L;   // 2W
        long THRESHOLD_50K = 50000L;   // 5W
        long THRESHOLD_100K = 100000L; // 10W
        long THRESHOLD_150K = 150000L; // 15W
        long THRESHOLD_200K = 200000L; // 20W
    }

    public final double microsPerUnit = 1_000_000.0; // 微美元转换为美元

    // AC25的累计广告价值
    public long totalValueAc25;
    // AC30的累计广告价值
    public long totalValueAc30;

    public AdValueTracker() {
        // Totals are restored from storage so they keep growing across process restarts; since
        // INSTANCE is static, this runs when the class is first loaded.
        totalValueAc25 = AdValuePrefs.getInstance().getAc25Value();
        totalValueAc30 = AdValuePrefs.getInstance().getAc30Value();
    }

    public static AdValueTracker getInstance() {
        return INSTANCE;
    }

    /**
     * AC25里程碑追踪
     */
    private void trackAc25Milestones(@NonNull AdValue value) {
        // 检查是否在首次打开24小时内
        long firstOpenTime = AmberAdSdk.getInstance().getFirstOpenTime();
        // Only value earned within one day of the first-open time counts here; later events return
        // before the total changes, so this total stops growing once that window has passed.
        if (System.currentTimeMillis() - firstOpenTime > TimeUnit.DAYS.toMillis(1)) {
            return;
        }

        // Example: a stored total of 8000 plus a 3000-micro event gives 11000, which passes the
        // 10000 threshold and fires the first milestone on this call.
        totalValueAc25 += value.getValueMicros();
        AdValuePrefs.getInstance().saveAc25Value(totalValueAc25);

        // 里程碑检查 
        if (totalValueAc25 >= ValueThresholds.THRESHOLD_10K && !AdValuePrefs.getInstance().hasFlag(AdValueKeys.KEY_AC25_01)) {
            AdValuePrefs.getInstance().markFlag(AdValueKeys.KEY_AC25_01);
            EventLogger.logEventName(AdValueKeys.KEY_AC25_01);
        }
        if (totalValueAc25 >= ValueThresholds.THRESHOLD_20K && !AdValuePrefs.getInstance().hasFlag(AdValueKeys.KEY_AC25_02)) {
            AdValuePrefs.getInstance().markFlag(AdValueKeys.KEY_AC25_02);
            EventLogger.logEventName(AdValueKeys.KEY_AC25_02);
        }
        if (totalValueAc25 >= ValueThresholds.THRESHOLD_50K && !AdValuePrefs.getInstance().hasFlag(AdValueKeys.KEY_AC25_05)) {
            AdValuePrefs.getInstance().markFlag(AdValueKeys.KEY_AC25_05);
            EventLogger.logEventName(AdValueKeys.KEY_AC25_05);
        }
        if (totalValueAc25 >= ValueThresholds.THRESHOLD_100K && !AdValuePrefs.getInstance().hasFlag(AdValueKeys.KEY_AC25_1)) {
            AdValuePrefs.getInstance().markFlag(AdValueKeys.KEY_AC25_1);
            EventLogger.logEventName(AdValueKeys.KEY_AC25_1);
        }
        if (totalValueAc25 >= ValueThresholds.THRESHOLD_150K && !AdValuePrefs.getInstance().hasFlag(AdValueKeys.KEY_AC25_15)) {
            AdValuePrefs.getInstance().markFlag(AdValueKeys.KEY_AC25_15);
            EventLogger.logEventName(AdValueKeys.KEY_AC25_15);
        }
        if (totalValueAc25 >= ValueThresholds.THRESHOLD_200K && !AdValuePrefs.getInstance().hasFlag(AdValueKeys.KEY_AC25_2)) {
            AdValuePrefs.getInstance().markFlag(AdValueKeys.KEY_AC25_2);
            EventLogger.logEventName(AdValueKeys.KEY_AC25_2);
        }
    }

    /**
     * AC30价值追踪
     */
    private void trackAc30Value(@NonNull AdValue value) {
        totalValueAc30 += value.getValueMicros();

        // Example: events of 30000 and then 25000 micros reach 55000, which logs 0.055 and resets
        // the total to 0; the 5000 over the threshold is not carried forward.
        if (totalValueAc30 >= ValueThresholds.THRESHOLD_50K) {
            // 发送统计事件
            EventLogger.logValueFull(
                    "user_ad_value_ac30_05_new",
                    totalValueAc30 / microsPerUnit,
                    value.getCurrencyCode()
            );
            totalValueAc30 = 0; // 重置计数器
        }

        // 保存AC30累计价值
        AdValuePrefs.getInstance().saveAc30Value(totalValueAc30);
    }

    /**
     * synchronized because both totals are read-modify-write fields on a shared singleton, and
     * concurrent paid callbacks would otherwise lose increments.
     */
    public synchronized void onPaidEvent(@Nullable AdValue value) {

        // The currency check ignores case; a value in any other currency is dropped entirely and
        // reaches neither counter.
        if (value == null || !"USD".equalsIgnoreCase(value.getCurrencyCode())) {
            return;
        }

        double valueUsd = value.getValueMicros() / microsPerUnit;

        EventLogger.logValueFull(
                "user_ad_value_new",
                valueUsd,
                value.getCurrencyCode()
        );
        // Both trackers get the raw micros, not valueUsd; values are converted to dollars only
        // when an event is logged.
        trackAc25Milestones(value);
        trackAc30Value(value);
    }
}
