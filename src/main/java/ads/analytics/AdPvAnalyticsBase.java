/*
 * Declares the page-view sending contract; the static trackPageView forwards to the implementation
 * that the ad SDK singleton returns.
 */
package ads.analytics;

import android.content.Context;

import com.lanbelor.ads.AmberAdSdk;

/**
 * PV 事件跟踪基类
 */
public abstract class AdPvAnalyticsBase {

    /**
     * 发送 PV 事件
     */
    public abstract void sendPvEvent(Context context, String pv, String... adUnitIds);

    /**
     * 业务侧页面 PV 统计
     */
    public static void trackPageView(Context context, String pv, String... adUnitIds) {
        AmberAdSdk.getInstance().getAdPvAnalytics().sendPvEvent(context, pv, adUnitIds);
    }

}
