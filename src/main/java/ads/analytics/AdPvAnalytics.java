/*
 * Sends page-view events. Each call copies the common parameters, adds the page name and a
 * comma-joined list of ad unit ids, and passes them to StatisticalManager under one event name.
 * Instances come from a singleton created lazily.
 */
package ads.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.amber.lib.statistical.StatisticalManager;

import java.util.HashMap;

/**
 * PV 事件跟踪实现类
 */
public class AdPvAnalytics extends AdPvAnalyticsBase {

    public static final String KEY_PV_EVENT = "ad_pv_event";
    public static final String KEY_PV_NAME = "ad_pv_name";
    public static final String KEY_PV_AD_IDS = "ad_pv_ad_ids";

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AdPvAnalytics instance;

    public static AdPvAnalytics getInstance() {
        if (null == instance) {
            instance = new AdPvAnalytics();
        }
        return instance;
    }

    @Override
    public void sendPvEvent(Context context, String pv, String... adUnitIds) {
        HashMap<String, String> params = new HashMap<>(AdParams.getCommonParams(context));
        params.put(KEY_PV_NAME, pv);
        // Example: ids "a" and "b" become "a,b"; a null or empty array, or a single empty id,
        // leaves the key out.
        if (adUnitIds != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < adUnitIds.length; i++) {
                builder.append(adUnitIds[i]);
                if (i < adUnitIds.length - 1) {
                    builder.append(",");
                }
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                params.put(KEY_PV_AD_IDS, builder.toString());
            }
        }
        StatisticalManager.getInstance().sendEvent(context, 12, KEY_PV_EVENT, params);
    }
}
