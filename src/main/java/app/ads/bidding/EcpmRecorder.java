/*
 * Keeps the highest eCPM seen for each placement and for two ad-type buckets, saves it as JSON in
 * SharedPreferences, and turns it into a scaled starting price for later bids. recordEcpm raises
 * entries in the in-memory map and schedules a delayed write on the main looper. getBestEcpm reads
 * the same map and multiplies the value by a rate. pruneEcpm drops placements that are absent from
 * a config map and writes at once. The single instance loads the saved map when the class
 * initialises, so the global context must be available by then.
 */
package app.ads.bidding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.data.ControllerData;

import app.ads.base2.BaseAdItem;
import ad.cache.Ad;
import ad.common.AdLogger;
import ads.core.constants.AdTypeNames;
import app.ads.wrap.WrappedAdController;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

//最佳 暂存的方法
public class EcpmRecorder {
    public static final EcpmRecorder INSTANCE = new EcpmRecorder();
    public static final String PREFS_NAME = "_lib_ad_sp_ad_price_record";

    public static final String BEST_AD_KEY = "best_ad_for_same_unit";

    public static final String ECPM_INTERSTITIAL_KEY = "ecpm_interstitial";

    public static final String ECPM_OTHER_KEY = "ecpm_other";

    public final Gson helper = new Gson();

    public final SharedPreferences prefs;
    /**
     * One map holds both the placement keys and the two type bucket keys; recordEcpm only ever
     * raises its values.
     */
    public Map<String, Double> bestEcpmByUnit;

    public EcpmRecorder() {
        prefs = GlobalConfig.getInstance().getGlobalContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When nothing parsable is stored, parsing gives null and the next line falls back to an
        // empty map.
        bestEcpmByUnit = helper.fromJson(prefs.getString(BEST_AD_KEY, ""), new TypeToken<Map<String, Double>>() {
        }.getType());
        if (bestEcpmByUnit == null) bestEcpmByUnit = new HashMap<>();
    }

    public static EcpmRecorder getInstance() {
        return INSTANCE;
    }

    public static final int MSG_WRITE_RECORD = 1;
    public static final long WRITE_DELAY_MS = 15 * 1000;//更新缓存的间隔

