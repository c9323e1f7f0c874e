package com.file.explorer.manager.space.clean.realfunction;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.permission.PermissionActivity;

import app.clean.manager.CleanerManager;
import app.clean.manager.FloatingCleanWindow;
import app.module.core.toolkit.clean.card.cleaner.event.ScanResult2;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stops the apps confirmed on the toolkit page the way a user would: for each one it opens the
 * app's system details page and presses "Force stop", then the dialog's OK, while the floating
 * window covers the screen. Actions sent by startService: "1" starts the run over
 * CleanerManager's items, "3" ends it early; "4" and "5" (usage access or this service just
 * granted) bring the permission page back to the front. The run ends with a ScanResult2 on the
 * EventBus and the toolkit page brought back.
 */
public class CleanAccessbilityService extends AccessibilityService {
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * Time given to each app before the run moves on without it.
     */
    private static final long STEP_TIMEOUT_MS = 5000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public FloatingCleanWindow window;
    public List<RunningAppInfo> queue = new ArrayList<>();
    /**
     * Index of the app being stopped, -1 while no run is going on.
     */
    public int index = -1;
    public boolean confirming;
    public final Runnable stepTimeout = this::nextApp;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("1".equals(action)) {
            startCleaning();
        } else if ("3".equals(action)) {
            finishCleaning();
        } else if ("4".equals(action) || "5".equals(action)) {
            Intent page = new Intent(this, PermissionActivity.class);
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(page);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (index < 0 || index >= queue.size()) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (!confirming) {
            AccessibilityNodeInfo button = findClickable(root, settingsLabel("force_stop", "Force stop"));
            if (button == null) {
                return;
            }
            if (button.isEnabled()) {
                confirming = true;
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            } else {
                // Already stopped.
                nextApp();
            }
        } else {
            List<AccessibilityNodeInfo> buttons = root.findAccessibilityNodeInfosByViewId("android:id/button1");
            AccessibilityNodeInfo ok = buttons == null || buttons.isEmpty()
                    ? findClickable(root, settingsLabel("dlg_ok", getString(android.R.string.ok)))
                    : buttons.get(0);
            if (ok != null) {
                ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                nextApp();
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        showWindow(false);
        super.onDestroy();
    }

    private void startCleaning() {
        List<RunningAppInfo> items = CleanerManager.getInstance().getItems();
        queue = items == null ? new ArrayList<>() : new ArrayList<>(items);
        index = -1;
        if (window == null) {
            window = new FloatingCleanWindow(this);
        }
        showWindow(true);
        nextApp();
    }

    private void nextApp() {
        handler.removeCallbacks(stepTimeout);
        confirming = false;
        if (index >= 0 && index < queue.size() && window != null) {
            window.onCleanResult(queue.get(index));
        }
        index++;
        if (index >= queue.size()) {
            finishCleaning();
            return;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", queue.get(index).getPackageName(), null));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            startActivity(details);
            handler.postDelayed(stepTimeout, STEP_TIMEOUT_MS);
        } catch (Throwable e) {
            e.printStackTrace();
            handler.post(stepTimeout);
        }
    }

    private void finishCleaning() {
        handler.removeCallbacks(stepTimeout);
        if (index < 0) {
            return;
        }
        int count = queue.size();
        index = -1;
        queue = new ArrayList<>();
        showWindow(false);
        EventBus.getDefault().post(new ScanResult2(count));
        Intent page = new Intent(this, ToolkitMasterActivity.class);
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(page);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay needs the draw-over-other-apps grant; without it the run goes on uncovered.
     */
    private void showWindow(boolean visible) {
        if (window == null) {
            return;
        }
        try {
            window.setVisible(visible);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A label as the system Settings app shows it in the current language, or the fallback.
     */
    private String settingsLabel(String name, String fallback) {
        try {
            Resources resources = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = resources.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return resources.getString(id);
            }
        } catch (Throwable ignore) {
            // no Settings app resources
        }
        return fallback;
    }

    /**
     * The first node showing the text, or its nearest clickable ancestor.
     */
    private static AccessibilityNodeInfo findClickable(AccessibilityNodeInfo root, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        if (nodes == null) {
            return null;
        }
        for (AccessibilityNodeInfo node : nodes) {
            AccessibilityNodeInfo target = node;
            while (target != null && !target.isClickable()) {
                target = target.getParent();
            }
            if (target != null) {
                return target;
            }
        }
        return null;
    }
}
