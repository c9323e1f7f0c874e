/*
 * Reports one ad's lifecycle to analytics. The constructor fills a Bundle with the ad's ids, type,
 * platform, scene, step and SDK version, plus a random unique id. The request and fill callbacks
 * only record times. The click and impression callbacks add counts and the network type, then send
 * events through EventTracker and the error log. The bundle is shared and changed over time, so
 * each event carries every field added before it.
 */
package app.ads.stats;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amber.lib.tools.MD5Util;

import ad.cache.Ad;
import ad.common.DeviceInfo;
import sdk.ads.core.common.EventTracker;
import ad.common.NetworkUtils;
import ads.config.AdSdkConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AdTrackRecorder {
    public final Context context;
    public final Ad ad;
    /**
     * MD5 of the current time, a random UUID and the device id, so each recorder gets its own id
     * even for the same ad.
     */
    public final String uniqueId;

    public final Bundle params;
    public long requestTime;
    public long fillTime;
    /**
     * Epoch milliseconds; each stays 0 until its matching callback runs.
     */
    public long impressionTime;

    /**
     * Set by setBidChain; it makes clicks and impressions also send the bid variant events.
     */
    public boolean hasBid = false;

    /**
     * Each flag makes its callback act only on the first call.
     */
    public volatile boolean impressionRecorded;
    public volatile boolean fillRecorded;
    public volatile boolean requestStarted;

    public AdTrackRecorder(@NotNull Context context, @NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.context = context;
        this.ad = ad;
        // generate unique id.
        String uniqueId = MD5Util.a(System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_" + DeviceInfo.getDeviceId(context));
        Intrinsics.checkNotNullExpressionValue(uniqueId, "MD5Util.MD5(System.curre…til.getDeviceId(context))");
        this.uniqueId = uniqueId;
        this.params = new Bundle();
        this.params.putString("unique_id", uniqueId);
        this.params.putString("app_id", ad.getAdPlatformName());
        this.params.putString("placement_id", ad.getPlacementId());
        this.params.putString("unit_id", ad.getAdSlotId());
        this.params.putString("ad_type", String.valueOf(ad.getAdTypeId()));
        this.params.putString("platform_id", String.valueOf(ad.getAdPlatformId()));
        this.params.putString("load_method", ad.getAdSpec().scene);
        this.params.putInt("step", ad.getAdStep());

        AdSdkConfig config = AdSdkConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "ModuleConfig.getInstance()");
        this.params.putString("sdk_version_code", config.getMaxVersionCodeString());
    }

    private final void logEvent(String event) {
        EventTracker.trackEventWithBundle(event, params);
        Log.e(AdTrackTags.TAG, event + "==>" + params);
    }

    private final String sanitizeKey(String key) {
        String sanitized;
        if (key != null && (sanitized = StringsKt.replace(key, "[^\\d^a-z^A-Z^_]", "_", false)) != null) {
            return sanitized;
        }
        return "";
    }

    /**
     * When ad is clicked.
     */
    public final void onAdClicked(@NotNull Ad ad) {
        // Clicks are not deduplicated: each call raises both click counters and sends the events
        // again. The ad argument is only null-checked; the params come from the ad given to the
        // constructor.
        Intrinsics.checkNotNullParameter(ad, "ad");
        params.putString("net", NetworkUtils.getNetworkTypeName(context));
        params.putLong("life_count", AdCountTracker.store.getClickCountInLife(context));
        params.putLong("day_count", AdCountTracker.store.getClickCountToday(context));
        //记录点击事件
        logEvent("bi_ad_click");
        if (hasBid) {
            logEvent("bi_ad_bid_click");
        }
    }

    /**
     * When ad is impression.
     */
    public final void onAdImpression(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        if (!impressionRecorded) {
            impressionRecorded = true;
            impressionTime = System.currentTimeMillis();
            params.putString("net", NetworkUtils.getNetworkTypeName(context));
            params.putLong("life_count", AdCountTracker.store.getImpressionCountInLife(context));
            params.putLong("day_count", AdCountTracker.store.getImpressionCountToday(context));
            // These durations assume onRequestStarted and onAdFilled ran first. Example: request
            // at 1000, fill at 1300 and impression at 1800 give 300 and 500. Without a fill,
            // fillTime stays 0, so req_fill_time becomes -requestTime.
            params.putLong("req_fill_time", fillTime - requestTime);
            params.putLong("fill_imp_time", impressionTime - fillTime);
            //上报展示事件
            logEvent("bi_ad_impression");
            if (hasBid) {
                logEvent("bi_ad_bid_imp");
            }
        }
    }

    /**
     * When ad is filled.
     */
    public final void onAdFilled(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        if (!fillRecorded) {
            fillRecorded = true;
            fillTime = System.currentTimeMillis();
        }
    }


    /**
     * 记录好请求任务的时间
     */
    public final void onRequestStarted(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        if (!requestStarted) {
            requestStarted = true;
            requestTime = System.currentTimeMillis();
        }
    }

    /**
     * 记录 chainId 和 上下限价格
     */
    public final void setBidChain(@Nullable String reqChainId,@Nullable String higher,@Nullable String lower) {
        // Must run before a click or impression to affect it. A null chain id becomes an empty
        // string, and a null or empty bound becomes "highest" or "lowest".
        hasBid = true;
        params.putString("req_chain_id", reqChainId == null ? "" : reqChainId);
        params.putString("value_higher", TextUtils.isEmpty(higher) ? "highest" : higher);
        params.putString("value_lower", TextUtils.isEmpty(lower) ? "lowest" : lower);
    }

}
