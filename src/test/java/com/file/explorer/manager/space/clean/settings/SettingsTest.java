package com.file.explorer.manager.space.clean.settings;

import static com.file.explorer.manager.space.clean.home.Shell.layout;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.Shell;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestCase;
import app.notify.NotifyHelper;
import app.prefs.PrefsProvider;

/**
 * The settings tab: about, the notification switches, the language.
 */
public class SettingsTest extends AppTestCase {

    /** Taps a row of the settings tab; the screen it opens. */
    private static Activity open(int row) {
        Shell.homeTab(0).findViewById(row).performClick();
        return start(nextStarted());
    }

    @Test
    public void aboutShowsTheAppsLinks() {
        Activity about = open(R.id.setting_about_layout);
        assertEquals("About", about.getTitle().toString());
        about.findViewById(R.id.privacyTv).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(about.getString(R.string.privacy_url), page.getDataString());
    }

    @Test
    public void switchesTurnRemindersAndTheChargingPopupOff() {
        Activity reminders = open(R.id.setting_notify_layout);
        assertFalse(reminders.findViewById(R.id.notification_charging_setting).isShown());
        CompoundButton boost = reminders.findViewById(R.id.switch_boost_reminder);
        assertTrue(boost.isChecked());
        boost.performClick();
        assertFalse(NotifyHelper.getInstance().shouldNotifyBoost());

        Activity charging = open(R.id.setting_charing_layout);
        assertFalse(charging.findViewById(R.id.notification_reminder_setting).isShown());
        charging.findViewById(R.id.switch_charging_reminder).performClick();
        // the key the charger listener reads
        assertFalse(PrefsProvider.getStore("app").getBoolean("notify_charging", true));
    }

    @Test
    public void languagePickedIsAppliedAndTheAppRestarts() {
        View settings = Shell.homeTab(0);
        assertEquals("English", ((TextView) settings.findViewById(R.id.tv_settings_language)).getText().toString());
        settings.findViewById(R.id.setting_language_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup languages = (ViewGroup) layout(dialog.findViewById(R.id.rv_language));
        assertEquals(14, languages.getChildCount());
        languages.getChildAt(3).performClick();

        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = nextStarted();
        assertEquals(NotifySplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("Deutsch", PrefsProvider.getStore("app").getString("select_language", null));
        assertEquals("Deutsch", ((TextView) Shell.homeTab(0).findViewById(R.id.tv_settings_language)).getText().toString());
    }
}
