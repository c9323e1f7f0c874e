/*
 * Wires the app module into the module container: onInstall registers slices, analytics, a
 * DashBoard forwarding rule and the router bridge, then starts listeners whose callbacks decide
 * when to show reminders. A recurring ticker refreshes remote config and, when shouldCheck passes,
 * dispatches NotifyTimeTickerService through ToolkitService at most once per CHECK_TIME_SPACE. The
 * ticker relies on state written elsewhere: appLiveInit from the delayed live-service start,
 * isScreenOpen and lastOpenScreenTime from the screen listener, and timestamps in the "app"
 * preference store. The package and power-connected callbacks each show a reminder on API above
 * 28, or start an activity on older releases.
 */
package com.file.explorer.manager.space.clean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.ActivityStack;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Channel;
import androidx.arch.router.service.DefaultForwardTransformer;
import androidx.arch.router.service.ForwardTransformer;
import androidx.arch.router.service.Router;

import com.amber.lib.app.AppsManager;
import com.amber.lib.app.Callback;
import com.amber.lib.applive.AppLiveManager;
import com.amber.lib.screen.OnScreenStatusListener;
import com.amber.lib.screen.ScreenStatusManager;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.statistical.firebase.extra.DefaultEventController;
import com.amber.lib.ticker.TimeTickerManager;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import app.prefs.PrefsProvider;
import app.stats.Analytics;
import app.stats.DeviceUtils;
import app.battery.PowerConnectionMonitor;
import app.notify.reminder.ReminderNotifier;
import app.remoteconfig.RemoteConfigManager;

@Modular(flag = 2)
public class AppModule extends Module {
    public static final String TAG = AppModule.class.getSimpleName();

    public static final int CHECK_TIME_MIN = 10;//10 min
    /**
     * 600,000 ms, the minimum gap between two notification checks, measured against
     * last_notify_check_time.
     */
    public static final int CHECK_TIME_SPACE = CHECK_TIME_MIN * 1000 * 60;
    /**
     * 10,800,000 ms, which is three hours between remote config fetches.
     */
    public static final int REMOUTE_CONFIG_CHECK_TIME_SPACE = (3 * 60 * 60 * 1000);

    /**
     * Starts true, so the ticker treats the screen as on until the screen listener reports
     * otherwise.
     */
    public boolean isScreenOpen = true;
    /**
     * Zero until the screen listener sets it, which lets the ticker's 3000 ms settle test pass.
     */
    public long lastOpenScreenTime;
    /**
     * Holds the last package name passed to callback b, and is written nowhere else in this class.
     */
    public static String packageName;

    /**
     * Every condition must hold: the live service has started (appLiveInit), start_page_visible is
     * false (a missing key counts as true and blocks), no activity is resumed and the device is in
     * portrait, a network is connected, and at least 300,000 ms have passed since first_open_time.
     * Example: with first_open_time T and now T+240000, 240000 < 300000, so the result is false.
     */
    private boolean shouldCheck(Context context) {
        if (!appLiveInit) {
            return false;
        }
        boolean isLockScreen = PrefsProvider.getStore("app").getBoolean("start_page_visible", true);
        if (isLockScreen) {
            return false;
        }
        Configuration cfg = context.getResources().getConfiguration();
        // Any non-portrait orientation counts as foreground, so landscape suppresses the check.
        boolean isForeground = FileMasterAppContext.getInstance().isForeground()
                || cfg.orientation != Configuration.ORIENTATION_PORTRAIT;
        if (isForeground) {
            return false;
        }
        boolean isNetwok = DeviceUtils.isNetworkConnected(context);
        if (!isNetwok) {
            return false;
        }
        long openFileMasterTime = PrefsProvider.getStore("app").getLong("first_open_time",
                0);
        long s = System.currentTimeMillis() - openFileMasterTime;
        if (s < 5 * 60 * 1000) {
            return false;
        }
        return true;
    }

