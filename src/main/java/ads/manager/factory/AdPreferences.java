/*
 * Static helpers over one private SharedPreferences file that the ad SDK uses to persist its own
 * state. This state covers first-open time, when ad data was last updated, cached ad data and
 * config JSON, limit-strategy JSON, rolling impression and click timestamp lists, a log-sampling
 * flag, a statistics-send flag and an id. Every write takes a fresh editor and calls apply(), so
 * disk writes are asynchronous. Some methods take the Context from GlobalConfig and others take it
 * as a parameter.
 */
package ads.manager.factory;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.amber.lib.config.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import ads.common2.AdSdkConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdPreferences {

    /**
     * Every key below lives in this one file, opened in private mode.
     */
    public static final String PREFERENCE_NAME = "AmberAd_Preference";

    public static final String KEY_UPDATE_TIME = "update_ad_data_time";
    public static final String KEY_AD_DATA_JSON = "ad_data_json";
    public static final String KEY_AD_DATA_CONFIG = "ad_data_config";

    public static final String KEY_LIMIT_STRATEGY_JSON = "preference_ad_limit_strategy_data_json";
    public static final String KEY_IMPRESSION_TIMESTAMPS = "preference_ad_impression_timestamp_list";
    public static final String KEY_CLICK_TIMESTAMPS = "preference_ad_click_timestamp_list";

    /**
     * Used as the default for both timestamp keys, and written back when a stored list can't be
     * parsed.
     */
    public static final String EMPTY_LIST_JSON = "[]";

    /**
     * Source-only constants for the sample flag. UNSET is what getSampleUserFlag returns before
     * anything is saved.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SampleFlag {
        int UNSET = -1;
        int DISABLED = 0;
        int ENABLED = 1;
    }
    public static final String KEY_SAMPLE_USER_FLAG = "ad_log_sample_user_flag";

    public static final String KEY_STATISTICAL_NEED_SEND = "ad_config_statistical_need_send";

    public static final String KEY_FIRST_OPEN_TIME = "lib_ad_first_open_time";
    public static final String KEY_FOT_STATISTICAL = "lib_ad_fot_statistical";

    /**
     * Writes the current time only while the stored value is still the default 0, so the first
     * call wins and later calls change nothing.
     */
    public static void recordFirstOpenTime() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        long time = getFirstOpenTime();
        if (time == 0L) {
            long current = System.currentTimeMillis();
            getEditor(context).putLong(KEY_FIRST_OPEN_TIME, current).apply();
        }
    }

    public static long getFirstOpenTime() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        return getPreferences(context).getLong(KEY_FIRST_OPEN_TIME, 0);
    }

    /**
     * Only sets the flag to true; nothing in this class clears it.
     */
    public static void markFotStatistical() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        getEditor(context).putBoolean(KEY_FOT_STATISTICAL, true).apply();
    }

    public static boolean isFotStatistical() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        return getPreferences(context).getBoolean(KEY_FOT_STATISTICAL, false);
    }

    public static void saveUpdateAdDataTime(Context context, long time) {
        getEditor(context).putLong(KEY_UPDATE_TIME, time).apply();
    }

    public static long getUpdateAdDataTime(Context context) {
        // Returns AdSdkConstants.ZERO_LONG when no update time was ever saved.
        return getPreferences(context).getLong(KEY_UPDATE_TIME, AdSdkConstants.ZERO_LONG);
    }

    public static void saveAdConfig(Context context, String json) {
        getEditor(context).putString(KEY_AD_DATA_CONFIG, json).apply();
    }

    public static String getAdConfig(Context context) {
        // Returns an empty string before the first saveAdConfig.
        return getPreferences(context).getString(KEY_AD_DATA_CONFIG, "");
    }

    public static void saveAdDataJson(Context context, String json) {
        getEditor(context).putString(KEY_AD_DATA_JSON, json).apply();
    }

    public static String getAdDataJson(Context context) {
        return getPreferences(context).getString(KEY_AD_DATA_JSON, "");
    }

    public static void saveLimitStrategyJson(Context context, String json) {
        // A null json is stored as an empty string, so a later read gives "" whether null was
        // saved or nothing was.
        getEditor(context).putString(KEY_LIMIT_STRATEGY_JSON, json == null ? "" : json).apply();
    }

    public static String getLimitStrategyJson(Context context) {
        return getPreferences(context).getString(KEY_LIMIT_STRATEGY_JSON, "");
    }

    /**
     * The list is stored as a JSON array of strings, because the add methods serialize longs as
     * strings. Parsing with the raw LinkedList type therefore gives Strings, which are turned back
     * into longs; for example, ["1500","2500"] becomes [1500, 2500]. Bad JSON, a non-numeric
     * string or a non-string element throws, and the key is then reset to "[]". Null or empty
     * parses also give an empty list, but without that reset.
     */
    public static LinkedList<Long> loadImpressionTimestamps(Context context) {
        String raw = getPreferences(context).getString(KEY_IMPRESSION_TIMESTAMPS, EMPTY_LIST_JSON);
        try {
            Gson gson = new Gson();
            LinkedList<String> temp = gson.fromJson(raw, LinkedList.class);
            if (temp != null && temp.size() > 0) {
                LinkedList<Long> timestamps = new LinkedList<>();
                for (String s : temp) {
                    timestamps.add(Long.parseLong(s));
                }
                return timestamps;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getEditor(context).putString(KEY_IMPRESSION_TIMESTAMPS, EMPTY_LIST_JSON).apply();
        }
        return new LinkedList<>();
    }

    /**
     * Appends the current time and drops the head once the size goes past 50. For example, 50
     * stored entries grow to 51, and the oldest is then polled off. The list is written back with
     * longs as strings so that loadImpressionTimestamps can read it, and the updated list is
     * returned.
     */
    public static LinkedList<Long> addImpressionTimestamp(Context context) {
        LinkedList<Long> timestamps = loadImpressionTimestamps(context);
        timestamps.offer(System.currentTimeMillis());
        if (timestamps.size() > 50) timestamps.poll();
        GsonBuilder builder = new GsonBuilder();
        builder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
        Gson gson = builder.create();
        getEditor(context).putString(KEY_IMPRESSION_TIMESTAMPS, gson.toJson(timestamps)).apply();
        return timestamps;
    }

    /**
     * Same parsing and reset rules as loadImpressionTimestamps, applied to the click key.
     */
    public static LinkedList<Long> loadClickTimestamps(Context context) {
        String raw = getPreferences(context).getString(KEY_CLICK_TIMESTAMPS, EMPTY_LIST_JSON);
        try {
            Gson gson = new Gson();
            LinkedList<String> temp = gson.fromJson(raw, LinkedList.class);
            if (temp != null && temp.size() > 0) {
                LinkedList<Long> timestamps = new LinkedList<>();
                for (String s : temp) {
                    timestamps.add(Long.parseLong(s));
                }
                return timestamps;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getEditor(context).putString(KEY_CLICK_TIMESTAMPS, EMPTY_LIST_JSON).apply();
        }
        return new LinkedList<>();
    }

    /**
     * Same append, trim-past-50 and string serialization as addImpressionTimestamp, applied to
     * clicks.
     */
    @NonNull
    public static LinkedList<Long> addClickTimestamp(Context context) {
        LinkedList<Long> timestamps = loadClickTimestamps(context);
        timestamps.offer(System.currentTimeMillis());
        if (timestamps.size() > 50) timestamps.poll();
        GsonBuilder builder = new GsonBuilder();
        builder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
        Gson gson = builder.create();
        getEditor(context).putString(KEY_CLICK_TIMESTAMPS, gson.toJson(timestamps)).apply();
        return timestamps;
    }

    public static void saveSampleUserFlag(Context context, int flag) {
        getEditor(context).putInt(KEY_SAMPLE_USER_FLAG, flag).apply();
    }

    public static int getSampleUserFlag(Context context) {
        // Returns SampleFlag.UNSET until saveSampleUserFlag has stored a value.
        return getPreferences(context).getInt(KEY_SAMPLE_USER_FLAG, SampleFlag.UNSET);
    }

    public static void disableStatisticalSend(Context context) {
        getEditor(context).putBoolean(KEY_STATISTICAL_NEED_SEND, false).apply();
    }

    public static boolean isStatisticalNeedSend(Context context) {
        // Defaults to true, so statistics count as due until disableStatisticalSend stores false.
        return getPreferences(context).getBoolean(KEY_STATISTICAL_NEED_SEND, true);
    }

    /**
     * Each call opens a new editor. Callers chain one put and apply on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static final String KEY_FIREBASE_ID = "lib_firebase_id";

    public static void saveFirebaseId(Context context, String id) {
        getEditor(context).putString(KEY_FIREBASE_ID, id).apply();
    }

    public static String getFirebaseId(Context context) {
        // Returns an empty string when no id has been saved.
        return getPreferences(context).getString(KEY_FIREBASE_ID, "");
    }
}
