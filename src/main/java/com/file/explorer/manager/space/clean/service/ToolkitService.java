/*
 * Foreground service that keeps an ongoing, silent notification showing a memory-usage ring, a CPU
 * temperature reading and five shortcut buttons. Each button opens NotifySplashActivity with a
 * router link. onCreate builds the notification, a CardUpdateEvent from EventBus re-posts it, and
 * onStartCommand rebuilds it for foreground starts and null intents. Static helpers build the
 * shortcut PendingIntents and the ring bitmap, and start services while catching exceptions.
 * dispatchIntent routes an intent through this service when the service is not running yet.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;
import androidx.arch.utils.UnitUtils;
import androidx.core.app.NotificationCompat;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

import app.common.types.CardUpdateEvent;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;
import app.stats.Analytics;
import app.stats.AppActions;
import app.stats.DeviceUtils;
import app.notify.NotifyHelper;
import app.home.ToolkitContract;
import app.home.ToolkitModelImpl;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToolkitService extends Service {

    /**
     * createNotificationChannel sets this, and onCreate calls it before registering for events, so
     * updateNotification finds it assigned.
     */
    public @Nullable
    NotificationManager notificationManager;
    public static final String EXTRA_COMMAND = "COMMAND";
    public static final String COMMAND_DELIVER = "deliver";
    public static final String EXTRA_TARGET_INTENT = "extra_target_intent";
    public static final String CHANNEL_ID_NO_SOUND = "server_channel_no_sound";
    public static final String CHANNEL_NAME_NO_SOUND = "service_tools_no_sound";
    public static final String CHANNEL_DESCRIPTION_NO_SOUND = "Tools_no_sound";
    public static final int NOTIFICATION_ID = 3;
    /**
     * Boolean extra on the start this service sends itself from onCreate; onStartCommand answers
     * it with startForeground instead of reading a command.
     */
    public static final String EXTRA_FOREGROUND_KEY = "EXTRA_FOREGROUND";

    // starts the intent directly, or hands it to this service first when the service isn't running yet
    public static void dispatchIntent(Context context, Intent intent) {
        if (intent == null) return;
        // The target travels as a parcelable extra together with COMMAND_DELIVER. Both paths use
        // startServiceSafely, so a failed start is logged, not thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !AppActions.isServiceRunning(context, ToolkitService.class.getName())) {
            Intent serviceIntent = new Intent(context, ToolkitService.class);
            serviceIntent.putExtra(EXTRA_COMMAND, COMMAND_DELIVER);
            serviceIntent.putExtra(EXTRA_TARGET_INTENT, intent);
            ToolkitService.startServiceSafely(context, serviceIntent);
        } else {
            ToolkitService.startServiceSafely(context, intent);
        }
    }

    private void createNotificationChannel() {
        // This is assigned on every Android version, because updateNotification posts through it
        // even where no channel is needed.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // 无声音渠道
            NotificationChannel notificationChannel_NoSound = new NotificationChannel(CHANNEL_ID_NO_SOUND, CHANNEL_NAME_NO_SOUND, importance);
            notificationChannel_NoSound.setDescription("");
            //震动
            notificationChannel_NoSound.enableVibration(false);
            notificationChannel_NoSound.setVibrationPattern(new long[]{0});
            //静音
            notificationChannel_NoSound.setSound(null, null);
            // This description replaces the empty one set above, so the channel shows
            // CHANNEL_DESCRIPTION_NO_SOUND.
            notificationChannel_NoSound.setDescription(CHANNEL_DESCRIPTION_NO_SOUND);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel_NoSound);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before the first notification is built, because the builder names
        // CHANNEL_ID_NO_SOUND and on Android 8 and later a notification needs an existing channel
        // to appear.
        createNotificationChannel();
        EventBus.getDefault().register(this);
        // Progress -1 makes buildNotification read memory usage from serviceStub, which is already
        // set because field initializers run before onCreate.
        Notification notification = buildNotification(-1, -126);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //利用 Intent 告诉 ToolkitService 是前台服务调用
            Intent intent = new Intent(ToolkitService.this, ToolkitService.class);
            intent.putExtra(EXTRA_FOREGROUND_KEY, true);
            startForegroundService(intent);
        }
        // This start reaches onStartCommand, which calls startForeground again with a freshly
        // built notification; the call below covers the first display on every version.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Notification buildNotification(int progress, float cpuValue) {
        String language = "";
        if (getResources().getConfiguration() != null && getResources().getConfiguration().locale != null) {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_server);

        int processPercent = progress;
        // A negative progress means the caller has no value, so the current memory usage is read
        // instead; updateNotification type 4 passes -1 for this.
        if (processPercent < 0)
            processPercent = serviceStub.getMemoryUsage(false);

        // A percent of zero or less hides the number and shows the refresh icon. A value like 65
        // draws a 234-degree arc and shows "65".
        if (processPercent <= 0) {
            // update percent layout
            views.setViewVisibility(R.id.percentLayout, View.INVISIBLE);
            views.setImageViewResource(R.id.boostIcon, R.drawable.ic_notify_refresh);
        } else {
            views.setBitmap(R.id.boostIcon, "setImageBitmap", createProgressBitmap(processPercent));
            views.setTextViewText(R.id.rowPercent, String.valueOf(processPercent));
            views.setViewVisibility(R.id.percentLayout, View.VISIBLE);
        }

        // update cpu layout
        float cpuTemperature = NotifyHelper.getInstance().getCpuValue();
        boolean cpuValid = DeviceUtils.isInNormalRange(cpuTemperature);
        PrefsStore preferencesStore = PrefsProvider.getStore("app");
        // The temperature event is sent only while the stored flag in the "app" store is unset,
        // and the flag is set before sending. The temperature goes into the event only when the
        // reading is in range.
        if (!preferencesStore.getBoolean("has_send_cpu_temperature", false)) {
            preferencesStore.put("has_send_cpu_temperature", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("valid", String.valueOf(cpuValid));
            if (cpuValid) {
                map.put("temp", String.valueOf(cpuTemperature));
            }
            Analytics.sendEventWithParams(this, "cooler_temperature_get", map);
        }
        if (!cpuValid) {
            views.setViewVisibility(R.id.cpu_text_layout, View.INVISIBLE);
            views.setViewVisibility(R.id.temperatureIcon, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.cpu_text_layout, View.VISIBLE);
            // The reading is truncated to an int, so 41.7 shows as "41".
            views.setTextViewText(R.id.cpuIcon, String.valueOf((int) cpuTemperature));
            views.setViewVisibility(R.id.temperatureIcon, View.GONE);
        }

        views.setViewVisibility(R.id.securityAction, View.VISIBLE);

        // set actions
        views.setOnClickPendingIntent(R.id.boostAction, buildBoostPendingIntent(this));
        views.setTextViewText(R.id.tv_notify_boost, getResources().getString(R.string.app_notify_boost));
        views.setTextViewText(R.id.tv_notify_clean, getResources().getString(R.string.app_notify_clean));
        views.setTextViewText(R.id.tv_notify_battery, getResources().getString(R.string.app_notify_battery));
        views.setTextViewText(R.id.tv_notify_security, getResources().getString(R.string.app_notify_security));
        views.setTextViewText(R.id.tv_notify_cpu, getResources().getString(R.string.app_notify_cpu));
        views.setOnClickPendingIntent(R.id.cpuAction, buildCpuPendingIntent(this));
        views.setOnClickPendingIntent(R.id.cleanAction, buildCleanPendingIntent(this));
        views.setOnClickPendingIntent(R.id.batteryAction, buildBatteryPendingIntent(this));
        views.setOnClickPendingIntent(R.id.securityAction, buildSecurityPendingIntent(this));
        float textSize;
        // Arabic and Thai labels get smaller text, 8 and 6 dip, against 12 for other languages,
        // applied to all five labels below.
        if (TextUtils.equals(language, "ar")) {
            textSize = 8;
        } else if (TextUtils.equals(language, "th")) {
            textSize = 6;
        } else {
            textSize = 12;
        }
        views.setTextViewTextSize(R.id.tv_notify_cpu, TypedValue.COMPLEX_UNIT_DIP, textSize);
        views.setTextViewTextSize(R.id.tv_notify_boost, TypedValue.COMPLEX_UNIT_DIP, textSize);
        views.setTextViewTextSize(R.id.tv_notify_clean, TypedValue.COMPLEX_UNIT_DIP, textSize);
        views.setTextViewTextSize(R.id.tv_notify_security, TypedValue.COMPLEX_UNIT_DIP, textSize);
        views.setTextViewTextSize(R.id.tv_notify_battery, TypedValue.COMPLEX_UNIT_DIP, textSize);

        // Sound and vibration are cleared on the builder as well as on the channel, so versions
        // without channels stay silent too.
        return new NotificationCompat.Builder(this, CHANNEL_ID_NO_SOUND)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setCustomContentView(views)
                .setOngoing(true) //设置为true，表示它为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSound(null)
                .setVibrate(null)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .build();
    }

    // build boost percent bitmap
    public static Bitmap createProgressBitmap(int processPercent) {
        // The bitmap is a 32 dp square and the ring is drawn with a 4 dp stroke.
        final int diameter = UnitUtils.dp2px(32);
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float width = UnitUtils.dp2px(4);
        paint.setStyle(Paint.Style.STROKE);
        float halfWidth = width / 2;
        paint.setStrokeWidth(width);

        // draw the empty background
        paint.setColor(0x4FFF7D4F);
        // The rectangle is inset by half the stroke width so the ring is not clipped at the bitmap
        // edges.
        RectF rect = new RectF(halfWidth, halfWidth, diameter - halfWidth, diameter - halfWidth);
        // A full 360-degree pass draws the track in the same color at lower alpha, so the unfilled
        // part shows faintly.
        canvas.drawArc(rect, 0, 360, false, paint);

        // draw the boosted process percent
        paint.setColor(0xFFFF7D4F);
        // The sweep starts at the 3 o'clock position and runs clockwise. 25 percent gives 90
        // degrees, and dividing by 100f keeps fractions, so 33 gives 118.8.
        canvas.drawArc(rect, 0, processPercent * 360 / 100f, false, paint);

        return bitmap;
    }

    // build boost pendingIntent
    public static
    @NonNull
    PendingIntent buildBoostPendingIntent(Context context) {
        // Each shortcut targets NotifySplashActivity and carries its destination as a router URI
        // in the intent data, tagged with from=noticebar and to_result_type=outapp.
        Intent bootIntent = new Intent(context, NotifySplashActivity.class);
        Uri uri = ((PathLinker.AppLink) Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_phone_boost))
                .addQuery("from", "noticebar")
                .addQuery("_id", String.valueOf(1))
                .addQuery("function", "BOOST")
                .addQuery("to_result_type", "outapp"))
                .toUri();
        bootIntent.setData(uri);

        // Request codes 100000 to 100004 differ across the five shortcuts, so none replaces
        // another. FLAG_UPDATE_CURRENT refreshes the existing PendingIntent for the same code on
        // every rebuild.
        PendingIntent pIntent = PendingIntent.getActivity(context, 100000,
                bootIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    // build cpu pendingIntent
    public static @NonNull
    PendingIntent buildCpuPendingIntent(Context context) {
        Intent cpuIntent = new Intent(context, NotifySplashActivity.class);
        Uri uri = ((PathLinker.AppLink) Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_cpu_cooler))
                .addQuery("from", "noticebar")
                .addQuery("_id", String.valueOf(4))
                .addQuery("function", "CPUCOOL")
                .addQuery("to_result_type", "outapp"))
                .toUri();
        cpuIntent.setData(uri);

        PendingIntent pIntent = PendingIntent.getActivity(context, 100001, cpuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    // build clean pendingIntent
    public static @NonNull
    PendingIntent buildCleanPendingIntent(Context context) {
        Intent cleanIntent = new Intent(context, NotifySplashActivity.class);
        Uri uri = Router.link("/clean")
                .addQuery("title", context.getString(R.string.app_card_junk_clean))
                .addQuery("from", "noticebar")
                .addQuery("to_result_type", "outapp")
                .addQuery("function", "CLEAN")
                .toUri();
        cleanIntent.setData(uri);

        PendingIntent pIntent = PendingIntent.getActivity(context, 100002, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    public static @NonNull
    PendingIntent buildBatteryPendingIntent(Context context) {
        Intent batteryIntent = new Intent(context, NotifySplashActivity.class);
        // The battery shortcut passes "from" as an intent extra as well as a query parameter.
        batteryIntent.putExtra("from", "noticebar");
        Uri uri = ((PathLinker.AppLink) Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_battery_saver))
                .addQuery("from", "noticebar")
                .with("_id", 1)
                .addQuery("function", "BATTERY")
                .addQuery("to_result_type", "outapp"))
                .toUri();
        batteryIntent.setData(uri);

        PendingIntent pIntent = PendingIntent.getActivity(context, 100003,
                batteryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    public static @NonNull
    PendingIntent buildSecurityPendingIntent(Context context) {
        Intent securityIntent = new Intent(context, NotifySplashActivity.class);
        Uri uri = ((PathLinker.AppLink) Router.link("/security")
                .addQuery("title", context.getString(R.string.app_card_security))
                .addQuery("from", "noticebar")
                .addQuery("function", "SECURITY")
                .with("_id", 2)
                .addQuery("to_result_type", "outapp"))
                .toUri();
        securityIntent.setData(uri);

        PendingIntent pIntent = PendingIntent.getActivity(context, 100004, securityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * Any Throwable from startService is swallowed without a log, so callers get no sign that the
     * start failed.
     */
    public static void startToolkitService(Context context) {
        Intent intent = new Intent(context, ToolkitService.class);
        try {
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike startToolkitService, this catches only Exception and logs it. On Android 8 and later,
     * startService can throw IllegalStateException while the app is in the background.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e("error:", e.getMessage());
            e.printStackTrace();
        }
    }

    @Subscribe
    public void updateNotification(CardUpdateEvent cardUpdateEvent) {
        Notification notification;
        // Type 1 carries the new percent as an Integer in data, type 4 asks for a fresh reading by
        // passing -1, and other types are ignored. Posting under NOTIFICATION_ID replaces the
        // foreground notification in place.
        switch (cardUpdateEvent.type) {
            case 1:
                notification = buildNotification((Integer) cardUpdateEvent.data, -126);
                notificationManager.notify(NOTIFICATION_ID, notification);
                break;
            case 4:
                notification = buildNotification(-1, -126);
                notificationManager.notify(NOTIFICATION_ID, notification);
                break;
            default:
        }
    }

    /**
     * Supplies the memory usage whenever buildNotification gets a negative progress.
     */
    public final ToolkitContract.ToolkitModel serviceStub = new ToolkitModelImpl();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int res = super.onStartCommand(intent, flags, startId);
        // A null intent, or one flagged with EXTRA_FOREGROUND_KEY, falls to the else branch and
        // re-posts the foreground notification; other intents are read as commands.
        if (intent != null && !intent.getBooleanExtra(EXTRA_FOREGROUND_KEY,false)){
            String command = intent.getStringExtra(EXTRA_COMMAND);
            // An intent without a command gets only the default start handling.
            if (TextUtils.isEmpty(command)) return res;
            if (command.equals(COMMAND_DELIVER)) {
                // start the intent that was handed over to this service
                Intent targetIntent = intent.getParcelableExtra(EXTRA_TARGET_INTENT);
                // The target handed over by dispatchIntent is started as a service; a missing
                // extra is skipped.
                if (targetIntent != null) {
                    ToolkitService.startServiceSafely(this, targetIntent);
                }
            }
        }else {
            startForeground(NOTIFICATION_ID, buildNotification(-1, -126));
        }
        return res;
    }
}
