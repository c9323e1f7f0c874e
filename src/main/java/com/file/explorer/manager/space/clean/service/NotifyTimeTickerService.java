/*
 * Intent service that handles each intent on its worker thread and shows at most one reminder. It
 * checks the NotifyHelper conditions in a fixed priority order: reminder, battery, boost, clean,
 * security. The first one that holds sets the item ID that is shown and the source tag sent as the
 * analytics event "popup_show". When no condition holds, nothing is shown or logged.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;

import app.stats.Analytics;
import app.notify.NotifyHelper;
import app.notify.reminder.ReminderNotifier;

public class NotifyTimeTickerService extends IntentService {

    public NotifyTimeTickerService() {
        super("NotifyTimeTickerService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        String fromShow = null;
        // -1 means no reminder is due, and the value stays negative only when every check fails.
        int function = -1;

        if (NotifyHelper.getInstance().shouldNotifyReminder()) {
            function = 3;
            fromShow = "cpu";
        } else if (NotifyHelper.getInstance().shouldNotifyBattery()) {
            function = 4;
            fromShow = "saver";
        } else if (NotifyHelper.getInstance().shouldNotifyBoost()) {
            function = 1;
            fromShow = "boost";
        } else if (NotifyHelper.getInstance().shouldNotifyClean()) {
            function = 2;
            fromShow = "clean";
        } else if (NotifyHelper.getInstance().shouldNotifySecurity()) {
            function = 7;
            fromShow = "security";
        }

        if (function >= 0) {
            showNotification(this, function);
            if (!TextUtils.isEmpty(fromShow)) {
                Analytics.sendEvent(this, "popup_show", "from", fromShow);
            }
        }
    }

    private void showNotification(Context context, int itemID) {
        // From Android 10 onward the reminder goes through ReminderNotifier; on older versions an
        // activity is started instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ReminderNotifier.getInstance().showReminder(NotifyTimeTickerService.this, itemID);
        } else {
            NotifyToolkitActivity.start(NotifyTimeTickerService.this, itemID);
        }
    }
}
