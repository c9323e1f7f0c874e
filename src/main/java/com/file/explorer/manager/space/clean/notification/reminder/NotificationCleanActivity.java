/*
 * Has no layout: on creation it logs a popup_click event tagged with the "from" extra when that
 * extra is non-empty, cancels the notification whose id arrives in "notifyID", and finishes at
 * once.
 */
package com.file.explorer.manager.space.clean.notification.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.stats.Analytics;

public class NotificationCleanActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = 0;
        if (getIntent() != null) {
            id = getIntent().getIntExtra("notifyID", -1);
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                Analytics.logEvent(this, "popup_click", "from", from);
            }
        }
        // id stays 0 without an intent and becomes -1 when the extra is absent; only positive ids
        // reach cancel, so both defaults skip it.
        if (id > 0) {
            NotificationManagerCompat.from(this).cancel(id);
        }
        finish();
    }
}