    /**
     * Writes the whole map when the delayed message fires on the main thread.
     */
    public Handler writeHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_WRITE_RECORD) {
            logEvent("handleMessage -> WRITE_SHARE_MESSAGE");
            saveBestEcpm();
        }
        return false;
    });

    /**
     * Debounces writes: any pending message is removed and a new one is posted 15 seconds out. A
     * burst of records therefore produces a single write of the final map, 15 s after the last
     * change.
     */
    private void scheduleSave() {
        if (writeHandler.hasMessages(MSG_WRITE_RECORD)) {
            logEvent("record ecpm , remove WRITE_SHARE_MESSAGE");
            writeHandler.removeMessages(MSG_WRITE_RECORD);
        }
        logEvent("record ecpm , send WRITE_SHARE_MESSAGE");
        Message message = writeHandler.obtainMessage();
        message.what = MSG_WRITE_RECORD;
        writeHandler.sendMessageDelayed(message, WRITE_DELAY_MS);
    }

    /**
     * Ads that are not a BaseAdItem get -1.0, which recordEcpm treats as having no price and
     * skips.
     */
    private Double extractEcpm(Ad ad) {
        if (ad instanceof BaseAdItem) {
            return ((BaseAdItem) ad).getEcpm();
        }
        return -1.0;
    }

    private void saveBestEcpm() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BEST_AD_KEY, helper.toJson(bestEcpmByUnit));
        editor.apply();
    }

    private void logEvent(String eventName) {
        AdLogger.config("BiddingForAdx -> " + eventName);
    }


    public static final Double SAME_UNIT_INTERSTITIAL_RATE = 0.5;

    public static final Double SAME_TYPE_INTERSTITIAL_RATE = 0.3;

    public static final Double SAME_UNIT_OTHER_RATE = SAME_UNIT_INTERSTITIAL_RATE;

    public static final Double SAME_TYPE_OTHER_RATE = SAME_TYPE_INTERSTITIAL_RATE;

    /**
     * 这里仅获取起竞价价格
     * 拿到缓存起来的 最佳价格,再乘以系数
     */
    public Double getBestEcpm(String sameUnitId, int typeId) {//看来不是单纯的获取,而是再之上添加了系数
        // Returns null when sameUnitId is null or when neither the placement nor its type bucket
        // has a value. A stored placement value is scaled by 0.5. Otherwise the bucket value
        // (interstitial for typeId 3, other for every other type) is scaled by 0.3. Example: a
        // placement value of 2.0 gives 1.0; with no placement entry, an interstitial bucket of 4.0
        // gives 1.2.
        Double originBestEcpm;
        Double finalBestEcpm = null;
        if (sameUnitId != null) {
            double rate;
            String debugRateType;
            String typeName = AdTypeNames.getTypeName(typeId);
            originBestEcpm = bestEcpmByUnit.get(sameUnitId);
            if (originBestEcpm == null) {
                String typeKey = typeId == 3 ? ECPM_INTERSTITIAL_KEY : ECPM_OTHER_KEY;
                originBestEcpm = bestEcpmByUnit.get(typeKey);
                rate = typeId == 3 ? SAME_TYPE_INTERSTITIAL_RATE : SAME_TYPE_OTHER_RATE;
                debugRateType = "SameType";
            } else {
                rate = typeId == 3 ? SAME_UNIT_INTERSTITIAL_RATE : SAME_UNIT_OTHER_RATE;
                debugRateType = "SameUnit";
            }
            if (originBestEcpm != null) {
                finalBestEcpm = originBestEcpm * rate;
            }
            String finalDebugRateType = debugRateType;
            Double finalOriginBestEcpm = originBestEcpm;
            Double finalFinalBestEcpm = finalBestEcpm;
            logEvent(String.format("getBestEcpm4%s, %s ,originBestEcpm = %f,sameRate = %.1f,finalBestEcpm = %f", finalDebugRateType, typeName, finalOriginBestEcpm, rate, finalFinalBestEcpm));
        }
        return finalBestEcpm;
    }


    /**
     * 记录下展示的广告的,最佳竞价价格
     * - 插屏/其他,分别记录
     * - 写入缓存,定时器控制
     */
    public void recordEcpm(@NonNull Ad ad) {
        // A wrapped controller is replaced by its loaded ad, and nothing is recorded when there is
        // none. The type check, the price and the type bucket come from the unwrapped ad, but the
        // placement key comes from the ad passed in.
        Ad needRecordAd;
        if (ad instanceof WrappedAdController) {
            //这里需要拿到对应的 加载成功里的广告
            needRecordAd = ((WrappedAdController) ad).getLoadedAd();
        } else {
            needRecordAd = ad;
        }
        if (needRecordAd == null) return;
        boolean ecpmForCacheUpdated = false;

        // Only type ids 1, 2 and 3 are recorded; a zero or negative price, including the -1.0 from
        // extractEcpm, stops here.
        if (Arrays.asList(1, 2, 3).contains(needRecordAd.getAdTypeId())) {
            Double ecpm = extractEcpm(needRecordAd);
            if (ecpm <= 0) {
                return;
            }
            Double oldEcpm = bestEcpmByUnit.get(ad.getPlacementId());//有存储,就有所记录.有记录的一定会被优化 或 至少不变
            // Keeps the maximum: a first value or a strictly higher one replaces the entry, and an
            // equal or lower one is ignored. Example: with 1.5 stored, a new 1.2 leaves 1.5.
            if (oldEcpm == null || ecpm > oldEcpm) {
                logEvent("record ecpm , unitId = " + ad.getPlacementId() + ", oldEcpm = " + oldEcpm + " , newEcpm = " + ecpm);
                bestEcpmByUnit.put(ad.getPlacementId(), ecpm);
                ecpmForCacheUpdated = true;//最佳要写入缓存
            }
            String typeKey = needRecordAd.getAdTypeId() == 3 ? ECPM_INTERSTITIAL_KEY : ECPM_OTHER_KEY;
            Double sameTypeOldEcpm = bestEcpmByUnit.get(typeKey);//类型,也只是单纯地刷新
            if (sameTypeOldEcpm == null || ecpm > sameTypeOldEcpm) {
                logEvent("record ecpm , " + AdTypeNames.getTypeName(needRecordAd.getAdTypeId()) + " , oldEcpm = " + sameTypeOldEcpm + " , newEcpm = " + ecpm);
                bestEcpmByUnit.put(typeKey, ecpm);
                ecpmForCacheUpdated = true;
            }
            if (ecpmForCacheUpdated) {
                scheduleSave();
            }
        }
    }

    /**
     * 这里清理本地缓存,
     *
     * @param uncheckedCongfigs 算是一次更新缓存的机会
     */
    public void pruneEcpm(Map<String, ControllerData> uncheckedCongfigs) {
        //这里只可以移走没有的广告ID
        if (uncheckedCongfigs == null || bestEcpmByUnit == null) return;
        // Keeps only entries whose keys appear in the config map, plus the two type buckets.
        Map<String, Double> checkedBestEcpm = new HashMap<>();
        // Iterates over a copy of the config map and keeps a placement's value only when that
        // placement is a key there.
        Map<String, ControllerData> needCheckedCongfigs = new HashMap<>(uncheckedCongfigs);
        for (Map.Entry<String, ControllerData> entry : needCheckedCongfigs.entrySet()) {
            if (bestEcpmByUnit.get(entry.getKey()) != null) {
                checkedBestEcpm.put(entry.getKey(), bestEcpmByUnit.get(entry.getKey()));
            }
        }
        for (String typeKey : Arrays.asList(ECPM_INTERSTITIAL_KEY, ECPM_OTHER_KEY)) {
            if (bestEcpmByUnit.get(typeKey) != null) {
                checkedBestEcpm.put(typeKey, bestEcpmByUnit.get(typeKey));
            }
        }

        // Writes at once instead of going through the handler; a save still pending from
        // recordEcpm later writes the pruned map, because the map is refilled in place below.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BEST_AD_KEY, helper.toJson(checkedBestEcpm));
        editor.apply();

        bestEcpmByUnit.clear();
        bestEcpmByUnit.putAll(checkedBestEcpm);
    }


}
