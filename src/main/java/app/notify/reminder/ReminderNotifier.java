/*
 * Posts reminder notifications that use a custom RemoteViews layout. showReminder picks a launch
 * activity by type, cancels the earlier reminder and chooses a simple or full layout.
 * setupRemoteViews then fills in the tip, button texts, icon and click actions for that type,
 * falling back to setReminderTip when the type has no fixed tip. postNotification posts the result
 * on a high-importance channel with a full-screen intent, and button taps open router links
 * through NotifySplashActivity stacked with NotificationCleanActivity carrying the reminder id;
 * showCleanNotification posts a separate plain notification on its own channel and id.
 */
package app.notify.reminder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.file.explorer.R;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;
import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationCleanActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationCleanReceiver;
import com.file.explorer.manager.space.clean.splash.SplashScreen;

import app.scan.BatteryAppScanner;
import app.notify.NotifyHelper;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.stats.DeviceChecks;
import app.stats.DeviceUtils;
import app.prefs.PrefsProvider;

public class ReminderNotifier {

    /**
     * The reminder is posted, canceled and named in the notifyID extras with this one id, so each
     * new reminder replaces the previous one and the close paths target it.
     */
    public static final int REMIND_NOTIFY_ID = 101;
    /**
     * Request code for the full-screen intent; the buttons use codes 0, 1 and 2, so each
     * PendingIntent stays separate.
     */
    public static final int ACTIVITIES_REQUEST_CODE = 10000;
    public static final String PUSH_CHANNEL_NAME = "noti_push_channel";
    /**
     * Channel for reminders, created with high importance in postNotification.
     */
    public static final String PUSH_CHANNEL_ID = "11000";

    /**
     * A separate channel and id (222) for showCleanNotification, so it does not replace the
     * reminder.
     */
    public static final String CLEAN_CHANNEL_ID = "clean_notification";

    public static final int CLEAN_NOTIFY_ID = 222;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    @SuppressWarnings("all")
    public static volatile ReminderNotifier instance;

    /**
     * Builds the two intents behind the settings icon: a router link to /notify_switch carrying
     * the setting type and a title chosen from it, then NotificationCleanActivity with the
     * reminder id. In getActivities the last intent becomes the top activity, so the close
     * activity opens over the settings page.
     */
    @SuppressLint("InlinedApi")
    private Intent[] createSettingIntents(Context context, String from, String settingType) {
        // First action: link to notifySwitchActivity
        Intent notifySettingIntent = new Intent(context, NotifySplashActivity.class);
        String title;

        // Only "charging" gets the charge-settings title; any other type, such as "reminder", gets
        // the notification-settings title.
        if (settingType.equals("charging")) {
            title = context.getString(R.string.app_settings_charge);
        } else {
            title = context.getString(R.string.app_settings_notification);
        }

        notifySettingIntent.setData(Router.link("/notify_switch")
                .addQuery("notify_setting", settingType).addQuery("from", "notice")
                .addQuery("title", title).toUri());
        notifySettingIntent.setSourceBounds(new Rect());
        notifySettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Second action: close notification
        Intent close = new Intent(context, NotificationCleanActivity.class);
        close.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        close.putExtra("from", from);
        close.putExtra("notifyID", REMIND_NOTIFY_ID);

        return new Intent[]{notifySettingIntent, close};
    }

