/*
 * Records ad impressions with their value and checks cumulative-value thresholds. All database and
 * reporting work runs on a single background HandlerThread owned by the singleton. start queues a
 * load of the saved impressions into the in-memory events list, then a pass that fills in missing
 * values from the current ad configs; the handler runs messages in order, so the load finishes
 * before that pass. addEvent filters by ad type and posts the ad to the worker, which stores a new
 * row and appends it to events. When the ad's ecpm is positive, the worker also triggers the
 * config checks and the two threshold events.
 */
package ads.uac3.value;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.config.db.AdsDatabase;
import com.lanbelor.ads.data.AdData;

import ads.config2.RemoteConfigHelper;
import app.ads.base2.AbstractAd;
import app.db.dao.AdImpressionDao;
import app.db.entity.AdImpressionInfo;
import ads.callback2.AdLifecycleCallback;
import ads.ecpm.event.UserValueEventReporter;
import ads.ecpm.impression.EcpmImpressionReporter;
import ads.ecpm.threshold.ValueThresholdTracker;
import app.ads.valueevent.UserValueEventSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UAC3EventManager {

    public static final int MSG_LOAD_EVENTS = 1;
    public static final int MSG_UPDATE_VALUES = 2;
    public static final int MSG_ADD_EVENT = 3;
    /**
     * These strings equal the keys that checkThreshold is called with; each serves as both the
     * remote-config key and the once-only flag in AdValueStorage.
     */
    public static final String TOTAL_VALUE_ENOUGH_KEY = "ecpm_user_ad_total_value_enough";
    public static final String TOTAL_VALUE_HIGH_KEY = "ecpm_user_ad_total_value_high";

    public static final UAC3EventManager INSTANCE = new UAC3EventManager();

    /**
     * Guards start so that the load and update messages are queued only once.
     */
    public volatile boolean started;

    public final Context context;
    public final Handler handler;
    public final AdImpressionDao valueDao;

    /**
     * In-memory list of impression records; it is replaced by the database list on load and
     * appended to for each added event, both on the worker thread.
     */
    public List<AdImpressionInfo> events = new ArrayList<>();

    public UAC3EventManager() {
        context = GlobalConfig.getInstance().getGlobalContext();
        valueDao = AdsDatabase.getInstance(context).getImpressionDao();

        HandlerThread worker = new HandlerThread("UAC3EventManager");
        worker.start();

        handler = new Handler(worker.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_EVENTS:
                        // 加载数据库数据
                        List<AdImpressionInfo> dbEvents = valueDao.getAll();
                        if (dbEvents != null) {
                            // A null result leaves the current list in place.
                            events = dbEvents;
                        }
                        break;

                    case MSG_UPDATE_VALUES:
                        // 更新广告价值数据
                        List<AdData> allAds = Uac3EventHelper.getAllAds();
                        Set<AdImpressionInfo> needUpdateSet = new HashSet<>();
                        for (AdImpressionInfo event : events) {
                            // Only records still without a value are backfilled. Every matching
                            // config with a positive ecpm overwrites the value, so when several
                            // match, the last one in getAllAds order wins. Example: ecpm 2.5 gives
                            // a value of 0.0025.
                            if (event.getValue() <= 0) {
                                for (AdData ad : allAds) {
                                    // ecpm = 0 的情况不更新
                                    if (ad.getEcpm() > 0 && TextUtils.equals(event.getUnitId(), ad.getPlacementId())) {
                                        event.setValue(ad.getEcpm() / 1000D);
                                        needUpdateSet.add(event);
                                    }
                                }
                            }
                        }

                        // Skips the database call when nothing changed; the set keeps a record
                        // once even when several configs matched it.
                        if (needUpdateSet.size() > 0) {
                            int count = valueDao.update(needUpdateSet);
                            if (count > 0) {
                                Uac3EventHelper.log(String.format("广告价值更新成功%d条", count));
                            }
                        }
                        break;

                    case MSG_ADD_EVENT:
                        AbstractAd ad = (AbstractAd) msg.obj;

                        // When a config entry matches platform, label and placement, fillEcpm
                        // replaces any controller-supplied ecpm set in addEvent; otherwise the ad
                        // keeps its current ecpm.
                        Uac3EventHelper.fillEcpm(ad);
                        double ecpm = ad.getEcpm();

                        AdImpressionInfo event = new AdImpressionInfo();
                        event.setUnitId(ad.getAdTypeName());
                        // A non-positive ecpm is stored as 0, so a later MSG_UPDATE_VALUES pass
                        // can fill in the record.
                        event.setValue(ecpm > 0 ? ecpm / 1000D : 0);
                        event.setTimestamp(System.currentTimeMillis());

                        valueDao.insert(event);
                        // The record must be in events before checkThreshold runs below, so that
                        // this impression counts toward the totals.
                        events.add(event);

                        // 有数据的情况才检测
                        if (ecpm > 0) {
                            UserValueEventReporter.getInstance().checkEventConfig();
                            UserValueEventSender.getInstance().onAppResume();

                            ValueThresholdTracker.getInstance().checkValueConfig();
                            checkThreshold("ecpm_user_ad_total_value_enough");
                            checkThreshold("ecpm_user_ad_total_value_high");
                            EcpmImpressionReporter.getInstance().checkValueConfig();
                        }
                        // Runs for every stored impression, including those with no ecpm.
                        EcpmImpressionReporter.getInstance().onAdImpression(ad);
                        break;
                }
            }
        };
    }

    public static UAC3EventManager getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Bundle buildBundle(@NonNull String adUnit, double ecpm) {
        return buildSignedBundle(adUnit, ecpm, 1);
    }

    @NonNull
    public Bundle buildSignedBundle(@NonNull String adUnit, double ecpm, double factor) {
        Bundle bundle = new Bundle();
        Uac3EventHelper.Pair2<Double, String> result = Uac3EventHelper.convertCurrency(adUnit, ecpm, "USD");
        double value = result.first;
        bundle.putDouble("value", factor >= 0 ? value : -value);
        bundle.putString("currency", result.second);
        return bundle;
    }

    public synchronized List<AdImpressionInfo> getEvents() {
        return events;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            // 1.广告价值数据库中数据，读取到缓存
            handler.sendEmptyMessage(MSG_LOAD_EVENTS);
            // 2.提交未更新的数据
            scheduleValueUpdate();
        }
    }

    public synchronized void addEvent(@NonNull AbstractAd ad) {
        // 控制器给出价值时以其作为 ecpm
        if (ad.getOwnerController() instanceof AdLifecycleCallback) {
            double ecpmValue = ((AdLifecycleCallback) ad.getOwnerController()).getValue();
            if (ecpmValue > 0) {
                ad.setEcpm(ecpmValue);
            }
        }

        // 支持的广告类型
        List<Integer> supportTypes = Arrays.asList(1, 2, 3);
        // Ads whose type id is not 1, 2 or 3 are dropped without being stored.
        if (!supportTypes.contains(ad.getAdTypeId())) {
            return;
        }

        Uac3EventHelper.log("**********************************************************************************************************");
        Message msg = handler.obtainMessage();
        msg.what = MSG_ADD_EVENT;
        msg.obj = ad;
        handler.sendMessage(msg);
    }

    public synchronized void scheduleValueUpdate() {
        // Removing any pending update first keeps at most one update queued, so repeated calls
        // collapse into a single pass.
        handler.removeMessages(MSG_UPDATE_VALUES);
        handler.sendEmptyMessage(MSG_UPDATE_VALUES);
    }

    private synchronized void checkThreshold(@NonNull String thresholdKey) {
        // Each threshold event is sent at most once, and the stored flag survives restarts.
        if (AdValueStorage.getInstance().isReported(thresholdKey)) {
            return;
        }

        String json = RemoteConfigHelper.getString2(thresholdKey);
        Uac3EventHelper.log(String.format("远程配置 %s:%s", thresholdKey, json));
        // A missing field or malformed JSON throws JSONException, which is swallowed. Nothing is
        // reported, and the check runs again on the next impression with a positive ecpm.
        try {
            JSONObject jsonObject = new JSONObject(json);
            double threshold = jsonObject.getDouble("value_threshold");
            // A non-positive threshold or day count disables this event.
            if (threshold <= 0) {
                return;
            }
            double accumulatedDays = jsonObject.getDouble("accumulated_days");
            if (accumulatedDays <= 0) {
                return;
            }

            double accumulatedValue = 0;

            // End of the counting window is the first-open time plus the day count in
            // milliseconds. For example, 2 days adds 172,800,000 ms and 0.5 day adds 43,200,000
            // ms.
            long appFirstOpenTime = (long) (AmberAdSdk.getInstance().getFirstOpenTime() + accumulatedDays * (24 * 3600 * 1000));
            // Iterates a copy of events. The loop stops at the first record past the window, so it
            // relies on events being in timestamp order.
            List<AdImpressionInfo> temp = new ArrayList<>(events);
            for (AdImpressionInfo event : temp) {
                if (event.getTimestamp() <= appFirstOpenTime) {
                    accumulatedValue += event.getValue();
                } else break;
            }

            Uac3EventHelper.log(String.format("%s 累计值为%f", thresholdKey, accumulatedValue));
            // Example: a threshold of 0.05 with in-window values 0.02 and 0.04 sums to 0.06, so
            // the event is logged and flagged.
            if (accumulatedValue >= threshold) {
                Uac3EventHelper.logEvent(thresholdKey);
                AdValueStorage.getInstance().markReported(thresholdKey);
            }
        } catch (JSONException ignored) {
        }
    }
}
