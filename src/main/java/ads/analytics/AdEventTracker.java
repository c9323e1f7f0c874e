/*
 * Reports the lifecycle of one ad load as analytics events named by ad type: request, fill,
 * impression, click, return from click, reward, error and timeout. The constructor copies
 * identifiers from an AdConfig, maps its ad type to an internal code, and creates a per-instance
 * unique id that is attached to every dispatched event. Most callbacks rebuild the shared
 * eventParams map from cached common parameters plus the config fields, pick the event name for
 * the current type code, and send it. Request, fill, impression and click store timestamps that
 * later callbacks subtract to report durations, so the durations only make sense when the
 * callbacks arrive in that order.
 */
package ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.tools.MD5Util;
import com.lanbelor.ads.data.AdData;

import ad.common.AdLogger;
import ad.common.AdResumeChecker;
import ad.common.DeviceInfo;

import ad.config.AdConfig;

import ads.limit.AdLimitManager;

import app.analytics.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class AdEventTracker implements AdEventReporter {

    /**
     * Internal type codes used to choose event names; they differ from AdConfig's numbering, for
     * example banner is 3 here but 2 in AdConfig, and getAdTypeFlag maps them back.
     */
    public static final int AD_TYPE_NORMAL = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_BANNER = 3;
    public static final int AD_TYPE_REWARDED = 4;
    public static final int AD_TYPE_FEED = 5;

    public static final String LOG_PREFIX = "analytics: ";

    /**
     * Error event name for the native type; the other types use the EVENT_*_ERROR constants below.
     */
    public static final String KEY_N_ERROR = "n_error";

    public static final String EVENT_N_REQUEST = "n_request";
    public static final String EVENT_N_FILLED = "n_filled";
    public static final String EVENT_N_CLICK = "n_click";
    public static final String EVENT_N_IMPRESSION = "n_impression";

    public static final String EVENT_I_REQUEST = "i_ad_request";
    public static final String EVENT_I_FILLED = "i_ad_filled";
    public static final String EVENT_I_CLICK = "i_ad_click";
    public static final String EVENT_I_IMPRESSION = "i_ad_impression";
    public static final String EVENT_I_ERROR = "i_ad_error";

    public static final String EVENT_B_REQUEST = "b_ad_request";
    public static final String EVENT_B_FILLED = "b_ad_filled";
    public static final String EVENT_B_CLICK = "b_ad_click";
    public static final String EVENT_B_IMPRESSION = "b_ad_impression";
    public static final String EVENT_B_ERROR = "b_ad_error";

    public static final String EVENT_R_REQUEST = "r_ad_request";
    public static final String EVENT_R_FILLED = "r_ad_filled";
    public static final String EVENT_R_CLICK = "r_ad_click";
    public static final String EVENT_R_IMPRESSION = "r_ad_impression";
    public static final String EVENT_R_ERROR = "r_ad_error";
    public static final String EVENT_R_REWARDED = "r_ad_rewarded";

    public static final String EVENT_F_REQUEST = "f_ad_request";
    public static final String EVENT_F_FILLED = "f_ad_filled";
    public static final String EVENT_F_CLICK = "f_ad_click";
    public static final String EVENT_F_IMPRESSION = "f_ad_impression";
    public static final String EVENT_F_ERROR = "f_ad_error";


    // 广告通用参数

    public Context context;
    /**
     * Weak reference to the Context that requested the ad; only onAdFilled reads it, to report
     * whether that page is still alive, while context is the global one used for sending.
     */
    public WeakReference<Context> activityRef;
    public int platform;

    public String unitId;
    public String sdkAppId;
    public String placementId;
    public String appId;
    public String uniqueId;

    /**
     * Both come from AdConfig once in the constructor and are reported on every event as step and
     * load method.
     */
    public final int step;
    public final int loadMethod;

    /**
     * Shared by most callbacks, which each clear and refill it, so after a call it holds the
     * parameters of the last event sent; onAdFailImpression builds its own map instead.
     */
    public HashMap<String, String> eventParams;
    /**
     * Stays 0 when the AdConfig type is not 1, 2, 3, 4 or 8, and then none of the naming switches
     * assigns currentEventName.
     */
    public int adTypeCode;

    /**
     * Wall-clock millisecond stamps set by request, click, impression and fill; the duration
     * fields subtract them, so a fill at 1500 after a request at 1000 reports ad_re_time 500.
     */
    public long requestTime;
    public long clickTime;
    public long impressionTime;
    public long filledTime;

    /**
     * Set by setPlacementIds; until then putPlacementIds adds nothing.
     */
    public boolean hasPlacementIds;
    public String configId;
    public String winPlacementId;
    public String lossPlacementId;

    // 当前需要发送的事件名
    public String currentEventName;

    public AdEventTracker(@NonNull AdConfig adContext, WeakReference<Context> activityContext) {
        context = GlobalConfig.getInstance().getGlobalContext();
        this.step = adContext.loadCount;
        this.platform = adContext.layout;
        this.appId = adContext.channel;
        this.unitId = adContext.key;
        this.sdkAppId = adContext.title;
        this.placementId = adContext.description;
        this.loadMethod = adContext.width;
        // AdConfig 的广告类型转换为埋点使用的类型
        switch(adContext.adType) {
            case 1:
                this.adTypeCode = AD_TYPE_NORMAL;
                break;
            case 2:
                this.adTypeCode = AD_TYPE_BANNER;
                break;
            case 3:
                this.adTypeCode = AD_TYPE_INTERSTITIAL;
                break;
            case 8:
                this.adTypeCode = AD_TYPE_FEED;
                break;
            case 4:
                this.adTypeCode = AD_TYPE_REWARDED;
                break;
        }

        this.activityRef = activityContext;
        this.eventParams = new HashMap<>();
        // The id is built from the current time, a random UUID and the device id joined with
        // underscores, so each tracker instance gets its own id and all events of this ad share
        // it.
        this.uniqueId = MD5Util.a(System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_" + DeviceInfo.getDeviceId(context));
    }

    /**
     * 事件：广告请求
     *
     * @param separator 事件名后缀，默认为空
     */
    private void sendRequest(@NonNull String separator) {
        // Stamped before the params are built; onAdFilled, onAdImpression and onAdClick all
        // subtract this value.
        requestTime = System.currentTimeMillis();
        eventParams.clear();
        // Common params go in first, so the per-ad fields put afterwards win on any shared key.
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = EVENT_N_REQUEST;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_REQUEST;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_REQUEST;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_REQUEST;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_REQUEST;
                break;
        }
        // Example: an interstitial with separator "_4_bidding" sends "i_ad_request_4_bidding";
        // onAdRequest passes "" to get the plain name.
        String eventName = currentEventName + separator;
        sendEvent4(context, eventName, eventParams);
        AdLogger.config("send_request_" + eventName + eventParams.toString());
    }

    /**
     * Nulls become empty strings, so all three keys are present once setPlacementIds has been
     * called.
     */
    private void putPlacementIds(@NonNull HashMap<String, String> params) {
        if (hasPlacementIds) {
            params.put("config_id", configId == null ? "" : configId);
            params.put("win_placement_id", winPlacementId == null ? "" : winPlacementId);
            params.put("loss_placement_id", lossPlacementId == null ? "" : lossPlacementId);
        }
    }

    private void putCommonFields(HashMap<String, String> params) {
        if (null == params) {
            return;
        }
        params.put(AdParams.KEY_PLATFORM, String.valueOf(platform));
        params.put(AdParams.KEY_APP_ID, this.appId);
        params.put(AdParams.KEY_UNIT_ID, this.unitId);
        params.put(AdParams.KEY_SDK_APP_ID, this.sdkAppId);
        params.put(AdParams.KEY_PLACEMENT_ID, this.placementId);
        // Taken on each call, so it records when this event was built, not when the ad was
        // requested.
        params.put(AdParams.KEY_EVENT_TIME, String.valueOf(System.currentTimeMillis()));
        params.put(AdParams.KEY_STEP, String.valueOf(getStep()));
        params.put(AdParams.KEY_LOAD_METHOD, String.valueOf(loadMethod));

        AdLogger.config("step" + step);
    }

    /**
     * Goes through dispatchEvent with isSample false, so the second channel only gets a
     * sample_-prefixed copy, and only for sampled users.
     */
    private void sendEvent4(Context context, String name, HashMap<String, String> params) {
        dispatchEvent(context, name, params, false);
    }

    /**
     * isSample 为 true 时总是上报且不带 "sample_" 前缀，否则仅采样用户上报
     */
    private void dispatchEvent(Context context, String name, HashMap<String, String> params, boolean isSample) {
        // The unique id is written into the map the caller passed in, so it is still there after
        // dispatch.
        if (params != null) {
            params.put(AdParams.KEY_UNIQUE_ID, uniqueId);
        }
        // Every event goes to StatisticalManager; only the second channel below is gated.
        StatisticalManager.getInstance().sendEvent(context, 16, name, params);
        // Example: for a sampled user, sendEvent4 with "b_ad_filled" also logs
        // "sample_b_ad_filled"; with isSample true the name is logged unchanged for every user.
        if (isSample || SamplingGate.getInstance().isSampled()) {
            EventTracker.getInstance().logEventInternal(this.context, 32, (isSample ? "" : "sample_") + name, params);
        }
    }

    @Override
    public void onAdFailImpression() {
        // Uses a new map rather than eventParams, so the last lifecycle event's parameters are
        // left alone; ad_flag carries the internal type code.
        HashMap<String, String> params = new HashMap<>(AdParams.getCommonParams(context));
        putCommonFields(params);
        params.put("ad_flag", String.valueOf(adTypeCode));
        dispatchEvent(context, "ad_fail_impression", params, true);
        AdLogger.config("send_ad_fail_impression_" + params.toString());
    }

    @Override
    public void onAdClick() {
        // The click is stamped and the tracker is passed to AdResumeChecker.schedule;
        // onClickReturn later reports the time since this stamp.
        clickTime = System.currentTimeMillis();
        AdResumeChecker.getInstance().schedule(this);
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = EVENT_N_CLICK;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_CLICK;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_CLICK;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_CLICK;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_CLICK;
                break;
        }
        // Example: request at 1000, fill at 1800, impression at 2500 and click at 4000 give
        // ad_re_time 800, ad_to_filled_time 2200 and click_for_imp_time 1500.
        eventParams.put(AdParams.KEY_RE_TIME, String.valueOf(filledTime - requestTime));
        eventParams.put(AdParams.KEY_TO_FILLED_TIME, String.valueOf(System.currentTimeMillis() - filledTime));
        eventParams.put(AdParams.KEY_CLICK_FOR_IMP_TIME, String.valueOf(System.currentTimeMillis() - impressionTime));
        putPlacementIds(eventParams);
        dispatchEvent(context, currentEventName, eventParams, true);
        AdLogger.config("send_click_" + eventParams.toString());

        AdLimitManager.getInstance(context).getClickTimestamps();
    }

    @Override
    public void onAdRewarded() {
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        // Only the time since fill is added, and the event name is always the rewarded one,
        // whatever adTypeCode is.
        eventParams.put(AdParams.KEY_TO_FILLED_TIME, String.valueOf(System.currentTimeMillis() - filledTime));
        sendEvent4(context, EVENT_R_REWARDED, eventParams);
        AdLogger.config("send_rewarded_" + eventParams.toString());
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public void onTimeoutError(@Nullable String msg) {
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        if (!TextUtils.isEmpty(msg)) {
            // Messages are cut to their first 32 characters and spaces become underscores, so "No
            // fill" is sent as "No_fill"; a null or empty message adds no error field.
            if (msg.length() >= 32) {
                eventParams.put(AdParams.KEY_ERR_MSG, msg.substring(0, 32).replace(" ", "_"));
            } else {
                eventParams.put(AdParams.KEY_ERR_MSG, msg.replace(" ", "_"));
            }
        }
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = KEY_N_ERROR;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_ERROR;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_ERROR;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_ERROR;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_ERROR;
                break;
        }
        // Uses the same names as onError with "_timeout" appended, for example
        // "r_ad_error_timeout".
        sendEvent4(context, currentEventName + "_timeout", eventParams);
        AdLogger.config("send_timeout_error_" + eventParams.toString());
    }

    @Override
    public void onError(@Nullable String msg) {
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() >= 32) {
                eventParams.put(AdParams.KEY_ERR_MSG, msg.substring(0, 32).replace(" ", "_"));
            } else {
                eventParams.put(AdParams.KEY_ERR_MSG, msg.replace(" ", "_"));
            }
        }
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = KEY_N_ERROR;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_ERROR;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_ERROR;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_ERROR;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_ERROR;
                break;
        }
        sendEvent4(context, currentEventName, eventParams);
        AdLogger.config("send_error_" + eventParams.toString());
    }

    @Override
    public void onAdRequest() {
        sendRequest("");
    }

    @Override
    public void onAdImpression() {
        // Only the first impression sets the stamp, so after repeated impressions the click delay
        // is still measured from the first one.
        if (impressionTime == 0) {
            impressionTime = System.currentTimeMillis();
        }
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = EVENT_N_IMPRESSION;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_IMPRESSION;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_IMPRESSION;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_IMPRESSION;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_IMPRESSION;
                break;
        }
        // The same duration pair as a click, but with no click delay.
        eventParams.put(AdParams.KEY_RE_TIME, String.valueOf(filledTime - requestTime));
        eventParams.put(AdParams.KEY_TO_FILLED_TIME, String.valueOf(System.currentTimeMillis() - filledTime));
        putPlacementIds(eventParams);
        dispatchEvent(context, currentEventName, eventParams, true);
        AdLogger.config("send_impression_" + eventParams.toString());

        AdLimitManager.getInstance(context).getImpressionTimestamps();
    }

    @Override
    public void onAdFilled(boolean isResult) {
        filledTime = System.currentTimeMillis();
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        // Measured from the request stamp; a request at 1000 and a fill at 1600 give 600.
        eventParams.put(AdParams.KEY_RE_TIME, String.valueOf(System.currentTimeMillis() - requestTime));
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = EVENT_N_FILLED;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_FILLED;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_FILLED;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_FILLED;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_FILLED;
                break;
        }
        // Result variants get "_result" appended, for example "n_filled_result".
        if (isResult) {
            currentEventName = currentEventName + "_result";
        }
        // Reports "true" or "false" for an Activity based on isFinishing, "not_activity" for any
        // other context, and "activity_is_null" once the weak reference has been cleared.
        Context activityContext = activityRef.get();
        if (activityContext != null) {
            if (activityContext instanceof Activity) {
                if (((Activity) activityContext).isFinishing()) {
                    eventParams.put(AdParams.KEY_PAGE_ALIVE, "false");
                } else {
                    eventParams.put(AdParams.KEY_PAGE_ALIVE, "true");
                }
            } else {
                eventParams.put(AdParams.KEY_PAGE_ALIVE, "not_activity");
            }
        } else {
            eventParams.put(AdParams.KEY_PAGE_ALIVE, "activity_is_null");
        }
        putPlacementIds(eventParams);
        sendEvent4(context, currentEventName, eventParams);
        AdLogger.config("send_load_" + (isResult ? "result" : "") + eventParams.toString());
    }

    /**
     * 设置广告id信息，之后的填充、展示、点击事件会附带这些字段
     *
     * @param configId       配置Id
     * @param winPlacementId 获胜的广告位Id
     * @param pid            落选的广告位Id
     */
    @Override
    public void setPlacementIds(String configId, String winPlacementId, String pid) {
        // Once set, the flag stays true for this instance; a later call only replaces the three
        // values.
        hasPlacementIds = true;
        this.configId = configId;
        this.winPlacementId = winPlacementId;
        this.lossPlacementId = pid;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * 转换回 AdConfig 的广告类型
     */
    public int getAdTypeFlag() {
        // Reverses the constructor mapping; an unmapped code, such as the default 0, returns 0.
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                return 1;
            case AD_TYPE_INTERSTITIAL:
                return 3;
            case AD_TYPE_BANNER:
                return 2;
            case AD_TYPE_REWARDED:
                return 4;
            case AD_TYPE_FEED:
                return 8;
        }
        return 0;
    }

    public final int getStep() {
        return step;
    }

    public void onClickReturn() {
        eventParams.clear();
        eventParams.putAll(AdParams.getCommonParams(context));
        putCommonFields(eventParams);
        switch (adTypeCode) {
            case AD_TYPE_NORMAL:
                currentEventName = EVENT_N_CLICK;
                break;
            case AD_TYPE_INTERSTITIAL:
                currentEventName = EVENT_I_CLICK;
                break;
            case AD_TYPE_BANNER:
                currentEventName = EVENT_B_CLICK;
                break;
            case AD_TYPE_REWARDED:
                currentEventName = EVENT_R_CLICK;
                break;
            case AD_TYPE_FEED:
                currentEventName = EVENT_F_CLICK;
                break;
        }
        // Example: an interstitial sends "i_ad_click_return" with the milliseconds since
        // clickTime.
        currentEventName = currentEventName + "_return";
        eventParams.put(AdParams.KEY_RETURN_FOR_CLICK_TIME, String.valueOf(System.currentTimeMillis() - clickTime));
        sendEvent4(context, currentEventName, eventParams);
        AdLogger.config("send_click_return_" + eventParams.toString());
    }

    public void requestBidding() {
        // Also restamps requestTime, so later fill durations are measured from this bidding
        // request.
        sendRequest("_4_bidding");
    }

    public void setAdStyle(@NonNull AdData data) {
        // 广告样式为 2 时按 banner 统计
        if (data.getAdStyle() != 2) {
            adTypeCode = AD_TYPE_NORMAL;
        } else {
            adTypeCode = AD_TYPE_BANNER;
        }
    }
}
