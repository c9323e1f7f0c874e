/*
 * Shows a popup window that animates a progress count from 0 to 100 over five seconds and then
 * offers a battery action. onCreate sets the layout, sizes the window, then wires the buttons and
 * starts the animation. The improve button stays hidden until the animation ends. Both actions go
 * through NotifySplashActivity with a router Uri whose "from" is "charge", and then close the
 * popup. Every resume cancels notification 101.
 */
package com.file.explorer.manager.space.clean.notification;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationManagerCompat;

import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ChargingImproverActivity extends AppCompatActivity
{

    public View settingButton;
    public View laterButton;
    public View endLaterButton;
    public ProgressBar progressBar;
    public View improverButton;
    public View chargeButtonParent;
    public TextView statusText;

    public void finish()
    {
        super.finish();
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_charging_improver);
        this.setupWindow();
        this.initViews();
        Map logInfo = new HashMap();
        logInfo.put("from", "charge");
    }

    private void setupWindow()
    {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = 48;
        // The width goes into both setLayout and setAttributes. setAttributes runs last, with
        // params already holding this width.
        params.width = ToolUtils.g(this) - ToolUtils.c(this, 18.0F);
        this.getWindow().setLayout(params.width, -2);
        this.getWindow().setAttributes(params);
        this.getWindow().setFlags(32, 32);
    }

    private void initViews()
    {
        this.settingButton = this.findViewById(R.id.charging_improver_setting);
        this.settingButton.setOnClickListener((v) -> {
            this.openNotifySettings();
        });
        this.laterButton = this.findViewById(R.id.charging_improver_later);
        this.laterButton.setOnClickListener((v) -> {
            this.finish();
        });
        this.endLaterButton = this.findViewById(R.id.charging_improver_end_later);
        this.endLaterButton.setOnClickListener((v) -> {
            this.finish();
        });
        this.progressBar = (ProgressBar)this.findViewById(R.id.charging_improver_progressbar);
        this.chargeButtonParent = this.findViewById(R.id.charge_button_parent);
        // Starts at 0 so the bar shows no stale value before the animator's first frame.
        this.progressBar.setProgress(0);
        this.improverButton = this.findViewById(R.id.charging_improver_improver);
        this.improverButton.setOnClickListener((v) -> {
            this.openBatteryPage();
        });
        // Initial state: the progress bar is visible and the improve button is gone;
        // onAnimationEnd reverses this.
        this.progressBar.setVisibility(View.VISIBLE);
        this.improverButton.setVisibility(View.GONE);
        this.statusText = (TextView)this.findViewById(R.id.charging_improver_text);
        // An animator with no target, used only as a 0 to 100 ticker over 5000 ms. The update
        // listener, not a property, drives the UI.
        ValueAnimator chargingBattery = ObjectAnimator.ofInt(new int[]{0, 100});
        chargingBattery.setDuration(5000L);
        // Resolved once outside the listener, so each frame only concatenates strings.
        String optimizing = this.getString(R.string.analyzing_power_hungry_apps);
        chargingBattery.addUpdateListener((animation) -> {
            // The animated value is read through its string form. Each tick sets both the bar and
            // the text; for example, value 42 shows the analyzing text followed by "42%".
            int value = Integer.parseInt(animation.getAnimatedValue().toString());
            this.progressBar.setProgress(value);
            this.statusText.setText(optimizing + value + "%");
        });
        chargingBattery.addListener(new Animator.AnimatorListener() {
            // When the count finishes, the bar and the later button are hidden, the improve button
            // and its parent appear, and the tip text replaces the percentage.
            public void onAnimationEnd(Animator animation) {
                ChargingImproverActivity.this.progressBar.setVisibility(View.GONE);
                ChargingImproverActivity.this.laterButton.setVisibility(View.GONE);
                ChargingImproverActivity.this.improverButton.setVisibility(View.VISIBLE);
                ChargingImproverActivity.this.chargeButtonParent.setVisibility(View.VISIBLE);
                ChargingImproverActivity.this.statusText.setText(ChargingImproverActivity.this.getString(R.string.boost_charging_tip));
            }

            // Cancel and repeat need no handling, because the animator is started once and never
            // cancelled here.
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        chargingBattery.start();
    }

    private void openNotifySettings()
    {
        // This Uri carries no "function", so NotifySplashActivity logs only the foreground open
        // for it and no function click.
        Intent intent = new Intent(this, NotifySplashActivity.class);
        intent.setData(Router.link("/notify_switch").addQuery("from", "charge").addQuery("title", this.getString(R.string.app_settings_charge)).addQuery("notify_setting", "charging").toUri());
        // An empty Rect makes getSourceBounds non-null in NotifySplashActivity, which otherwise
        // overwrites "from" with "others"; here "from" stays "charge".
        intent.setSourceBounds(new Rect());
        this.startActivity(intent);
        this.finish();
    }

    private void openBatteryPage()
    {
        // Logged here as a popup click. NotifySplashActivity separately logs "saver_click" from
        // "charge", because this Uri's function is "BATTERY".
        Analytics.logEvent(this, "popup_click", "from", "charge");
        Intent intent = new Intent(this, NotifySplashActivity.class);
        intent.setData(Router.link("/toolkit_master").addQuery("from", "charge").addQuery("to_result_type", "outapp").with("_id",3).addQuery("function", "BATTERY").toUri());
        intent.setSourceBounds(new Rect());
        this.startActivity(intent);
        this.finish();
    }

    public void onResume()
    {
        super.onResume();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Runs on every resume, so the notification with id 101 is removed whenever this popup
        // comes to the front.
        notificationManagerCompat.cancel(101);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key code 4 returns false without calling super, so the Activity's default handling for
        // it never runs; every other key goes to super.
        return keyCode == 4 ? false : super.onKeyDown(keyCode, event);
    }
}
