/*
 * Keeps two running eCPM sums, loads them from EcpmPreferences when the instance is built, and
 * writes them back after every update. recordEcpm is synchronized and feeds each event into both
 * sums. The cumulative sum grows only during the first day after first open, and each threshold it
 * crosses sends a one-time event. The other sum sends a revenue event whenever it reaches 0.05 and
 * then drops back to zero. EcpmReporter.reportEcpmEvent calls recordEcpm for every reported ad.
 */
package ads.ecpm;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.value.EcpmUploadTask;

import sdk.ads.core.common.EventTracker;

import java.util.concurrent.TimeUnit;

/**
 * ECPM 统计
 */
public class EcpmTracker {

    /**
     * Ascending thresholds paired one-to-one with EcpmEventKeys by suffix, e.g. ECPM_0_08 with
     * KEY_AC25_08.
     */
    public static final class EcpmThresholds {
        public static final double ECPM_0_02 = 0.02;
        public static final double ECPM_0_03 = 0.03;
        public static final double ECPM_0_05 = 0.05;
        public static final double ECPM_0_08 = 0.08;
        public static final double ECPM_0_1 = 0.1;
        public static final double ECPM_0_15 = 0.15;
        public static final double ECPM_0_2 = 0.2;
        public static final double ECPM_0_25 = 0.25;
        public static final double ECPM_0_3 = 0.3;
        public static final double ECPM_0_35 = 0.35;
        public static final double ECPM_0_4 = 0.4;
        public static final double ECPM_0_45 = 0.45;
    }

    /**
     * Each key is used both as the preference flag name and as the event name, so each event fires
     * at most once while its flag stays stored.
     */
    public static final class EcpmEventKeys {
        public static final String KEY_AC25_02 = "ecpm_user_ad_value_ac25_02";
        public static final String KEY_AC25_03 = "ecpm_user_ad_value_ac25_03";
        public static final String KEY_AC25_05 = "ecpm_user_ad_value_ac25_05";
        public static final String KEY_AC25_08 = "ecpm_user_ad_value_ac25_08";
        public static final String KEY_AC25_1 = "ecpm_user_ad_value_ac25_1";
        public static final String KEY_AC25_15 = "ecpm_user_ad_value_ac25_15";
        public static final String KEY_AC25_2 = "ecpm_user_ad_value_ac25_2";
        public static final String KEY_AC25_25 = "ecpm_user_ad_value_ac25_25";
        public static final String KEY_AC25_3 = "ecpm_user_ad_value_ac25_3";
        public static final String KEY_AC25_35 = "ecpm_user_ad_value_ac25_35";
        public static final String KEY_AC25_4 = "ecpm_user_ad_value_ac25_4";
        public static final String KEY_AC25_45 = "ecpm_user_ad_value_ac25_45";
    }

    /**
     * Created eagerly, and its constructor reads preferences, so the global context must be set
     * before this class loads.
     */
    public static final EcpmTracker INSTANCE = new EcpmTracker();

    public static EcpmTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Cumulative total, persisted under KEY_AC25_VALUE.
     */
    public double totalEcpm;
    /**
     * Rolling sum, persisted under KEY_AC30_VALUE.
     */
    public double dailyEcpm;

    public EcpmTracker() {
        this.totalEcpm = EcpmPreferences.getInstance().getAc25Value();
        this.dailyEcpm = EcpmPreferences.getInstance().getAc30Value();
    }

    /**
     * True only when the event comes more than 86,400,000 ms after first open; exactly one day
     * later, or an event time before first open, counts as not older.
     */
    public static boolean isOlderThanOneDay(@NonNull EcpmUploadTask.EcpmEventBean eventBean) {
        return eventBean.getAd_event_time() - AmberAdSdk.getInstance().getFirstOpenTime() > TimeUnit.DAYS.toMillis(1);
    }

    private void reportAccumulatedEcpm(@NonNull EcpmUploadTask.EcpmEventBean eventBean) {
        // Once past the first day the total is frozen and no threshold event can fire any more.
        if (isOlderThanOneDay(eventBean)) {
            return;
        }
        // The total is persisted before any threshold is checked, so the stored value already
        // includes this event.
        totalEcpm += eventBean.getEcpm();
        EcpmPreferences.getInstance().setAc25Value(totalEcpm);
        // Each threshold is checked on its own, so one large event can cross several at once;
        // going from 0.01 to 0.12 fires the 02, 03, 05, 08 and 1 events in that order.
        if (totalEcpm >= EcpmThresholds.ECPM_0_02
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_02)) {
            // The flag is written before the event is sent, so the event is not sent again for
            // this key even if the send fails.
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_02);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_02);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_03
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_03)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_03);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_03);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_05
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_05)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_05);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_05);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_08
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_08)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_08);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_08);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_1
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_1)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_1);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_1);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_15
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_15)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_15);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_15);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_2
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_2)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_2);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_2);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_25
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_25)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_25);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_25);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_3
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_3)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_3);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_3);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_35
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_35)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_35);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_35);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_4
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_4)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_4);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_4);
        }
        if (totalEcpm >= EcpmThresholds.ECPM_0_45
                && !EcpmPreferences.getInstance().isFlagSet(EcpmEventKeys.KEY_AC25_45)) {
            EcpmPreferences.getInstance().setFlag(EcpmEventKeys.KEY_AC25_45);
            EventTracker.trackSimpleEvent(EcpmEventKeys.KEY_AC25_45);
        }
    }

    /**
     * Has no date check: it adds every event, and at 0.05 or more it sends the whole sum and
     * resets to 0. For example, 0.03 plus 0.04 sends 0.07, and no remainder is carried over.
     */
    private void reportDailyEcpm(@NonNull EcpmUploadTask.EcpmEventBean eventBean) {
        dailyEcpm += eventBean.getEcpm();
        if (dailyEcpm >= EcpmThresholds.ECPM_0_05) {
            EventTracker.trackRevenue("ecpm_user_ad_value_ac30_05_new", dailyEcpm, "USD");
            dailyEcpm = 0;
        }
        // Persists after the possible reset, so the stored value is 0 right after a send.
        EcpmPreferences.getInstance().setAc30Value(dailyEcpm);
    }

    /**
     * @param eventBean 广告信息
     */
    public synchronized void recordEcpm(@NonNull EcpmUploadTask.EcpmEventBean eventBean) {
        // 用户累计 ECPM
        reportAccumulatedEcpm(eventBean);
        // ECPM 累计满 0.05 后上报并清零
        reportDailyEcpm(eventBean);
    }
}
