/*
 * For each threshold between 0 and 1 in the remote config's value_threshold array, sums impression
 * values since that threshold's stored index and, once the sum reaches the threshold, sends an
 * event to Firebase and moves the index to the list end. The event name and index key come from
 * the threshold's decimal digits, so each threshold keeps its own progress in ValueIndexStore.
 */
package ads.ecpm.threshold;

import android.os.Bundle;

import com.amber.lib.statistical.firebase.FirebaseEvent;

import ads.config2.RemoteConfigHelper;
import ads.event.filter.RegexEventController;
import ads.uac3.value.UAC3EventManager;
import ads.uac3.value.Uac3EventHelper;
import app.db.entity.AdImpressionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增广告收益累计达到配置的阈值时上报事件，eventname = "ecpm_user_ad_value_ac30_" + 阈值的小数部分
 */
public class ValueThresholdTracker {
    public static final ValueThresholdTracker instance = new ValueThresholdTracker();

    /**
     * The pattern matches names ending in one or more digits, which is the shape of the names
     * built in trackValueThreshold.
     */
    public ValueThresholdTracker() {
        RegexEventController controller = new RegexEventController("ecpm_user_ad_value_ac30_\\d+$");
        FirebaseEvent.y().w(controller);
    }

    public static ValueThresholdTracker getInstance() {
        return instance;
    }

    public synchronized void checkValueConfig() {
        String eventName = "ecpm_user_ad_value_ac30_X";
        String cloudCfg = RemoteConfigHelper.getString2(eventName);
        Uac3EventHelper.log(String.format("远程配置 %s:%s", eventName, cloudCfg));
        JSONArray jsonArray = null;
        // Only JSONException is caught, so a bad entry skips itself and every threshold after it.
        try {
            JSONObject jsonObject = new JSONObject(cloudCfg);
            jsonArray = jsonObject.getJSONArray("value_threshold");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    double valueThreashold = jsonArray.getDouble(i);
                    trackValueThreshold(valueThreashold);
                }
            }
        } catch (JSONException e) {
            //ignore
        }
    }

    private void trackValueThreshold(double threshold) {
        // 阀值在0-1之间的情况，整数部分不要
        int index = String.valueOf(threshold).indexOf(".");
        // Example: 0.05 prints as "0.05", giving key "05" and event "ecpm_user_ad_value_ac30_05";
        // thresholds of 0 or at least 1 are skipped.
        if (threshold > 0 && threshold < 1 && index != -1) {
            String key = String.valueOf(threshold).substring(index + 1);
            String eventName = "ecpm_user_ad_value_ac30_" + key;
            int startIndex = ValueIndexStore.getInstance().getValueIndex(key);
            double adValueSum = 0.0D;
            for (int i = startIndex; i < getAdValues().size(); i++) {
                AdImpressionInfo bean = getAdValues().get(i);
                adValueSum += bean.getValue();
            }
            // Below the threshold the index is kept, so values keep adding up across checks until
            // the threshold is reached.
            if (adValueSum < threshold) {
                return;
            }
            Bundle bundle = UAC3EventManager.getInstance().buildBundle(eventName, adValueSum);
            Uac3EventHelper.sendToFirebase(eventName, bundle);
            ValueIndexStore.getInstance().setValueIndex(key, getAdValues().size());
        }
    }

    public List<AdImpressionInfo> getAdValues() {
        return UAC3EventManager.getInstance().getEvents();
    }
}
