/*
 * Watches a banner view on a repeating Timer and, the first time it is visible enough, calls the
 * listener's onLoggingImpression once, sets impressed and stops. startCheck begins the loop, and
 * stopCheck ends it, drops the view reference and removes the screen-state listener that the
 * constructor registered. Screen-off and pauseImpressionCheck cancel the timer, while screen-on
 * and resumeImpressionCheck restart it unless the tracker is paused or has already recorded an
 * impression. The active flag records whether a timer should run, and the scheduling methods
 * change it and the timer under the tracker's lock because ticks run on the Timer's own thread.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import ad.device.AdPrefs;
import ads.common.DeviceUtils;
import ads.common.Logger2;
import ad.support.util.ViewVisibilityChecker;

import com.sdk.api.AdSdk;
import com.sdk.api.BannerView;
import com.sdk.utils.internal.ReceiverUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ImpressionTracker implements ReceiverUtils.ScreenStateListener {
    /**
     * Argument handed to AdPrefs.getImpressionDelayedSecond, whose result becomes the Timer
     * period.
     */
    public static final int CHECK_INTERVAL_DP = 100;
    /**
     * Argument handed to AdPrefs.getImpressionHeight, whose result is the threshold given to
     * ViewVisibilityChecker and, divided by 100, the ratio in getMinVisibleRatio.
     */
    public static final int MIN_AREA_PERCENT = 50;

    public static final String TAG = "BannerPVCheckHelper";
    public static final float MIN_ALPHA = 0.9f;
    public Context appContext;
    public Timer checkTimer;
    public final int checkIntervalPx;

    /**
     * Weak references let the view and listener be garbage-collected; a null viewRef marks the
     * tracker as stopped, and the screen and pause/resume callbacks then return early.
     */
    public WeakReference<View> viewRef;
    public WeakReference<BannerView.ImpressionListener> listenerRef;
    //判断view是否已上报PV
    public boolean impressed = false;
    //同当前view是否为雅虎广告
    public boolean yahooAd = true;
    public boolean paused = false;


    public ImpressionTracker(Context context, View view, BannerView.ImpressionListener impressionListener) {
        appContext = context.getApplicationContext();

        viewRef = new WeakReference<>(view);
        listenerRef = new WeakReference<>(impressionListener);
        // Starting true lets the cancel in startCheck or stopCheck tear down the first timer, and
        // stops scheduleImpressionRetry from starting a second timer while the first one runs.
        active = true;

        // 获取当前时间间隔
        checkIntervalPx = AdPrefs.getImpressionDelayedSecond(CHECK_INTERVAL_DP);

        // 添加熄屏亮屏的广播监听回调
        ReceiverUtils.addListener(this);
    }

    public boolean active;

    private synchronized void cancelImpressionRetry() {
        try {
            if (viewRef == null) return;
            Logger2.log("ADSDK", "cancelImpressionRetry");

            // The teardown happens only while active, so repeated screen-off or pause calls do
            // nothing.
            if (active) {
                if (checkTimer != null) {
                    checkTimer.cancel();
                    checkTimer.purge();
                    checkTimer = null;
                }
                active = false;
            }
        } catch (Throwable t) {
            String msg = "cancelImpressionRetry: " + t.getMessage();
        }
    }

    private void checkViewOnScreen() {
        if (viewRef == null) {
            return;
        }
        Logger2.log(TAG, "to check view is on screen");
        BannerView.ImpressionListener impressionListener = listenerRef.get();
        View view = viewRef.get();
        if (view == null || impressionListener == null) {// 广告View为null或者侦听器为null时，停止检测
            stopCheck("view.released");
            return;
        }
        if (ViewVisibilityChecker.isAdViewVisible(appContext, view, AdPrefs.getImpressionHeight(MIN_AREA_PERCENT))) {// 检测广告View是否可见成功后，且回调侦听出曝光时，停止检测
            impressionListener.onLoggingImpression();
            impressed = true;
            stopCheck("view.onscreen");
        }
    }

    private double getMinVisibleRatio() {
        // For example, 50 gives 0.5; any value above 100 is capped at a ratio of 1.0.
        double minVisibleRatio = (AdPrefs.getImpressionHeight(MIN_AREA_PERCENT) / 100.0D);
        return Math.min(1.0D, minVisibleRatio);
    }

    private boolean isAlphaAcceptable(View v) {
        // View.getAlpha exists only from API level 11, so older devices skip the alpha test.
        if (Build.VERSION.SDK_INT < 11) {
            return true;
        }
        return v.getAlpha() > MIN_ALPHA;
    }

    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE || view.getParent() == null || !isAlphaAcceptable(view)) {
            return false;
        }
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        double visibleArea = visibleRect.width() * visibleRect.height();
        Context context = AdSdk.getContext();
        double actualScreenArea = 0;
        if (context != null) {
            actualScreenArea = DeviceUtils.getScreenWidth(context) * DeviceUtils.getScreenHeight(context);
        }
        double measuredArea = view.getWidth() * view.getHeight();
        // The view is compared against the smaller of the screen area and its own area. Example: a
        // visible part of 300x100 = 30000, a view of 300x250 = 75000 and a 1080x1920 screen give a
        // threshold of 75000 x 0.5 = 37500, so the view fails. Without a context only the view's
        // area is used.
        double minViewArea = (actualScreenArea == 0 ? measuredArea : Math.min(actualScreenArea, measuredArea));
        Logger2.log(TAG, "is yahoo?" + yahooAd + " area value :" + getMinVisibleRatio());


        return visibleArea >= minViewArea * getMinVisibleRatio();
    }

    private synchronized void scheduleImpressionCheckTask() {
        try {
            // Cancelling the earlier timer keeps a single check loop running.
            if (checkTimer != null) {
                checkTimer.cancel();
            }
            checkTimer = new Timer();

            // 按检测间隔周期性进行曝光检测逻辑
            checkTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkViewOnScreen();

                    // If a tick ends with active false, the task cancels and drops its own timer,
                    // using the same lock as the scheduling methods.
                    synchronized (ImpressionTracker.this) {
                        if (!active) {
                            try {
                                if (checkTimer != null) {
                                    checkTimer.cancel();
                                    checkTimer.purge();
                                    checkTimer = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, 0L, checkIntervalPx);

        } catch (Throwable t) {
            String msg = "scheduleImpressionCheckTask: " + t.getMessage();
            Logger2.log(TAG, msg);
        }
    }

    private synchronized void scheduleImpressionRetry() {
        if (viewRef == null) {
            return;
        }
        Logger2.log("ADSDK", "scheduleImpressionRetry");
        // A timer is already meant to run, so none is added.
        if (active) {
            return;
        }
        active = true;

        scheduleImpressionCheckTask();
    }

    @Override
    public void onScreenOn() {
        // No restart happens while paused or once the impression has been reported.
        if (viewRef == null || paused || impressed) {
            return;
        }

        scheduleImpressionRetry();
    }

    @Override
    public void onScreenOff() {
        if (viewRef == null) {// 当ImpressionTracker释放时，该值为null,函数立即返回
            return;
        }

        cancelImpressionRetry();
    }

    public void pauseImpressionCheck() {
        if (viewRef == null) {
            return;
        }
        // Setting paused keeps a later screen-on from restarting the timer until
        // resumeImpressionCheck clears it.
        paused = true;
        cancelImpressionRetry();
    }

    public void resumeImpressionCheck() {
        if (viewRef == null) {// 当ImpressionTracker释放时，该值为null,函数立即返回
            return;
        }

        paused = false;

        if (impressed) {
            return;
        }

        // 开始进行广告曝光检测
        scheduleImpressionRetry();
    }


    public void startCheck() {
        Logger2.log(TAG, "start check view");
        // When the ad-type flag is false, the view is checked on the calling thread before the
        // timer's first tick.
        if (!yahooAd) {
            // 非雅虎广告时先立即检测一次
            Logger2.log(TAG, "is no yahoo ad, check view");
            checkViewOnScreen();
        }
        scheduleImpressionCheckTask();
        // With the screen off, the timer just started is cancelled and active is cleared, so
        // onScreenOn can start it again.
        if (!impressed && !DeviceUtils.isScreenOn(appContext)) {//是否锁屏
            Logger2.log(TAG, "lock screen,cancel schedule check view");
            cancelImpressionRetry();
        }
    }

    /**
     * checkViewOnScreen calls this after reporting an impression or after losing its view or
     * listener; once viewRef is null, later ticks and callbacks return early.
     */
    public void stopCheck(String reason) {
        Logger2.log(TAG, "stop check view: " + reason);

        // 停止曝光检测的定时任务
        cancelImpressionRetry();

        // 移除广告View控件的引用
        viewRef = null;

        // 移除屏幕亮屏或者熄屏的广播监听器
        ReceiverUtils.removeListener(this);
    }


}
