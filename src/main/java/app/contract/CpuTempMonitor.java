package app.contract;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.arch.app.components.AppContextLike;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the CPU temperature in degrees Celsius. Both readings return {@link #FAILED} when nothing
 * can be read.
 */
public final class CpuTempMonitor {
    public static final float FAILED = -126.0F;

    private static final String THERMAL_DIR = "/sys/class/thermal";

    private CpuTempMonitor() {
    }

    /**
     * The kernel's thermal zones: the first zone whose type names the CPU, else the first zone with
     * a plausible value. Millidegree values are scaled to degrees.
     */
    public static float readTemperature() {
        File[] zones = new File(THERMAL_DIR).listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones == null) {
            return FAILED;
        }
        float fallback = FAILED;
        for (File zone : zones) {
            float value = toCelsius(readLine(new File(zone, "temp")));
            if (value == FAILED) {
                continue;
            }
            String type = readLine(new File(zone, "type"));
            if (type != null && type.toLowerCase().contains("cpu")) {
                return value;
            }
            if (fallback == FAILED) {
                fallback = value;
            }
        }
        return fallback;
    }

    /**
     * The battery temperature from the sticky battery broadcast, which follows the CPU's closely
     * enough when no thermal zone can be read.
     */
    public static float readBackupTemperature() {
        Context context = AppContextLike.getAppContext();
        if (context == null) {
            return FAILED;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null || !battery.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
            return FAILED;
        }
        // tenths of a degree
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
    }

    private static float toCelsius(String text) {
        if (text == null) {
            return FAILED;
        }
        try {
            float value = Float.parseFloat(text.trim());
            if (value > 1000) {
                value /= 1000;
            }
            return value > 0 && value < 150 ? value : FAILED;
        } catch (NumberFormatException e) {
            return FAILED;
        }
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
