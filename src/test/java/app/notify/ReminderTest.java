package app.notify;

import static com.file.explorer.manager.space.clean.home.Shell.draw;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static com.file.explorer.manager.space.clean.home.Shell.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.Shell;
import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.AppTestCase;
import app.notify.reminder.ReminderNotifier;
import app.prefs.PrefsProvider;

/**
 * Each minute the app's ticker asks NotifyHelper whether to remind the user, and the reminder
 * (a notification whose full-screen popup is NotifyToolkitActivity) leads to the tool.
 */
public class ReminderTest extends AppTestCase {

    @Before
    public void installedAnHourAgoWithLowBattery() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        PrefsProvider.getStore("app").put("first_open_time", System.currentTimeMillis() - 3_600_000L);
        // The CPU reminder follows the machine's own temperature: switched off here.
        PrefsProvider.getStore("app").put("notify_reminder", false);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
        for (String name : new String[]{"com.example.game", "com.example.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Lets up to ten minutes pass until the ticker hands the reminder check to the toolkit service;
     * runs both services as the system would and returns the reminder posted.
     */
    private static Notification tickerReminder() {
        Application app = RuntimeEnvironment.getApplication();
        for (int minute = 0; minute < 10; minute++) {
            idle(60_000);
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.hasExtra(ToolkitService.EXTRA_TARGET_INTENT)) {
                    Robolectric.buildService(ToolkitService.class, started).create().startCommand(0, 1).destroy();
                    Intent check;
                    do {
                        check = shadowOf(app).getNextStartedService();
                    } while (!check.getComponent().getClassName().equals(NotifyTimeTickerService.class.getName()));
                    return reminder(check);
                }
            }
        }
        return null;
    }

    /** Runs the reminder check; the reminder it posts, or null. */
    private static Notification reminder(Intent check) {
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        Robolectric.buildService(NotifyTimeTickerService.class, check).create().get().onHandleIntent(check);
        return notification(ReminderNotifier.REMIND_NOTIFY_ID);
    }

    @Test
    public void lowBatteryReminderOpensTheBatterySaver() {
        Notification reminder = tickerReminder();
        View bar = draw(reminder);
        String tip = ((TextView) bar.findViewById(R.id.tv_reminder_tip)).getText().toString();
        assertTrue(tip, tip.matches("2 +apps are draining your battery"));

        // Its button closes the reminder and opens the battery saver.
        bar.findViewById(R.id.tv_notify_right_action).performClick();
        start(nextStarted());
        assertNull(notification(ReminderNotifier.REMIND_NOTIFY_ID));
        Intent saver = Shell.launch(nextStarted());
        assertEquals(ToolkitMasterActivity.class.getName(), saver.getComponent().getClassName());
        assertEquals("BATTERY", saver.getStringExtra("function"));
        assertEquals("notice", saver.getStringExtra("from"));

        // Its full-screen popup says the same and leads there too.
        NotifyToolkitActivity popup = start(shadowOf(reminder.fullScreenIntent).getSavedIntent());
        assertEquals("2 apps are draining your battery", popup.tipText.getText().toString());
        popup.findViewById(R.id.tv_notify_right_action).performClick();
        Uri link = nextStarted().getData();
        assertEquals("/toolkit_master", link.getPath());
        assertEquals("BATTERY", link.getQueryParameter("function"));
    }

    @Test
    public void remindersKeepTheirOrderSwitchesAndCooldowns() {
        // Boost reminders switched off, a junk clean an hour ago.
        PrefsProvider.getStore("app").put("notify_boost", false);
        PrefsProvider.getStore("app").put("last_clean_time", System.currentTimeMillis() - 3_600_000L);
        Intent check = new Intent(RuntimeEnvironment.getApplication(), NotifyTimeTickerService.class);
        List<Integer> types = new ArrayList<>();
        for (Notification reminder; (reminder = reminder(check)) != null; ) {
            types.add(shadowOf(reminder.fullScreenIntent).getSavedIntent().getIntExtra("type", -1));
        }
        // battery, then security; each once, then they wait a day or two
        assertEquals(Arrays.asList(4, 7), types);
    }
}
