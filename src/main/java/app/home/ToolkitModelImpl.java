/*
 * Supplies the five toolkit cards and the device readings their texts are built from. Each card
 * pairs a lambda with an id (0 to 4), a title, an icon and an action label. The lambda takes the
 * entry and a quick flag and returns the card's description text. Readings come from preference
 * stores, ActivityManager, CpuTempMonitor and BatteryAppScanner. The boost card's lambda stores
 * its last full memory reading in boostUsage, which quick calls to getMemoryUsage then compare
 * against. The boost, battery and CPU cards show a fixed text for five minutes after the time
 * stored for their last action.
 */
package app.home;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.util.file.FileUtil;

import com.file.explorer.R;

import app.contract.CpuTempMonitor;
import app.model.ScanEntry;
import app.notify.NotifyHelper;
import app.permission.PermissionManager;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;
import app.scan.BatteryAppScanner;
import app.stats.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ToolkitModelImpl implements ToolkitContract.ToolkitModel {
    // -126为获取信息失败
    public float cpuTemperature = -126;
    /**
     * Last memory percentage computed by the boost card; it starts at 0.
     */
    public int boostUsage;

    @Override
    public List<ScanEntry> getCards() {
        // The ids 0 to 4 given here are the ones the presenter's click switch and the card update
        // events match against.
        List<ScanEntry> cards = new ArrayList<>();
        Resources r = Resource.getResource();
        Application context = AppContextLike.getAppContext();

        cards.add(new ScanEntry((ScanEntry entry, boolean quick) -> {
            // Without storage write permission, the card shows the no-permission text before any
            // size is read.
            if (!PermissionManager.hasPermission(context, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return r.getString(R.string.app_junk_no_permissions);
            }
            long garbageBytes = getCacheSize(false);
            // A stored size of -1 means no size was ever saved, so first-open text is shown. Zero,
            // or any other negative value, shows the no-junk text.
            if (garbageBytes <= 0) {
                if (garbageBytes == -1) {
                    return r.getString(R.string.app_junk_clean_desc_first_open);
                }
                return r.getString(R.string.app_no_junks);
            }
            return r.getString(R.string.app_junk_clean_desc, FileUtil.formatFileSize(garbageBytes));
        }, 0, r.getString(R.string.app_card_junk_clean), com.file.explorer.manager.space.clean.R.mipmap.ic_card_clean, r.getString(R.string.app_card_action_clean)));

        // Boost card: in quick mode, or within 300000 ms (five minutes) of the last boost time, it
        // shows the used text without reading memory.
        cards.add(new ScanEntry((ScanEntry entry, boolean quick) -> {
            if (quick) {
                return r.getString(R.string.app_phone_boost_desc_used);
            }

            PrefsStore preference = PrefsProvider.getStore("app");
            long time = preference.getLong2("last_boost_time");
            if (System.currentTimeMillis() - time < 300_000) {
                return r.getString(R.string.app_phone_boost_desc_used);
            }
            int memoryUsage = getMemoryUsage(false);
            // Saved so that quick getMemoryUsage calls can compare against it.
            this.boostUsage = memoryUsage;
            // Usage under 10 percent gets the low-usage text instead of a number.
            if (memoryUsage < 10) {
                return r.getString(R.string.app_phone_boost_desc_low_usage);
            }
            return r.getString(R.string.app_phone_boost_desc, String.valueOf(memoryUsage));
        }, 1, r.getString(R.string.app_card_phone_boost), com.file.explorer.manager.space.clean.R.mipmap.ic_card_boost, r.getString(R.string.app_card_action_boost)));

        // Scan days of -1 mean never scanned, 0 means scanned today, and any other count is shown
        // as days since the last scan.
        cards.add(new ScanEntry((ScanEntry entry, boolean quick) -> {
            int scanDay = getSecurityScanDays();
            if (scanDay < 0) {
                return r.getString(R.string.app_phone_security_scan);
            } else if (scanDay == 0) {
                return r.getString(R.string.app_security_safe);
            }
            return r.getString(R.string.app_phone_security_desc, String.valueOf(scanDay));
        }, 2, r.getString(R.string.app_card_security), R.mipmap.ic_card_security, r.getString(R.string.app_card_action_scan)));

        // Battery card: quick mode and the five-minute window after the last battery action both
        // show the battery-well text.
        cards.add(new ScanEntry((ScanEntry entry, boolean quick) -> {
            if (quick) {
                return r.getString(R.string.app_battery_well);
            }

            PrefsStore preference = PrefsProvider.getStore("app");
            long time = preference.getLong2("last_battery_time");
            if (System.currentTimeMillis() - time < 300_000) {
                return r.getString(R.string.app_battery_well);
            }
            int remainPower = getBatteryLevel(false);
            // The count is stored as the entry's tag, and the presenter reads it back when the
            // card is clicked.
            entry.setTag(remainPower);
            // A count of 0 or less shows the battery-well text instead of a number.
            if (remainPower <= 0) {
                return Resource.getString(R.string.app_battery_well);
            }
            return r.getString(R.string.app_phone_battery_desc, String.valueOf(remainPower));
        }, 3, r.getString(R.string.app_card_battery_saver), com.file.explorer.manager.space.clean.R.mipmap.ic_card_battery, r.getString(R.string.app_card_action_optimize)));

        cards.add(new ScanEntry((ScanEntry entry, boolean quick) -> {
            if (quick) {
                return r.getString(R.string.app_phone_cpu_temp_out_of_range);
            }

            PrefsStore preference = PrefsProvider.getStore("app");
            long time = preference.getLong2("last_cpu_time");
            if (System.currentTimeMillis() - time < 300_000) {
                return r.getString(R.string.app_phone_cpu_temp_out_of_range);
            }
            // Reads NotifyHelper's CPU value rather than getCpuTemperature. Only a value in
            // DeviceUtils' normal range is formatted into the text; any other value shows the
            // out-of-range text.
            float tempFloat = NotifyHelper.getInstance().getCpuValue();
            if (DeviceUtils.isInNormalRange(tempFloat)) {
                return r.getString(R.string.app_phone_cpu_desc, NotifyHelper.getInstance().formatTemperature(tempFloat));
            }
            return r.getString(R.string.app_phone_cpu_temp_out_of_range);
        }, 4, r.getString(R.string.app_card_cpu_cooler), com.file.explorer.manager.space.clean.R.mipmap.ic_card_cpu, r.getString(R.string.app_card_action_cool_down)));
        return cards;
    }

    @Override
    public int getMemoryUsage(boolean quick) {
        Application context = AppContextLike.getAppContext();
        // Returns 0 when there is no application context to query.
        if (null == context) {
            return 0;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long availableMem = mi.availMem;
        long totalMem = mi.totalMem;
        // Used share of total RAM, truncated: with total 4000 MB and 1000 MB available, (3000 /
        // 4000) * 100 = 75.
        int usedPersent = (int) ((totalMem - availableMem) / (float) totalMem * 100);
        // Quick mode caps the result below the boost card's last full reading. With boostUsage 80
        // and 75 used, it returns 75; with boostUsage 70 and 75 used, it returns 69.
        if (quick) {
            if (this.boostUsage > usedPersent) {
                return usedPersent;
            }
            return this.boostUsage - 1;
        }
        return usedPersent;
    }

    @Override
    public float getCpuTemperature(boolean quick) {
        // -126 is the failure value, so only then is the backup reading tried. The backup result
        // is returned as is.
        float t = CpuTempMonitor.readTemperature();
        if (t != -126) {
            return t;
        }
        return CpuTempMonitor.readBackupTemperature();
    }

    @Override
    public int getBatteryLevel(boolean quick) {
        if (quick) {
            // Quick mode skips the scan and reports 0, which the battery card treats as nothing to
            // show.
            return 0;
        }
        return BatteryAppScanner.getDrainingAppCount(AppContextLike.getAppContext());
    }

    @Override
    public long getCacheSize(boolean quick) {
        PrefsStore preference = PrefsProvider.getStore("clean");
        // Reads the size saved in the "clean" store, with -1 meaning never saved.
        return preference.getLong("clean_cache_size", -1L);
    }

    @Override
    public int getSecurityScanDays() {
        PrefsStore preference = PrefsProvider.getStore("security");
        long now = System.currentTimeMillis();
        long lastTime = preference.getLong("security_scan", -1L);
        // Returns -1 when no scan time is stored; otherwise whole elapsed days, so 36 hours since
        // the last scan gives 1.
        return lastTime < 0 ? -1 : (int) TimeUnit.MILLISECONDS.toDays(now - lastTime);
    }
}