    /**
     * Uses the same two-intent pattern for the action button, with path, function and _id placed
     * in the router link. The link's "from" is the caller's value only for "charge" and
     * "uninstall" and "notice" for every other caller: the battery case passes "saver", so its
     * link carries from=notice, while the close intent still gets "saver".
     */
    @SuppressLint("InlinedApi")
    private Intent[] createToolkitIntents(Context context, String path, String function, String from, int _id) {
        // First action: open the toolkit page at the given path
        Intent toolkitIntent = new Intent(context, NotifySplashActivity.class);
        String toFunction;
        if (TextUtils.equals(from, "charge")
                || TextUtils.equals(from, "uninstall")) {
            toFunction = from;
        } else {
            toFunction = "notice";
        }
        toolkitIntent.setData(Router.link(path)
                .addQuery("from", toFunction).addQuery("to_result_type", "outapp")
                .with("_id", _id).addQuery("function", function).toUri());
        toolkitIntent.setSourceBounds(new Rect());
        toolkitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Second action: close notification
        Intent close = new Intent(context, NotificationCleanActivity.class);
        close.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        close.putExtra("from", from);
        close.putExtra("notifyID", REMIND_NOTIFY_ID);

        return new Intent[]{toolkitIntent, close};
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads from both creating one.
     */
    public static ReminderNotifier getInstance() {
        if (instance == null) {
            synchronized (ReminderNotifier.class) {
                if (instance == null) {
                    instance = new ReminderNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Set detailed tip for toolkit notification bar
     *
     * @param context Context to use
     * @param type    Notification type (1 boost, 3 CPU, 4 battery, 5 uninstall, 7 security)
     * @param view    RemoteView
     */
    private void setReminderTip(Context context, int type, RemoteViews view) {
        // Chooses a tip text and an optional format argument by type; types not listed, such as 2
        // or 6, leave both null, so the tip view is not touched.
        String detailTip = null;
        String param = null;
        switch (type) {
            case 1: { // boost
                detailTip = context.getString(R.string.notify_boost_tip);
            }
            break;
            case 5: { // uninstall
                // When needsPermission returns true, the no-permission variant of the uninstall
                // tip is used.
                boolean hasAccessibilityPermission = PermissionChecker2.needsPermission(context);
                detailTip = hasAccessibilityPermission ? context.getString(R.string.notify_uninstall_tip_no_permission) : context.getString(R.string.notify_uninstall_tip);
            }
            break;
            case 4: { // battery
                int appCount = BatteryAppScanner.getBatteryApps(context).size();

                // With no battery apps found, a plain text is used; otherwise the count plus a
                // space becomes the format argument, so 3 apps gives param "3 " for
                // notify_battery_tip.
                if (appCount <= 0) {
                    param = null;
                    detailTip = context.getString(R.string.app_phone_battery_desc_used);
                } else {
                    param = appCount + " ";
                    detailTip = context.getString(R.string.notify_battery_tip);
                }

                break;
            }
            case 3: { // CPU temperature
                float temp = NotifyHelper.getInstance().getCpuValue();

                // A reading outside DeviceUtils' normal range shows a fixed text instead of the
                // formatted temperature.
                if (!DeviceUtils.isInNormalRange(temp)) {
                    detailTip = context.getString(R.string.app_phone_cpu_temp_out_of_range);
                } else {
                    param = NotifyHelper.getInstance().formatTemperature(temp);
                    detailTip = context.getString(R.string.notify_cpu_tip);
                }

                break;
            }
            case 7: { // security
                long openTime = PrefsProvider.getStore("app").getLong2("first_open_time");
                // True while less than 24 hours (86,400,000 ms) have passed since first_open_time;
                // the int product stays well below Integer.MAX_VALUE.
                boolean tryVirus = System.currentTimeMillis() - openTime < 24 * 60 * 60 * 1000;

                if (tryVirus) {
                    detailTip = context.getString(R.string.app_phone_security_desc_try);
                } else {
                    // After the first day, the security text is formatted with the fixed argument
                    // "2".
                    param = String.valueOf(2);
                    detailTip = context.getString(R.string.app_phone_security_desc);
                }

                break;
            }
        }

        // The tip is formatted only when both a text and an argument exist; a text alone is set
        // unchanged, and an empty or null text sets nothing.
        if (!TextUtils.isEmpty(detailTip) && !TextUtils.isEmpty(param)) {
            view.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_reminder_tip, String.format(detailTip, param));
        } else if (!TextUtils.isEmpty(detailTip)) {
            view.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_reminder_tip, detailTip);
        }
    }

    /**
     * Fills the reminder layout for one type: the action target, the button texts, the icon and
     * the tip. A type with no case takes the default boost setup but keeps its own value for the
     * tip lookup: type 1 gets detailTip "", so setReminderTip shows the boost tip, while a type
     * like 8 gets the boost button and no tip text.
     */
    private void setupRemoteViews(Context context, int toolkit_type, RemoteViews remindViews, boolean isOnePx) {
        String btnText, detailTip;
        Intent[] tools;
        // The battery icon is the starting value; the battery case keeps it, and most other cases
        // replace it.
        int logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_battery_notify;
        String actionBtnText = context.getString(R.string.notify_action_close);

        switch (toolkit_type) {
            case 2: { // clean
                // Clean and charging are the only cases with a fixed tip, so setReminderTip is not
                // used for them.
                tools = createToolkitIntents(context, "/clean", "CLEAN", "clean", 0);
                btnText = context.getString(R.string.notify_action_clean_now);
                logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_clean;

                boolean hasAccessibilityPermission = PermissionChecker2.needsPermission(context);
                detailTip = hasAccessibilityPermission ? context.getString(R.string.notify_clean_tip_no_permission) : context.getString(R.string.notify_clean_tip);
            }
            break;
            case 4: { // battery
                tools = createToolkitIntents(context, "/toolkit_master", "BATTERY", "saver", 3);
                // An empty tip defers to setReminderTip, which works out the text for this type
                // from live data.
                detailTip = "";
                btnText = context.getString(R.string.notify_action_optimize);
            }
            break;
            // Java uses default only for values no case matches, wherever it sits, and its break
            // keeps it from falling into case 5.
            default: { // boost
                tools = createToolkitIntents(context, "/toolkit_master", "BOOST", "boost", 1);
                detailTip = "";
                btnText = context.getString(R.string.app_notify_boost);
                logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_boost;
            }
            break;
            case 5: { // uninstall
                tools = createToolkitIntents(context, "/clean", "CLEAN", "uninstall", 0);
                detailTip = "";
                btnText = context.getString(R.string.notify_action_clean_now);
                logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_clean;
            }
            break;
            case 3: { // CPU temperature
                tools = createToolkitIntents(context, "/toolkit_master", "CPUCOOL", "cpu", 4);
                detailTip = "";
                btnText = context.getString(R.string.notify_action_optimize);
                logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_cpu;
            }
            break;
            case 7: { // security
                tools = createToolkitIntents(context, "/security", "SECURITY", "security", 2);
                detailTip = "";
                btnText = context.getString(R.string.app_card_action_scan);
                logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_security_notify;
            }
            break;
            case 6: { // charging
                tools = createToolkitIntents(context, "/toolkit_master", "BATTERY", "charge", 3);
                detailTip = context.getString(R.string.boost_charging_tip);
                btnText = context.getString(R.string.notify_action_optimize);
                logoResId = com.file.explorer.manager.space.clean.R.mipmap.ic_battery_notify;
            }
            break;
        }

        // Types 2 and 6 set their fixed tip directly; the rest go through setReminderTip.
        if (!TextUtils.isEmpty(detailTip)) {
            remindViews.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_reminder_tip, detailTip);
        } else {
            setReminderTip(context, toolkit_type, remindViews);
        }

        if (!TextUtils.isEmpty(btnText)) {
            remindViews.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_notify_right_action, btnText);
        }

        remindViews.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_notify_leftactioin, actionBtnText);

        // The simple layout shows the launcher icon whatever the type, overriding the logo chosen
        // above.
        if (isOnePx) {
            logoResId = R.mipmap.ic_launcher_round;
        }

        if (logoResId != 0) {
            remindViews.setImageViewResource(com.file.explorer.manager.space.clean.R.id.reminder_image, logoResId);
        }

        // Request code 0 here, 2 for the settings icon and 1 for the close broadcast keep these
        // PendingIntents apart, while FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // match.
        remindViews.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.tv_notify_right_action,
                PendingIntent.getActivities(context, 0, tools, PendingIntent.FLAG_UPDATE_CURRENT));