    /**
     * 定时更新远程配置，并按条件触发通知检查
     */
    private void initTimeTicker(final Context context) {
        TimeTickerManager.w()
                .z(context, new TimeTickerManager.AbsTimeTickerRunnable(context, AppModule.class.getSimpleName(),
                        false, true, 1000 * 60) {
                    @Override
                    public boolean e(Context mContext, int mLastType) {
                        //更新远程配置
                        long start;
                        // Runs before shouldCheck, so remote config still refreshes while
                        // notification checks are blocked. A missing timestamp reads as 0, so the
                        // first tick fetches.
                        start = System.currentTimeMillis() - PrefsProvider.getStore("app")
                                .getLong("remote_config_last_check_time", 0);
                        if (start > REMOUTE_CONFIG_CHECK_TIME_SPACE) {
                            RemoteConfigManager.fetch();
                            PrefsProvider.getStore("app").put("remote_config_last_check_time",
                                    System.currentTimeMillis());
                        }

                        // Every exit returns true, whether or not a check was dispatched.
                        if (!shouldCheck(mContext)) {
                            return true;
                        }
                        start = System.currentTimeMillis() -
                                PrefsProvider
                                        .getStore("app")
                                        .getLong("last_notify_check_time", 0);
                        //保证一次启动10分钟内更新一次
                        if (start < CHECK_TIME_SPACE) {
                            return true;
                        }

                        //屏幕关闭不做检测
                        if (!isScreenOpen || (System.currentTimeMillis() - lastOpenScreenTime) <= 3000) {
                            return true;
                        }
                        Intent intent = new Intent(mContext, NotifyTimeTickerService.class);
                        ToolkitService.dispatchIntent(mContext, intent);

                        // Stored only after a dispatch, so ticks that return early do not restart
                        // the 10-minute window.
                        PrefsProvider.getStore("app").put("last_notify_check_time",
                                System.currentTimeMillis());
                        return true;
                    }
                });
    }

    /**
     * Only callback b has a body. The lambda passed second returns true for every package and
     * PackageInfo.
     */
    private void initAppsManager(final Context context) {
        AppsManager.b()
                .i(new Callback() {

            @Override
            public void a(@NonNull String packageName, @Nullable PackageInfo packageInfo) {

            }

            @Override
            public void b(@NonNull String packageName, @Nullable PackageInfo packageInfo) {
                AppModule.packageName = packageName;
                // The popup needs start_page_visible false, notify_clean on (default true) and
                // portrait orientation. Unlike shouldCheck, it does not test foreground state or
                // network.
                if (!PrefsProvider.getStore("app").getBoolean("start_page_visible", true) &&
                        PrefsProvider.getStore("app").getBoolean("notify_clean", true)
                        && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Analytics.logEvent(context, "popup_show", "from", "uninstall");

                    // API 29 and above use ReminderNotifier. Older releases open
                    // NotifyUninstallActivity with the package name.
                    if (Build.VERSION.SDK_INT > 28) {
                        ReminderNotifier.getInstance().showReminder(context, 5);
                    } else {
                        NotifyUninstallActivity.start(context, packageName);
                    }
                }
            }

            @Override
            public void c(@NonNull String packageName, @Nullable PackageInfo packageInfo) {

            }
        }, (packageName, packageInfo) -> {
            return true;
        });
    }

