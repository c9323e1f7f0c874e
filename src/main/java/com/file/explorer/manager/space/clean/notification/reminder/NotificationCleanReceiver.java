package com.file.explorer.manager.space.clean.notification.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * The close button of the reminder notification: dismisses the notification named by the
 * "notifyID" extra, as NotificationCleanActivity does without its click log.
 */
public class NotificationCleanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent == null ? -1 : intent.getIntExtra("notifyID", -1);
        if (id > 0) {
            NotificationManagerCompat.from(context).cancel(id);
        }
    }
}
