/*
 * Works out an eCPM for an ad and then either queues it or reports it. resolveAndUploadEcpm first
 * asks the ad's owner controller for a value. If that gives no positive value, it looks for a
 * matching config entry. An ad whose eCPM is still not positive is handed to addEvent. Otherwise
 * it is uploaded, and reportEcpmEvent then updates EcpmTracker's running totals and sends a
 * revenue event. Because the method is static synchronized, calls are serialized across all ads.
 */
package ads.ecpm;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.value.EcpmUploadTask;

import ads.analytics.AdParams;
import app.ads.base2.AbstractAd;
import ads.callback2.AdLifecycleCallback;
import ads.config2.AdConfigManager;
import sdk.ads.core.common.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ECPM 事件统计
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EcpmReporter {

    /**
     * Updates the running totals before building the parameter map, so the threshold events are
     * sent before the revenue event for the same bean.
     */
    @SuppressLint("MissingPermission")
    public static void reportEcpmEvent(EcpmUploadTask.EcpmEventBean eventBean) {
        // 累计 ECPM 统计
        EcpmTracker.getInstance().recordEcpm(eventBean);

        HashMap<String, String> params = AdParams.getBasicParams();
        // ECPM 参数
        params.put("ad_style", eventBean.getAd_style());
        params.put("ad_platform", eventBean.getAd_platform());
        params.put("ad_amber_app_id", eventBean.getAd_amber_app_id());
        params.put("ad_unit_id", eventBean.getAd_unit_id());
        params.put("ad_placement_id", eventBean.getAd_placement_id());
        // The numeric event time is sent as its decimal text form.
        params.put("ad_event_time", String.valueOf(eventBean.getAd_event_time()));
        params.put("ad_step", eventBean.getAd_step());
        params.put("ad_load_method", eventBean.getAd_load_method());

        EventTracker.trackRevenueFull(
                "ecpm_user_ad_value_new",
                eventBean.getEcpm(),
                "USD", params, 0, true);
    }

    /**
     * 上报广告 eCPM 价值
     */
    public static synchronized void resolveAndUploadEcpm(@NonNull AbstractAd ad) {
        // 尝试从广告回调中获取 eCPM，若有
        double ecpm = 0;
        // Only an owner controller that implements AdLifecycleCallback can supply a value; for any
        // other controller ecpm stays 0 and the config lookup runs.
        if (ad.getOwnerController() instanceof AdLifecycleCallback) {
            ecpm = ((AdLifecycleCallback) ad.getOwnerController()).getValue();
        }

        // Only a positive callback value overwrites the ad's eCPM; zero or negative leaves the ad
        // unchanged unless a config entry matches.
        if (ecpm > 0) {
            // 更新最新的 eCPM
            ad.setEcpm(ecpm);
        } else {
            // 否则，尝试根据配置获取对应平台、对应广告位的 eCPM
            final Map<String, ControllerData> controllerDataMap = AdConfigManager.getInstance()
                    .getControllerConfigs();
            // With no config map the ad keeps whatever eCPM it already had.
            if (controllerDataMap != null) {
                // The lookup reads a shallow copy of the config map taken at this point.
                final Map<String, ControllerData> measureControllerDataMap =
                        new HashMap<>(controllerDataMap);
                // 根据配置取找出匹配当前广告和平台的 eCPM
                ControllerData data = measureControllerDataMap.get(ad.getAdPlatformKey());
                // No entry under the ad's platform key means no config eCPM is applied.
                if (data != null) {
                    List<AdData> dataList = data.getAdList();
                    if (dataList != null) {
                        for (AdData adData : dataList) {
                            if (adData == null) {
                                continue;
                            }
                            // Entries for other platform ids are skipped before any id comparison.
                            if (ad.getAdPlatformId() == adData.getPlatform()) {
                                // In test-ad mode for platform id 50001, the placement is compared
                                // with the part of the type name after the first '#', e.g.
                                // "banner#123" matches placement "123".
                                if (AmberAdSdk.getInstance().isTestAd()
                                        && ad.getAdPlatformId() == 50001) {
                                    String typeName = ad.getAdTypeName();
                                    if (!TextUtils.isEmpty(typeName)
                                            && typeName.contains("#")
                                            && TextUtils.equals(typeName.split("#")[1],
                                            adData.getPlacementId())) {
                                        ad.setEcpm(adData.getEcpm());
                                        // Stops at the first match, so an earlier list entry wins
                                        // over any later duplicate.
                                        break;
                                    }
                                } else {
                                    // 根据 AppId，PlacementId，以及广告的平台找到对应的 eCPM
                                    if (TextUtils.equals(ad.getAdLabel(), adData.getAppId())
                                            && TextUtils.equals(ad.getAdTypeName(), adData.getPlacementId())) {
                                        // A match needs the ad label to equal the entry's app id
                                        // and the type name to equal its placement id.
                                        ad.setEcpm(adData.getEcpm());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A non-positive eCPM after resolution means no value was found, so the event is queued
        // instead of being uploaded and reported.
        if (ad.getEcpm() <= 0) {
            // 先记录事件
            EcpmUploadTask.getInstance().addEvent(ad.getAdTypeName(), ad);
        } else {
            // 首先上报 eCPM 事件
            EcpmUploadTask.getInstance().uploadEcpm(ad.getAdTypeName(), ad);
            // 再统计相关事件
            reportEcpmEvent(EcpmUploadTask.EcpmEventBean.from(ad));
        }
    }
}