    /**
     * Waits 15,000 ms on a Handler bound to the calling thread's Looper, so that thread must have
     * one.
     */
    private void initLiveService(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLiveManager manager = AppLiveManager.h();
                manager.b(ToolkitService.class);
                // startForegroundService exists only from API 26. Below that, only the manager
                // calls run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, ToolkitService.class));
                }
                manager.u();
                // Set last, so shouldCheck returns false for at least the first 15 seconds after
                // onInstall.
                appLiveInit = true;
            }
        }, 1000 * 15);
    }

    /**
     * Read by shouldCheck on each tick, and written only by the delayed runnable in
     * initLiveService.
     */
    public boolean appLiveInit;


    /**
     * Listener method a stamps lastOpenScreenTime and sets isScreenOpen, and b clears
     * isScreenOpen. The ticker reads both fields.
     */
    private void registerScreenStatusManager() {
        ScreenStatusManager.f().d(new OnScreenStatusListener() {
            @Override
            public void a(Context mContext) {
                lastOpenScreenTime = System.currentTimeMillis();
                isScreenOpen = true;
            }

            @Override
            public void b(Context mContext) {
                isScreenOpen = false;
            }
        });
    }

    /**
     * The charging popup shows only when start_page_visible is false, the device is in portrait,
     * no activity is resumed and notify_charging is on (default true).
     */
    private void initBatteryListener(final Context context) {
        new PowerConnectionMonitor(context)
                .register(new PowerConnectionMonitor.PowerListener() {
            @Override
            public void onPowerConnected() {
                if (PrefsProvider.getStore("app").getBoolean("start_page_visible", true)) {
                    return;
                }
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        && !FileMasterAppContext.getInstance().isForeground()) {
                    if (PrefsProvider.getStore("app").getBoolean("notify_charging", true)) {
                        Analytics.logEvent(context, "popup_show", "from", "charge");
                        if (Build.VERSION.SDK_INT > 28) {
                            ReminderNotifier.getInstance().showReminder(context, 6);
                        } else {
                            Intent intent =
                                    new Intent(context, ChargingImproverActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because context here is the
                            // application context, not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getModuleId() {
        return "app";
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public void onInstall(Application app) {
        SliceComponent.getDefault().register(new BatteryCompat());
        SliceComponent.getDefault().register(new AppStateImpl());

        initAnalytic(app);

        // For routes to DashBoard, if an instance is already on the activity stack it pops back to
        // it instead of opening another; otherwise it falls back to DefaultForwardTransformer.
        Router.getDefault().registerForwardTransformer(DashBoard.class, new ForwardTransformer() {
            @Override
            public boolean fit(Channel channel) {
                return false;
            }

            @Override
            public void forward(Channel channel,
                                @Nullable ActivityResultCallback<ActivityResult> activityResultCallback,
                                int requestCode) {
                ActivityStack activityStack =
                        AppContextLike.getDefault().getActivityStack();
                Activity activity = activityStack.getActivity(DashBoard.class);
                if (activity != null) {
                    //复用首页
                    activityStack.popToActivity(DashBoard.class);
                } else {
                    new DefaultForwardTransformer().forward(channel, activityResultCallback, requestCode);
                }
            }
        });

        // Written once, only when no positive value exists, and shouldCheck measures its
        // five-minute delay from it. It is written before initTimeTicker, so no tick sees the key
        // missing.
        long firstOpenTime = PrefsProvider.getStore("app").getLong("first_open_time", 0L);
        if (firstOpenTime <= 0) {
            PrefsProvider.getStore("app").put("first_open_time", System.currentTimeMillis());
        }

        Router.getDefault().registerRouterBridge(new App_BridgeImpl());

        initTimeTicker(app);

        initAppsManager(app);
        registerScreenStatusManager();

        initBatteryListener(app.getApplicationContext());

        // The ticker registered above stays gated by appLiveInit until this delayed start
        // finishes.
        initLiveService(app.getApplicationContext());
    }

    @Override
    public void onUninstall(Application app) {
        // Unregisters the BatteryCompat slice by class.
        SliceComponent.getDefault().unregister(BatteryCompat.class);
    }

    /**
     * Registers Firebase events with a controller whose c returns true for every event. Facebook
     * events are registered only when an application context exists, using
     * R.string.facebook_app_id.
     */
    public void initAnalytic(Application app) {
        FirebaseEvent event = FirebaseEvent.y();
        event.A(new DefaultEventController() {
            @Override
            public boolean c(Context context, String event) {
                return true;
            }
        });
        StatisticalManager.getInstance().addEventAble(event);

        Context context = app.getApplicationContext();
        FacebookEvent facebookEvent = FacebookEvent.z();
        if (context != null) {
            facebookEvent.A(app, context.getString(R.string.facebook_app_id));
            StatisticalManager.getInstance().addEventAble(facebookEvent);
        }
        FacebookEvent.z().D();
        DeviceUtils.runAbTest(context);
        DeviceUtils.reportUserGroup(context);

    }
}
