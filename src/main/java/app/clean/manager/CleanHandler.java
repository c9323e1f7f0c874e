/*
 * Waits on the message loop for one of two permission checks to pass, re-sending its own message
 * every 200 ms while the check fails. Once the check passes, it posts a ServiceReadyEvent on
 * EventBus. After a further 200 ms it starts CleanAccessbilityService with an action string tied
 * to that message. Nothing happens until a caller sends MSG_WAIT_SERVICE_4 or MSG_WAIT_SERVICE_5.
 */
package app.clean.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.file.explorer.manager.space.clean.realfunction.CleanAccessbilityService;

import app.clean.manager.event.ServiceReadyEvent;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;

/**
 * The implicit no-argument Handler constructor binds to the creating thread's Looper, so instances
 * must be built on a thread that has one.
 */
public class CleanHandler extends Handler {

    public Context context;
    public static final int MSG_WAIT_SERVICE_5 = 1001;
    public static final int MSG_WAIT_SERVICE_4 = 1002;

    public CleanHandler(Context context) {
        this.context = context;
    }

    // Polls every 200 ms until the service is ready, then posts an event and starts the next step
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_WAIT_SERVICE_4:
                if (PermissionChecker2.isUsageGranted(context)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ServiceReadyEvent());
                    // Clears any extra copies of this poll still queued, so a second send cannot
                    // post the event and start the service twice.
                    removeMessages(MSG_WAIT_SERVICE_4);
                    Intent intent = new Intent(context, CleanAccessbilityService.class);
                    intent.setAction("4");
                    postDelayed(() -> {
                        context.startService(intent);
                    },200);
                } else {
                    sendEmptyMessageDelayed(MSG_WAIT_SERVICE_4, 200);
                }
                break;
            case MSG_WAIT_SERVICE_5:
                if (PermissionChecker2.isAccessGranted(context)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ServiceReadyEvent());
                    // Same sequence as the other case, but gated on isAccessGranted and sending
                    // action "5" instead of "4".
                    removeMessages(MSG_WAIT_SERVICE_5);
                    Intent intent = new Intent(context, CleanAccessbilityService.class);
                    intent.setAction("5");
                    postDelayed(() -> {
                        context.startService(intent);
                    },200);
                } else {
                    sendEmptyMessageDelayed(MSG_WAIT_SERVICE_5, 200);
                }
                break;
        }
    }
}
