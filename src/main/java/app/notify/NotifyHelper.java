/*
 * Decides whether each kind of reminder notification may be shown now, and supplies formatted CPU
 * temperature readings. Each shouldNotify method checks three things in the "app" preference
 * store: an on/off flag that defaults to true, a minimum gap since that kind was last shown, and a
 * minimum gap since the related feature was last used. The exit dialog reads the same last_*_time
 * keys. A true result writes the current time as the show time, so a call counts as showing the
 * notification and blocks repeats for its interval. One shared instance comes from getInstance.
 */
package app.notify;

import android.text.format.DateUtils;

import androidx.arch.core.module.SliceComponent;

import com.file.explorer.manager.space.clean.card.BatteryCompat;
import app.contract.CpuTempMonitor;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;
import app.stats.DeviceUtils;

import java.text.DecimalFormat;

public class NotifyHelper {

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile NotifyHelper instance;

    /**
     * Degrees a reading in the normal range must exceed to trigger the CPU reminder.
     */
    public int cpuThreshold = 40;

    /**
     * Battery level at or below which the battery reminder may fire.
     */
    public int batteryThreshold = 32;

    public PrefsStore prefs;

    public static NotifyHelper getInstance() {
        if (instance == null) {
            synchronized (NotifyHelper.class) {
                if (instance == null) {
                    instance = new NotifyHelper();
                }
            }
        }
        return instance;
    }

    public NotifyHelper() {
        prefs = PrefsProvider.getStore("app");
    }

    public boolean shouldNotifyBattery() {
        if (!prefs.getBoolean("notify_battery", true)) {
            return false;
        }
        long time = System.currentTimeMillis();
        long lastNotifyTime = prefs.getLong2("notify_battery_show_time");
        if (time - lastNotifyTime < DateUtils.DAY_IN_MILLIS) {
            return false;
        }
        long lastBatteryTime = prefs.getLong2("last_battery_time");
        if (time - lastBatteryTime < DateUtils.HOUR_IN_MILLIS) {
            return false;
        }
        BatteryCompat slice = SliceComponent.getDefault().getSlice(BatteryCompat.class);
        // Battery level is checked last, after the time gaps. For example, 30 passes because it is
        // not above 32, while 33 returns false.
        if (slice.getBatteryLevel() > batteryThreshold) {
            return false;
        }
        // Reached only on a true result, so a declined check leaves the show time unchanged.
        prefs.put("notify_battery_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifyBoost() {
        if (!prefs.getBoolean("notify_boost", true)) {
            return false;
        }
        long time = System.currentTimeMillis();
        long lastNotifyTime = prefs.getLong2("notify_boost_show_time");
        if (time - lastNotifyTime < DateUtils.DAY_IN_MILLIS) {
            return false;
        }
        long lastBoostTime = prefs.getLong2("last_boost_time");
        if (time - lastBoostTime < DateUtils.HOUR_IN_MILLIS) {
            return false;
        }
        prefs.put("notify_boost_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifyClean() {
        if (!prefs.getBoolean("notify_clean", true)) {
            return false;
        }
        long time = System.currentTimeMillis();
        long lastNotifyTime = prefs.getLong2("notify_clean_show_time");
        // Clean waits two days between shows and three hours after the last clean, longer than the
        // one day and one hour used for battery and boost.
        if (time - lastNotifyTime < DateUtils.DAY_IN_MILLIS * 2) {
            return false;
        }
        long lastBoostTime = prefs.getLong2("last_clean_time");
        if (time - lastBoostTime < DateUtils.HOUR_IN_MILLIS * 3) {
            return false;
        }
        prefs.put("notify_clean_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifyReminder() {
        if (!prefs.getBoolean("notify_reminder", true)) {
            return false;
        }
        float value = getInstance().getCpuValue();
        boolean isNormal = DeviceUtils.isInNormalRange(value);
        long time = System.currentTimeMillis();
        // An abnormal reading may notify only once a day, a normal one every three hours.
        long diff = isNormal ? 3 * DateUtils.HOUR_IN_MILLIS : DateUtils.DAY_IN_MILLIS;
        long lastNotifyTime = prefs.getLong2("notify_cpu_show_time");
        if (time - lastNotifyTime < diff) {
            return false;
        }
        long lastBoostTime = prefs.getLong2("last_cpu_time");
        if (time - lastBoostTime < DateUtils.HOUR_IN_MILLIS * 3) {
            return false;
        }
        // With a normal reading the temperature must exceed 40: for example, 38 returns false and
        // 45 passes. An abnormal reading skips this test and fires once the time gaps allow.
        if (!(value > cpuThreshold) && isNormal) {
            return false;
        }
        prefs.put("notify_cpu_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifySecurity() {
        if (!prefs.getBoolean("notify_security", true)) {
            return false;
        }
        long time = System.currentTimeMillis();
        long lastNotifyTime = prefs.getLong2("notify_security_show_time");
        if (time - lastNotifyTime < DateUtils.DAY_IN_MILLIS * 2) {
            return false;
        }
        long lastDetectTime = prefs.getLong2("last_security_time");
        if (time - lastDetectTime < 3 * DateUtils.HOUR_IN_MILLIS) {
            return false;
        }
        prefs.put("notify_security_show_time", System.currentTimeMillis());
        return true;
    }

    public float getCpuValue() {
        float temp = CpuTempMonitor.readTemperature();
        // -126 marks a failed reading
        if (temp != -126.0F) {
            return temp;
        }
        // The backup reading is returned without any check.
        return CpuTempMonitor.readBackupTemperature();
    }

    public String formatTemperature(float value) {
        // The pattern keeps one decimal and drops a leading zero, for example 45 gives "45.0℃" and
        // 0.5 gives ".5℃". On any exception the plain float string is used instead.
        DecimalFormat df = new DecimalFormat("#.0");
        try {
            return df.format(value) + "℃";
        } catch (Exception e) {
            return value + "℃";
        }
    }
}
