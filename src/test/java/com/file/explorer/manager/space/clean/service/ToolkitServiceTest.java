package com.file.explorer.manager.space.clean.service;

import static com.file.explorer.manager.space.clean.home.Shell.draw;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static com.file.explorer.manager.space.clean.home.Shell.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.Shell;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.AppTestCase;
import app.common.types.CardUpdateEvent;

/**
 * The ongoing toolkit notification: memory in use, its shortcuts, refreshed when a tool ends.
 */
public class ToolkitServiceTest extends AppTestCase {

    @Test
    public void notificationShowsMemoryInUseAndOpensTheTools() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_000_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        // 15 s after the start the app brings its toolkit service to the foreground.
        idle(15_000);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ToolkitService.class.getName(), start.getComponent().getClassName());
        ServiceController<ToolkitService> service = Robolectric.buildService(ToolkitService.class, start).create().startCommand(0, 1);
        Notification ongoing = notification(ToolkitService.NOTIFICATION_ID);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View bar = draw(ongoing);
        assertEquals("75", ((TextView) bar.findViewById(R.id.rowPercent)).getText().toString());

        // The boost shortcut goes through the notification splash to /home, which opens the boost.
        bar.findViewById(R.id.boostAction).performClick();
        Intent boost = Shell.launch(nextStarted());
        assertEquals(ToolkitMasterActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("BOOST", boost.getStringExtra("function"));
        assertEquals("noticebar", boost.getStringExtra("from"));

        // A finished boost posts the memory it left in use.
        EventBus.getDefault().post(new CardUpdateEvent(1, 40));
        assertEquals("40", ((TextView) draw(notification(ToolkitService.NOTIFICATION_ID)).findViewById(R.id.rowPercent)).getText().toString());
        service.destroy();
    }
}
