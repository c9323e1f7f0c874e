package com.file.explorer.manager.space.clean.notification;

import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static com.file.explorer.manager.space.clean.home.Shell.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.file.explorer.clean.CleanGodActivity;
import com.file.explorer.manager.space.clean.AppModule;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.Shell;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.AppTestCase;
import app.notify.reminder.ReminderNotifier;
import app.prefs.PrefsProvider;

/**
 * An app removed brings the uninstall popup, a charger plugged in the charging popup (on
 * Android 10 and later as a notification whose full-screen intent is the popup); both lead on.
 */
public class PopupTest extends AppTestCase {

    @Before
    public void privacyAccepted() {
        Shell.newProcess();
        PrefsProvider.getStore("app").put("start_page_visible", false);
    }

    private static void removeApp() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        idle(0);
    }

    private static void plugCharger() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
    }

    private static <T extends Activity> T popup() {
        Notification reminder = notification(ReminderNotifier.REMIND_NOTIFY_ID);
        return start(shadowOf(reminder.fullScreenIntent).getSavedIntent());
    }

    @Test
    public void removedAppBringsThePopupThatOpensJunkClean() {
        removeApp();
        NotifyUninstallActivity popup = popup();
        assertNull(notification(ReminderNotifier.REMIND_NOTIFY_ID));
        popup.findViewById(R.id.cleanBtn).performClick();
        Intent clean = Shell.launch(nextStarted());
        assertEquals(CleanGodActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals("uninstall", clean.getStringExtra("from"));
        // the uninstall survey names it
        assertEquals("com.example.game", AppModule.packageName);
    }

    @Test
    public void chargerBringsThePopupThatOpensTheBatterySaver() {
        plugCharger();
        ChargingImproverActivity popup = popup();
        // After its 5 s analysis (run as the window is drawn) it offers to stop the draining apps.
        assertEquals(View.GONE, popup.laterButton.getVisibility());
        popup.findViewById(R.id.charging_improver_improver).performClick();
        Intent saver = Shell.launch(nextStarted());
        assertEquals(ToolkitMasterActivity.class.getName(), saver.getComponent().getClassName());
        assertEquals("BATTERY", saver.getStringExtra("function"));
        assertEquals("charge", saver.getStringExtra("from"));
    }

    @Test
    public void popupsWaitForThePrivacyPageAndFollowTheirSwitches() {
        PrefsProvider.getStore("app").put("start_page_visible", true);
        removeApp();
        plugCharger();
        assertNull(notification(ReminderNotifier.REMIND_NOTIFY_ID));

        PrefsProvider.getStore("app").put("start_page_visible", false);
        PrefsProvider.getStore("app").put("notify_clean", false);
        PrefsProvider.getStore("app").put("notify_charging", false);
        removeApp();
        plugCharger();
        assertNull(notification(ReminderNotifier.REMIND_NOTIFY_ID));
    }
}
