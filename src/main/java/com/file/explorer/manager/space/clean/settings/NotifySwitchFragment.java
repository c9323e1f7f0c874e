/*
 * Shows the notification toggles behind the "/notify_switch" route in one of two panels, chosen by
 * the notify_setting query. onCreateContentView first has the Router inject query values into the
 * annotated field, then inflates the layout. onViewCreated opens the "app" PrefsStore and only
 * then calls initViews, which seeds every switch from its stored boolean (true when unset),
 * registers this fragment as their listener and shows either the charging panel or the reminder
 * panel. Each later toggle is written back by onCheckedChanged under the key it was read from.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.widget.LinearLayout;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

@Link({"/notify_switch"})
@Forward(SimpleFragmentActivity.class)
public class NotifySwitchFragment extends BasicFragment implements CompoundButton.OnCheckedChangeListener{
    public LinearLayout reminderSettingLayout;
    public LinearLayout chargingSettingLayout;
    public SwitchCompat chargingSwitch;
    public SwitchCompat boostSwitch;
    public SwitchCompat batterySwitch;
    public SwitchCompat cpuSwitch;
    public SwitchCompat cleanSwitch;
    public SwitchCompat securitySwitch;
    public PrefsStore preferences;
    // Filled by Router.injectQueryData before the view is inflated; SettingsFragment passes
    // "reminder" or "charging".
    @LinkQuery("notify_setting")
    public String notifySetting;

    private void initViews(View view) {
        this.reminderSettingLayout = (LinearLayout) view.findViewById(R.id.notification_reminder_setting);
        this.chargingSettingLayout = (LinearLayout) view.findViewById(R.id.notification_charging_setting);
        this.chargingSwitch = (SwitchCompat) view.findViewById(R.id.switch_charging_reminder);
        this.boostSwitch = (SwitchCompat) view.findViewById(R.id.switch_boost_reminder);
        this.batterySwitch = (SwitchCompat) view.findViewById(R.id.switch_battery_reminder);
        this.cpuSwitch = (SwitchCompat) view.findViewById(R.id.switch_cpu_reminder);
        this.cleanSwitch = (SwitchCompat) view.findViewById(R.id.switch_clean_reminder);
        this.securitySwitch = (SwitchCompat) view.findViewById(R.id.switch_security_reminder);
        // The switches are checked before the listener is attached, so seeding them from
        // preferences does not fire onCheckedChanged and write the values straight back.
        this.chargingSwitch.setChecked(this.preferences.getBoolean("notify_charging", true));
        this.boostSwitch.setChecked(this.preferences.getBoolean("notify_boost", true));
        this.batterySwitch.setChecked(this.preferences.getBoolean("notify_battery", true));
        // The CPU switch is stored under notify_reminder, and onCheckedChanged writes to that same
        // key.
        this.cpuSwitch.setChecked(this.preferences.getBoolean("notify_reminder", true));
        this.cleanSwitch.setChecked(this.preferences.getBoolean("notify_clean", true));
        this.securitySwitch.setChecked(this.preferences.getBoolean("notify_security", true));
        this.chargingSwitch.setOnCheckedChangeListener(this);
        this.boostSwitch.setOnCheckedChangeListener(this);
        this.batterySwitch.setOnCheckedChangeListener(this);
        this.cpuSwitch.setOnCheckedChangeListener(this);
        this.cleanSwitch.setOnCheckedChangeListener(this);
        this.securitySwitch.setOnCheckedChangeListener(this);
        // TextUtils.equals accepts null, so any value other than "charging", including null when
        // no query was given, shows the reminder panel.
        if (TextUtils.equals(this.notifySetting, "charging")) {
            this.chargingSettingLayout.setVisibility(View.VISIBLE);
            this.reminderSettingLayout.setVisibility(View.GONE);
            return;
        }
        this.chargingSettingLayout.setVisibility(View.GONE);
        this.reminderSettingLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateContentView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Router.getDefault().injectQueryData(this);
        return layoutInflater.inflate(R.layout.fragment_notify_switch, viewGroup, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Maps each switch id back to the key used in initViews, and an unknown id writes nothing.
        // For example, turning the battery switch off stores notify_battery = false, so the next
        // visit shows that switch unchecked.
        switch (compoundButton.getId()) {
            case R.id.switch_battery_reminder:
                this.preferences.put("notify_battery", z);
                return;
            case R.id.switch_boost_reminder:
                this.preferences.put("notify_boost", z);
                return;
            case R.id.switch_charging_reminder:
                this.preferences.put("notify_charging", z);
                return;
            case R.id.switch_clean_reminder:
                this.preferences.put("notify_clean", z);
                return;
            case R.id.switch_cpu_reminder:
                this.preferences.put("notify_reminder", z);
                return;
            case R.id.switch_security_reminder:
                this.preferences.put("notify_security", z);
                return;
            default:
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // preferences must be assigned before initViews, which reads from it straight away.
        this.preferences = PrefsProvider.getStore("app");
        this.initViews(view);
    }
}
