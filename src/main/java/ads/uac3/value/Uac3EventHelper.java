/*
 * Static helpers shared by the value-tracking code: a prefixed logger, a remote-config currency
 * converter, lookups over the configured ad list, and senders that pass events to
 * StatisticalManager, AdEventLogger and FacebookEvent. A repeater runs a task a fractional number
 * of times on average. getAllAds flattens every controller config into one list, which fillEcpm
 * and UAC3EventManager's value backfill both search by placement.
 */
package ads.uac3.value;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import ads.config2.AdConfigManager;
import ads.config2.RemoteConfigHelper;
import ad.common.AdEventLogger;
import ad.common.AdLogger;
import ad.common.EventRegistry;
import app.ads.base2.AbstractAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Uac3EventHelper {

    public static void log(String msg) {
        AdLogger.info("UAC3Event==>" + msg);
    }

    public static Pair2<Double, String> convertCurrency(@NonNull String eventName, double value, String currency) {
        // Only event names containing _ac30_ are converted; for any other name the value and
        // currency come back unchanged.
        if (eventName.contains("_ac30_")) {
            log(String.format("货币单位切换 - 初始 eventName = %s ; value = %s ; currency = %s ; ", eventName, value, currency));
            try {
                String json = RemoteConfigHelper.getString2("lib_ad_uac30_exchange_rate");
                log(String.format("货币单位切换 - 远程配置 %s:%s", "lib_ad_uac30_exchange_rate", json));
                JSONObject jsonObject = new JSONObject(json);
                String newCurrency = jsonObject.getString("currency");
                double rate = jsonObject.getDouble("exchange_rate");
                // Value and currency change only after both fields parse, so a failure leaves the
                // inputs as they were. Example: a value of 0.01 with exchange_rate 7 becomes 0.07
                // in the configured currency.
                value *= rate;
                currency = newCurrency;
                log(String.format("货币单位切换 - 转换结果 ; exchange_rate = %s ; exchange_value = %s ; currency = %s ; ", rate, value, currency));
            } catch (Exception e) {
                log("货币单位切换 - 远程配置:解析错误");
                e.printStackTrace();
            }
            log(String.format("货币单位切换 - 最终提交 eventName = %s ; value = %s ; currency = %s ; ", eventName, value, currency));
        }
        return new Pair2<>(value, currency);
    }

    @NonNull
    public static List<AdData> getAllAds() {
        // Returns an empty list, never null, when no configs exist. Null controllers, null ad
        // lists and null entries are skipped.
        List<AdData> list = new ArrayList<>();
        Map<String, ControllerData> configs = AdConfigManager.getInstance().getControllerConfigs();
        if (configs != null) {
            // Iterates a copy of the config map rather than the map returned by AdConfigManager.
            Map<String, ControllerData> temp = new HashMap<>(configs);
            for (Map.Entry<String, ControllerData> item : temp.entrySet()) {
                if (item.getValue() != null && item.getValue().getAdList() != null) {
                    for (AdData ad : item.getValue().getAdList()) {
                        if (ad != null) {
                            list.add(ad);
                        }
                    }
                }
            }
        }
        return list;
    }

    public static void fillEcpm(@NonNull AbstractAd ad) {
        List<AdData> list = getAllAds();
        for (AdData item : list) {
            // The first config entry whose platform, app id and placement match the ad's platform
            // id, label and type name wins. With no match, the ad's ecpm is left as it was.
            if (ad.getAdPlatformId() == item.getPlatform() &&
                    TextUtils.equals(ad.getAdLabel(), item.getAppId()) &&
                    TextUtils.equals(ad.getAdTypeName(), item.getPlacementId())
            ) {
                ad.setEcpm(item.getEcpm());
                break;
            }
        }
    }

    public static void sendToFirebase(@NonNull String eventName, @Nullable Bundle bundle) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        // Sends the same event twice through StatisticalManager, once with code 4 and once with
        // code 16, passing the bundle only when one is given.
        if (bundle == null) {
            StatisticalManager.getInstance().sendEvent(context, 4, eventName);
            StatisticalManager.getInstance().sendEvent(context, 16, eventName);
        } else {
            StatisticalManager.getInstance().sendEvent(context, 4, eventName, bundle);
            StatisticalManager.getInstance().sendEvent(context, 16, eventName, bundle);
        }
        log("sendEvent2Firebase#eventName:" + eventName + ",bundle:" + bundle);
    }

    public static void sendToFacebook(@NonNull String eventName, double value, @Nullable Bundle bundle) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        // only support with bundle
        if (bundle != null) {
            log("sendEvent2Facebook#eventName:" + eventName + ",bundle:" + bundle);
            FacebookEvent.getInstance().logValueEvent(context, false, eventName, value, bundle);
        }
    }

    public static void logEvent(@NonNull String eventName) {
        sendToFirebase(eventName, null);
    }

    public static void sendEventRepeated(@NonNull String eventName, @Nullable Bundle bundle, double times) {
        runRepeated(times, () -> sendToFirebase(eventName, bundle));
    }

    public static void sendEventWithCount(@NonNull String eventName, double value, @Nullable Bundle bundle, double times) {
        // Each repetition registers the event, logs it with its extras and sends it to Facebook,
        // in that order.
        runRepeated(times, () -> {
            EventRegistry.trackEvent(eventName);
            AdEventLogger.logEventWithExtras(eventName, bundle);
            sendToFacebook(eventName, value, bundle);
        });
    }

    public static void runRepeated(double times, @NonNull Runnable task) {
        // The sign of times is ignored, so -1.5 behaves like 1.5.
        times = Math.abs(times);
        int count = (int) times;
        // 小数部分按对应概率多执行一次
        if (new Random(System.currentTimeMillis()).nextInt(100) < (int) ((times - count) * 100)) {
            count++;
        }

        // Counts down from count and runs the task count times; a count of 0 runs nothing.
        for (int i = count; --i >= 0; ) {
            task.run();
        }
    }

    /**
     * Holder with two final fields, used to return the converted value and its currency together.
     */
    public static class Pair2<A, B> {

        public final A first;
        public final B second;

        public Pair2(A a, B b) {
            first = a;
            second = b;
        }

        @Override
        public String toString() {
            return "(" + first + ", " + second + ")";
        }
    }
}
