/*
 * Reads a JSON array of event rules from remote config and, for each rule, sums impression values
 * from the list held by UAC3EventManager until the sum reaches the rule's threshold, then sends
 * one event with the scaled sum. Progress is kept in AeoValueIndexStore: repeatable events resume
 * from the index stored after their last send, while one-time events always sum from the start and
 * are flagged once sent. The check is synchronized on the shared instance, so two checks do not
 * interleave.
 */
package ads.ecpm.event;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;

import ads.config2.RemoteConfigHelper;
import ads.uac3.value.UAC3EventManager;
import ads.uac3.value.Uac3EventHelper;
import app.db.entity.AdImpressionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按远程配置的事件列表，累积价值达标时上报事件
 */
public class UserValueEventReporter {
    public static final UserValueEventReporter instance = new UserValueEventReporter();

    public UserValueEventReporter() {
    }

    public static UserValueEventReporter getInstance() {
        return instance;
    }

    public synchronized void checkEventConfig() {
        String eventName = "user_value_event_config";
        String cloudCfg = RemoteConfigHelper.getString2(eventName);
        Uac3EventHelper.log(String.format("远程配置 %s:%s", eventName, cloudCfg));
        // The catch wraps the whole loop, so a malformed array or a rule missing a required field
        // stops every rule after it.
        try {
            JSONArray jsonArray = new JSONArray(cloudCfg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bean = jsonArray.getJSONObject(i);
                double valueThreshold = bean.getDouble("value_threshold");
                double multiShotsRate = bean.getDouble("multi_shots_rate");
                String reportName = bean.getString("event_name");
                double timeLimit = bean.getDouble("time_limit");
                boolean singleEvent = "true".equalsIgnoreCase(bean.getString("single_event"));
                // When value_rate is absent the reported amount equals the raw sum.
                double valueRate = 1;
                if (bean.has("value_rate")) {
                    valueRate = bean.getDouble("value_rate");
                }
                reportByEvent(singleEvent, valueThreshold, multiShotsRate, reportName, timeLimit, valueRate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param singleEvent 是否是一次性事件
     *                    true：查看该eventName是否已经上报过
     *                    false：非一次性事件
     */
    private void reportByEvent(boolean singleEvent, double valueThreshold, double multiShotsRate, String reportName, double timeLimit, double valueRate) {
        if (singleEvent && AeoValueIndexStore.getInstance().hasKey(reportName)) {
            return;
        }
        if (valueThreshold <= 0) {
            return;
        }
        int startIndex = AeoValueIndexStore.getInstance().getValueIndex(reportName);
        // One-time events ignore the stored index and always sum from the first impression.
        if (singleEvent) {
            startIndex = 0;
        }
        double adValueSum = 0.0D;
        // startIndex advances alongside i, so after the loop it points just past the last
        // impression counted. Example: threshold 1.0 and values 0.4, 0.5, 0.3 from index 0 give
        // sums 0.4, 0.9, 1.2, stop with startIndex 3, and the next check begins at 3.
        for (int i = startIndex; i < getAdValues().size(); i++) {
            if (timeLimit > 0) {
                AdImpressionInfo bean = getAdValues().get(i);
                long beforeTime = bean.getTimestamp();
                long firstOpenTime = AmberAdSdk.getInstance().getFirstOpenTime();

                // timeLimit is in hours after first open, converted to milliseconds; the first
                // impression later than that ends the sum, so later impressions never count for
                // this rule.
                if (!(beforeTime <= firstOpenTime + timeLimit * 3600 * 1000)) {
                    break;
                }
                adValueSum += bean.getValue();
                startIndex++;
            } else {
                AdImpressionInfo bean = getAdValues().get(i);
                adValueSum += bean.getValue();
                startIndex++;
            }
            if (adValueSum >= valueThreshold) {
                break;
            }
        }
        Uac3EventHelper.log(String.format("%s-累积价值 %s", reportName, adValueSum));
        // If the threshold is not met nothing is stored, so the next check sums again from the
        // same start.
        if (adValueSum >= valueThreshold) {
            Uac3EventHelper.log(String.format("%s-累积价值达标 sum=%s;valueThreshold=%s;multiShotsRate=%s;valueRate=%s", reportName, adValueSum, valueThreshold, multiShotsRate, valueRate));
            Uac3EventHelper.log(String.format("%s-累积价值达标-timeLimit符合条件 %s", reportName, timeLimit));
            // Scaling happens after the threshold test, so valueRate changes the reported amount
            // but not when the event fires.
            adValueSum = adValueSum * valueRate;
            Bundle bundle = buildBundle(reportName, adValueSum, multiShotsRate);
            Uac3EventHelper.sendEventWithCount(reportName, adValueSum, bundle, multiShotsRate);
            if (singleEvent) {
                AeoValueIndexStore.getInstance().removeKey(reportName);
            } else {
                AeoValueIndexStore.getInstance().setValueIndex(reportName, startIndex);
            }
        }
    }

    private List<AdImpressionInfo> getAdValues() {
        return UAC3EventManager.getInstance().getEvents();
    }

    @NonNull
    private Bundle buildBundle(@NonNull String category, double value, double multiShotsRate) {
        Bundle bundle = UAC3EventManager.getInstance().buildSignedBundle(category, value, multiShotsRate);
        return bundle;
    }
}
