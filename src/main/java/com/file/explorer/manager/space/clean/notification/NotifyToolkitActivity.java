/*
 * Shows a reminder popup for one of several features, chosen by the int "type" extra that start
 * puts in the Intent. onCreate sets the layout and the window size. initViews then wires the
 * buttons, and updateContent fills in the icon, tip and action text and records sourceTag,
 * targetPath and functionName for that type. The action button routes to targetPath through
 * NotifySplashActivity with "from" set to "notice". The settings button routes to the notify
 * switch page, and the close button only finishes.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationManagerCompat;

import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

import app.prefs.PrefsProvider;
import app.stats.Analytics;
import app.stats.DeviceUtils;
import app.scan.BatteryAppScanner;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.notify.NotifyHelper;

public class NotifyToolkitActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView tipText;
    public ImageView iconView;
    public TextView actionButton;
    /**
     * Read from the "type" extra, and -1 when the extra is absent. updateContent fills content for
     * 1, 2, 3, 4 and 7; any other value keeps the layout's defaults.
     */
    public int type;
    /**
     * Set per type, and used only to decide whether an action click is logged; it stays null for
     * unhandled types.
     */
    public String sourceTag;
    /**
     * targetPath and functionName together build the link in openTargetPage; only a handled type
     * fills them.
     */
    public String targetPath;
    public String functionName;
    public TextView closeButton;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as requestWindowFeature requires.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activity_remind_window);
        this.setupWindow();
        this.initViews();
    }

    private void initViews() {
        this.tipText = (TextView)this.findViewById(R.id.tv_reminder_tip);
        this.iconView = (ImageView)this.findViewById(R.id.reminder_image);
        this.actionButton = (TextView)this.findViewById(R.id.tv_notify_right_action);
        // closeButton and the left click listener use the same view id, so the close action is
        // relabelled in updateContent and handled in onClick.
        this.closeButton = (TextView)this.findViewById(R.id.tv_notify_leftactioin);
        this.findViewById(R.id.tv_notify_leftactioin).setOnClickListener(this);
        this.findViewById(R.id.tv_notify_right_action).setOnClickListener(this);
        this.findViewById(R.id.charging_improver_setting).setOnClickListener(this);
        this.type = this.getIntent().getIntExtra("type", -1);
        this.updateContent(this.type);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_improver_setting:
                Intent intent = new Intent(this, NotifySplashActivity.class);
                // The settings link carries no function, so the splash logs only the foreground
                // open, with "from" "notice".
                intent.setData(Router.link("/notify_switch").addQuery("from", "notice").addQuery("title", this.getString(R.string.app_settings_notification)).addQuery("notify_setting", "reminder").toUri());
                intent.setSourceBounds(new Rect());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                this.finish();
                break;
            case R.id.tv_notify_leftactioin:
                this.finish();
                break;
            case R.id.tv_notify_right_action:
                this.openTargetPage();
                // Logged with the type's sourceTag, for example "cpu" for type 3; unhandled types
                // leave it null and log nothing. This still runs after openTargetPage has called
                // finish, because finish only schedules the teardown.
                if (!TextUtils.isEmpty(this.sourceTag)) {
                    Analytics.logEvent(this, "popup_click", "from", this.sourceTag);
                }
        }

    }

    private void openTargetPage() {
        Intent intent = new Intent(this, NotifySplashActivity.class);
        // For type 2 this becomes the "/clean" link with function "CLEAN", which
        // NotifySplashActivity logs as "clean_click" from "notice".
        intent.setData(Router.link(this.targetPath).addQuery("from", "notice").addQuery("to_result_type", "outapp").addQuery("function", this.functionName).toUri());
        intent.setSourceBounds(new Rect());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        this.finish();
    }

    private void setupWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = 48;
        // The width is ToolUtils.g minus ToolUtils.f minus ToolUtils.c(this, 18), one term more
        // than in the charging popup.
        params.width = ToolUtils.g(this) - ToolUtils.f(this) - ToolUtils.c(this, 18.0F);
        this.getWindow().setLayout(params.width, -2);
        this.getWindow().setAttributes(params);
        this.getWindow().setFlags(32, 32);
    }

    private void updateContent(int type) {
        // These locals collect what is applied after the switch. The local tipText is a format
        // template and args is the value substituted into it, while some cases write this.tipText
        // directly instead.
        String actionText = null;
        String tipText = null;
        String args = null;
        int icon = 0;
        String closeText = this.getString(R.string.notify_action_close);
        switch (type) {
            case 1:
                this.sourceTag = "boost";
                this.tipText.setText(this.getString(R.string.notify_boost_tip));
                icon = R.mipmap.ic_notify_boost;
                actionText = this.getString(R.string.app_notify_boost);
                this.targetPath = "/toolkit_master";
                this.functionName = "BOOST";
                break;
            case 2:
                this.sourceTag = "clean";
                icon = R.mipmap.ic_notify_clean;
                //前往垃圾清理页面
                this.targetPath = "/clean";
                this.functionName = "CLEAN";
                //判断是否有清理权限
                if (PermissionChecker2.isPermissionMissing(this)) {
                    this.tipText.setText(this.getString(R.string.notify_clean_tip_no_permission));
                } else {
                    this.tipText.setText(R.string.notify_clean_tip);
                }
                actionText = this.getString(R.string.notify_action_clean_now);
                break;
            case 3:
                this.sourceTag = "cpu";
                tipText = this.getString(R.string.notify_cpu_tip);
                float cpuValue = NotifyHelper.getInstance().getCpuValue();
                icon = R.mipmap.ic_notify_cpu;
                // When the value is out of range, the fixed text is set and args stays null, so
                // formatting below is skipped. When it is in range, args holds the formatted
                // temperature for the notify_cpu_tip template.
                if (!DeviceUtils.isInNormalRange(cpuValue)) {
                    this.tipText.setText(this.getString(R.string.app_phone_cpu_temp_out_of_range));
                } else {
                    args = NotifyHelper.getInstance().formatTemperature(cpuValue);
                }
                actionText = this.getString(R.string.notify_action_optimize);
                //前往手机降温页面
                this.targetPath = "/toolkit_master";
                this.functionName = "CPUCOOL";
                break;
            case 4:
                this.sourceTag = "saver";
                tipText = this.getString(R.string.notify_battery_tip);
                int appCount = BatteryAppScanner.getPowerHungryApps(this).size();
                // Zero apps shows a fixed message; otherwise the count fills the template, so 3
                // apps gives args "3".
                if (appCount <= 0) {
                    this.tipText.setText(R.string.app_phone_battery_desc_used);
                } else {
                    args = String.valueOf(appCount);
                }
                icon = R.mipmap.ic_battery_notify;
                actionText = this.getString(R.string.notify_action_optimize);
                this.targetPath = "/toolkit_master";
                this.functionName = "BATTERY";
            // Type 4 runs on into these labels and stops at this break; types 5, 6 and any unknown
            // value set nothing.
            case 5:
            case 6:
            default:
                break;
            case 7:
                this.sourceTag = "security";
                // 首次打开超过一天后显示另一条提示
                long firstOpenTime = PrefsProvider.getStore("app").getLong2("first_open_time");
                // 86,400,000 ms is 24 hours. After that, only the fixed text is shown; before it,
                // the security template is formatted with the value "2".
                if (System.currentTimeMillis() - firstOpenTime > 86400000L) {
                    this.tipText.setText(this.getString(R.string.app_phone_security_desc_try));
                } else {
                    args = String.valueOf(2);
                    tipText = this.getString(R.string.app_phone_security_desc);
                }
                icon = R.mipmap.ic_security_notify;
                actionText = this.getString(R.string.app_card_action_scan);
                this.targetPath = "/security";
                this.functionName = "SECURITY";
        }

        // An icon of 0 means no case chose one, so the layout's image is kept.
        if (icon != 0) {
            this.iconView.setImageResource(icon);
        }

        if (!TextUtils.isEmpty(actionText)) {
            this.actionButton.setText(actionText);
        }

        if (this.closeButton != null) {
            this.closeButton.setText(closeText);
        }

        // Substitution happens only when a case supplied both a template and an argument. The
        // formatted text and the argument are then passed, with the colour "#e9424f", to
        // DeviceUtils.highlightText.
        if (!TextUtils.isEmpty(tipText) && !TextUtils.isEmpty(args)) {
            String sourceText = String.format(tipText, args);
            DeviceUtils.highlightText(this.tipText, sourceText, args, "#e9424f");
        }

    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so callers holding a non-Activity Context can start it. The type
     * passed here selects the content in updateContent.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, NotifyToolkitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public void onResume() {
        super.onResume();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Cancels notification 101 on every resume; the charging popup cancels the same id.
        notificationManagerCompat.cancel(101);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same key handling as the charging popup: key code 4 returns false without calling super.
        return keyCode == 4 ? false : super.onKeyDown(keyCode, event);
    }
}