        // Type 6 opens the charging settings; every other type opens the reminder settings.
        remindViews.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.charging_improver_setting,
                PendingIntent.getActivities(context, 2,
                        createSettingIntents(context, "setting", toolkit_type != 6 ? "reminder" : "charging"),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // In the simple layout the left button's text is set above, but it gets no close
        // broadcast.
        if (!isOnePx) {
            Intent close = new Intent(context, NotificationCleanReceiver.class);
            close.putExtra("notifyID", REMIND_NOTIFY_ID);
            remindViews.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.tv_notify_leftactioin,
                    PendingIntent.getBroadcast(context, 1, close, PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    /**
     * On Android O and later the channel must exist before posting; creating it again with the
     * same id keeps its original importance.
     */
    private void postNotification(Context context, NotificationManagerCompat manager, @NonNull RemoteViews remindViews, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel pushChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            pushChannel.setDescription("Remind Notify");
            if (manager != null) {
                manager.createNotificationChannel(pushChannel);
            }
        }

        // High priority together with a full-screen intent lets the system show the reminder as a
        // heads-up notification or open the activity directly, depending on the device's state.
        Notification notification = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCustomContentView(remindViews)
                .setFullScreenIntent(intent, true)
                .build();

        // Posting under REMIND_NOTIFY_ID replaces any reminder still on screen.
        if (manager != null) {
            manager.notify(REMIND_NOTIFY_ID, notification);
        }
    }

    /**
     * Posts a notification with empty title and text on the clean channel; it clears itself when
     * tapped and opens SplashScreen with the action "fcm_local_test".
     */
    public void showCleanNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CLEAN_CHANNEL_ID,
                    "Clean Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Remind Notify");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Intent launchIntent = new Intent(context, SplashScreen.class);
        launchIntent.setAction("fcm_local_test");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CLEAN_CHANNEL_ID);
        builder.setContentTitle("");
        builder.setContentText("");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(CLEAN_NOTIFY_ID, builder.build());
    }

    /**
     * Show notification toolkit notification bar
     *
     * @param context Context to use
     * @param type    Toolkit type to show: 2 clean, 3 CPU, 4 battery, 5 uninstall,
     *                6 charging, 7 security, any other value boost
     */
    public void showReminder(Context context, int type) {
        // Types 6 and 5 get their own full-screen activities, every other type uses
        // NotifyToolkitActivity, and the type goes along as an extra.
        Intent launchIntent;
        if (type == 6) {
            launchIntent = new Intent(context, ChargingImproverActivity.class);
        } else if (type == 5) {
            launchIntent = new Intent(context, NotifyUninstallActivity.class);
        } else {
            launchIntent = new Intent(context, NotifyToolkitActivity.class);
        }
        launchIntent.putExtra("type", type);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Canceling first removes the earlier reminder before the new one is built.
        manager.cancel(REMIND_NOTIFY_ID);

        boolean isOnePx = false;
        PendingIntent intent = PendingIntent.getActivities(context, ACTIVITIES_REQUEST_CODE,
                new Intent[]{launchIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
        int layoutRes;

        // The simple layout sets isOnePx, which makes setupRemoteViews swap the logo for the
        // launcher icon and leave out the close broadcast.
        if (DeviceChecks.useSimpleLayout(context)) {
            layoutRes = com.file.explorer.manager.space.clean.R.layout.notify_remind_window_simple;
            isOnePx = true;
        } else {
            isOnePx = false;
            layoutRes = com.file.explorer.manager.space.clean.R.layout.notify_reminder_reminder;
        }

        RemoteViews remindViews = new RemoteViews(context.getPackageName(), layoutRes);
        // Clears any click action on the root layout, so only the controls wired in
        // setupRemoteViews respond.
        remindViews.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.remind_notification_layout, null);

        setupRemoteViews(context, type, remindViews, isOnePx);
        postNotification(context, manager, remindViews, intent);
    }

    /**
     * On Android P and later the reminder is posted as a notification; on older versions
     * NotifyToolkitActivity is started directly with the type, so types 5 and 6 do not get their
     * own activities there.
     */
    public void showReminderForSdk(Context context, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getInstance().showReminder(context, type);
        } else {
            NotifyToolkitActivity.start(context, type);
        }
    }
}
