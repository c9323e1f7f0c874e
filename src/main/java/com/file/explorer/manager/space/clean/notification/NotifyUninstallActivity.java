/*
 * Shows a centered, dialog-sized prompt that analytics tags as "uninstall", started through start
 * with a package name extra. onCreate inflates the layout, wires three buttons, logs an analytics
 * event, sizes the window with setDialogLayout and picks the tip text based on PermissionChecker2.
 * The clean and settings buttons both hand off to NotifySplashActivity with a router URI naming
 * the destination, then finish this screen; the exit button only finishes. Each onResume cancels
 * notification 101.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationManagerCompat;

import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;

public class NotifyUninstallActivity extends AppCompatActivity {

    /**
     * Startable from any Context; NEW_TASK is needed because startActivity from a non-activity
     * context requires it, and the package name is stored under the "pkgName" extra.
     */
    public static void start(Context context, String str){
        Intent intent = new Intent(context, NotifyUninstallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pkgName", str);
        context.startActivity(intent);
    }

    /**
     * Centers the window and sets its width from ToolUtils values with height wrapping content;
     * the width goes both to setLayout and to the attributes written back by setAttributes, so
     * both end up carrying the same width.
     */
    private void setDialogLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ToolUtils.g(this)
                - ToolUtils.c(this, 18.0F);
        getWindow().setLayout(layoutParams.width,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(layoutParams);
        // let touches outside the dialog pass through
        getWindow().setFlags(32, 32);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//set style notitleWindow
        // requestWindowFeature must come before this call, since Android rejects window features
        // once content has been set.
        setContentView(R.layout.activity_uninstall);

        findViewById(R.id.cleanBtn).setOnClickListener(v -> {
            Analytics.logEvent(this, "popup_click", "from", "uninstall");
            Analytics.logSource(this, "uninstall");
            // The clean flow is reached through NotifySplashActivity rather than directly, with
            // the target encoded as a router link like
            // /clean?from=uninstall&to_result_type=outapp.
            Intent intent = new Intent(this, NotifySplashActivity.class);
            intent.setData(Router.link("/clean")
                    .addQuery("from", "uninstall")
                    .addQuery("to_result_type", "outapp")
                    .toUri());
            intent.setSourceBounds(new Rect());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing after the launch keeps this prompt from staying behind the opened screen.
            finish();
        });

        findViewById(R.id.btnSetting).setOnClickListener(v -> {
            Intent intent = new Intent(this, NotifySplashActivity.class);
            // Same splash hand-off as the clean button, but to /notify_switch with the localized
            // notification-settings title and notify_setting=reminder.
            intent.setData(Router.link("/notify_switch")
                    .addQuery("title", getString(R.string.app_settings_notification))
                    .addQuery("notify_setting", "reminder")
                    .toUri());
            intent.setSourceBounds(new Rect());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });
        Analytics.logEvent(this, "from", "from", "uninstall");
        findViewById(R.id.exitBtn).setOnClickListener(v -> {
            finish();
        });

        setDialogLayout();

        TextView tv = (TextView) findViewById(R.id.tv_reminder_tip);
        // The tip text switches to the no-permission variant whenever PermissionChecker2 reports a
        // missing permission, otherwise the normal tip is shown.
        if (PermissionChecker2.isPermissionMissing(this)) {
            tv.setText(getString(R.string.notify_uninstall_tip_no_permission));
        } else {
            tv.setText(getString(R.string.notify_uninstall_tip));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so notification 101 is cleared again whenever
        // this screen returns to the foreground.
        NotificationManagerCompat.from(this).cancel(101);
    }
}
