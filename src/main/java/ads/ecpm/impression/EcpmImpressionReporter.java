/*
 * Sends two kinds of remote-configured events from the impression list in UAC3EventManager: one
 * when a weighted count of impressions reaches a threshold, one when the value summed since the
 * last send reaches a threshold. onAdImpression bumps the persisted interstitial or other counter
 * and then runs the count check; checkValueConfig runs the value check. Both pick the config tier
 * "high", "enough" or "normal" from flags in ImpressionCountStore, and both hold back sending
 * until interval_time minutes have passed since first open. Counters and start indices persist in
 * ImpressionCountStore.
 */
package ads.ecpm.impression;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;

import ads.config2.RemoteConfigHelper;
import ads.uac3.value.UAC3EventManager;
import ads.uac3.value.Uac3EventHelper;
import app.ads.base2.AbstractAd;
import app.db.entity.AdImpressionInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按远程配置，根据展示次数和累计广告价值上报事件
 */
public class EcpmImpressionReporter {
    public static final EcpmImpressionReporter instance = new EcpmImpressionReporter();

    public EcpmImpressionReporter() {
    }

    public static EcpmImpressionReporter getInstance() {
        return instance;
    }

    /**
     * Counters are read before the increment and the incremented locals are passed on, so the
     * check sees this impression without reading the stored value back.
     */
    public synchronized void onAdImpression(@NonNull AbstractAd ad) {
        int notInterstitial = ImpressionCountStore.getInstance().getImpCountNotInterstitial();
        int interstitial = ImpressionCountStore.getInstance().getImpCountInterstitial();
        // 3 为插屏
        if (ad.getAdTypeId() == 3) {
            interstitial += 1;
            ImpressionCountStore.getInstance().setImpCountInterstitial(interstitial);
        } else {
            notInterstitial += 1;
            ImpressionCountStore.getInstance().setImpCountNotInterstitial(notInterstitial);
        }
        //计算impr
        String eventName = "ecpm_user_ad_imp_ac30_new";
        String cloudCfg = RemoteConfigHelper.getString2(eventName);
        Uac3EventHelper.log(String.format("远程配置 %s:%s", eventName, cloudCfg));
        Uac3EventHelper.log(String.format("%s 累计值为 插屏:%d、非插屏:%d", eventName, interstitial, notInterstitial));
        try {
            // The "high" flag is tested first, so it wins when both flags are set.
            if (ImpressionCountStore.getInstance().hasKey("ecpm_user_ad_total_value_high")) {
                reportByImpression(eventName, cloudCfg, "high", interstitial, notInterstitial);
            } else if (ImpressionCountStore.getInstance().hasKey("ecpm_user_ad_total_value_enough")) {
                reportByImpression(eventName, cloudCfg, "enough", interstitial, notInterstitial);
            } else {
                reportByImpression(eventName, cloudCfg, "normal", interstitial, notInterstitial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void checkValueConfig() {
        String eventName = "ecpm_user_ad_value_ac30_new";
        String cloudCfg = RemoteConfigHelper.getString2(eventName);
        Uac3EventHelper.log(String.format("远程配置 %s:%s", eventName, cloudCfg));
        try {
            if (ImpressionCountStore.getInstance().hasKey("ecpm_user_ad_total_value_high")) {
                reportByValue(eventName, cloudCfg, "high");
            } else if (ImpressionCountStore.getInstance().hasKey("ecpm_user_ad_total_value_enough")) {
                reportByValue(eventName, cloudCfg, "enough");
            } else {
                reportByValue(eventName, cloudCfg, "normal");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The config is a JSON object whose tier field holds a JSON string that is parsed again.
     * Weighted count example: 2 interstitials with coefficient 3 and 4 other impressions with
     * coefficient 1 give 10, which passes an imp_threshold of 10.
     */
    private void reportByImpression(String eventName, String cloudCfg, String cloudCfgLabel, int interstitial, int notInterstitial) throws JSONException {
        JSONObject jsonObjet = new JSONObject(cloudCfg);
        JSONObject label = new JSONObject(jsonObjet.getString(cloudCfgLabel));
        int impThreshold = label.getInt("imp_threshold");
        int interstitialCoefficient = label.getInt("interstitial_coefficient");
        int nativeCoefficient = label.getInt("native_coefficient");
        int finalCount = interstitial * interstitialCoefficient + notInterstitial * nativeCoefficient;
        if (finalCount >= impThreshold) {
            int startIndex = ImpressionCountStore.getInstance().getImpIndex();
            // The start index moves to the end of the list before the interval test, so
            // impressions summed here are not counted again even when no event is sent below; the
            // counters are then kept, and the next impression repeats the check over newer values
            // only.
            ImpressionCountStore.getInstance().setImpIndex(getAdValues().size());
            double value = 0.0D;
            for (int i = startIndex; i < getAdValues().size(); i++) {
                AdImpressionInfo bean = getAdValues().get(i);
                value += bean.getValue();
            }
            // With no value since the start index, the counters reset without an event.
            if (value <= 0.0d) {
                ImpressionCountStore.getInstance().setImpCountInterstitial(0);
                ImpressionCountStore.getInstance().setImpCountNotInterstitial(0);
                return;
            }
            final long beforeTime = System.currentTimeMillis();
            long firstOpenTime = AmberAdSdk.getInstance().getFirstOpenTime();
            double intervalTime = label.getDouble("interval_time");
            // interval_time is in minutes; the time difference is in milliseconds.
            if (beforeTime - firstOpenTime >= intervalTime * 60 * 1000) {
                double multiShotsRate = label.getDouble("multi_shots_rate");
                Bundle bundle = buildBundle(eventName, cloudCfgLabel, value, multiShotsRate);
                Uac3EventHelper.sendEventRepeated(eventName, bundle, multiShotsRate);
                //清空计数
                ImpressionCountStore.getInstance().setImpCountInterstitial(0);
                ImpressionCountStore.getInstance().setImpCountNotInterstitial(0);
            }
        }
    }

    /**
     * Unlike the count check, the start index moves only after a send, so value keeps accumulating
     * while the interval has not passed.
     */
    private void reportByValue(String eventName, String cloudCfg, String cloudCfgLabel) throws JSONException {
        JSONObject jsonObjet = new JSONObject(cloudCfg);
        String value = jsonObjet.getString(cloudCfgLabel);
        JSONObject label = new JSONObject(value);
        double valueThreshold = label.getDouble("value_threshold");
        if (valueThreshold <= 0) {
            return;
        }
        double intervalTime = label.getDouble("interval_time");
        double multiShotsRate = label.getDouble("multi_shots_rate");
        int startIndex = ImpressionCountStore.getInstance().getValueIndex();
        double adValueSum = 0.0D;
        for (int i = startIndex; i < getAdValues().size(); i++) {
            AdImpressionInfo bean = getAdValues().get(i);
            adValueSum += bean.getValue();
        }
        // Example: value_threshold 0.5 with values 0.2 and 0.4 since the index gives 0.6, which is
        // sent once the interval has passed; the index then moves to the list size.
        if (adValueSum < valueThreshold) {
            return;
        }
        final long beforeTime = System.currentTimeMillis();
        long firstOpenTime = AmberAdSdk.getInstance().getFirstOpenTime();
        if (beforeTime - firstOpenTime >= intervalTime * 60 * 1000) {
            Bundle bundle = buildBundle(eventName, cloudCfgLabel, adValueSum, multiShotsRate);
            Uac3EventHelper.sendEventRepeated(eventName, bundle, multiShotsRate);
            ImpressionCountStore.getInstance().setValueIndex(getAdValues().size());
        }
    }

    public List<AdImpressionInfo> getAdValues() {
        return UAC3EventManager.getInstance().getEvents();
    }

    @NonNull
    private Bundle buildBundle(String eventName, String cloudCfgLabel, double value, double multiShotsRate) {
        Bundle bundle = UAC3EventManager.getInstance().buildSignedBundle(eventName, value, multiShotsRate);
        bundle.putString("type", cloudCfgLabel);
        return bundle;
    }
}
