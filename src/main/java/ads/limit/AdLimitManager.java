package ads.limit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lanbelor.ads.config.limit.AdLimitRequestData;

import ad.common.AdLogger;
import ads.manager.factory.AdPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Frequency caps from the ad-control server (adcontrol.php): when the user clicks or sees more
 * ads than a strategy allows within its window, the strategy's platforms stop loading for the
 * strategy's duration. Windows and durations are in seconds.
 */
public class AdLimitManager {

    public static final String KEY_LIMIT_END_TIME = "preference_ad_limit_end_time";
    public static final String KEY_LIMIT_PLATFORMS = "preference_ad_limit_platforms";

    @SuppressLint("StaticFieldLeak")
    private static AdLimitManager instance;

    @NonNull
    private final Context context;
    @Nullable
    private AdLimitRequestData config;

    private AdLimitManager(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdLimitManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdLimitManager(context);
        }
        return instance;
    }

    /**
     * Reads the strategy saved by the last server answer.
     */
    public synchronized void start() {
        String json = getConfigString();
        if (!TextUtils.isEmpty(json)) {
            updateConfig(json, false);
        }
    }

    /**
     * The saved strategy JSON, empty when the server never answered.
     */
    @NonNull
    public String getConfigString() {
        String json = AdPreferences.getLimitStrategyJson(context);
        return json == null ? "" : json;
    }

    /**
     * Takes a server answer. A successful one replaces the strategy in use when the server asks
     * to overwrite it or none is in use yet; with save it is also kept for the next start.
     */
    public synchronized void updateConfig(@NonNull String json, boolean save) {
        AdLimitRequestData data;
        try {
            data = new Gson().fromJson(json, AdLimitRequestData.class);
        } catch (Exception e) {
            AdLogger.warn("AdLimit ==> bad config: " + e.getMessage());
            return;
        }
        if (data == null || !data.isSuccess()) {
            return;
        }
        if (config == null || !save || data.needOverwrite() || TextUtils.isEmpty(getConfigString())) {
            config = data;
            if (save) {
                AdPreferences.saveLimitStrategyJson(context, json);
            }
        }
    }

    /**
     * True while the platform is held back by a cap that was reached.
     */
    public boolean isPlatformLimited(@NonNull String platform) {
        long endTime = AdPreferences.getPreferences(context).getLong(KEY_LIMIT_END_TIME, 0L);
        if (System.currentTimeMillis() >= endTime) {
            return false;
        }
        String platforms = AdPreferences.getPreferences(context).getString(KEY_LIMIT_PLATFORMS, "");
        return !TextUtils.isEmpty(platforms) && Arrays.asList(platforms.split(",")).contains(platform);
    }

    /**
     * Records a click now and checks the click cap; returns the recent click times, oldest first.
     */
    @NonNull
    public synchronized LinkedList<Long> getClickTimestamps() {
        LinkedList<Long> timestamps = AdPreferences.addClickTimestamp(context);
        checkLimit(config == null ? null : config.getClickLimitStrategy(), timestamps);
        return timestamps;
    }

    /**
     * Records an impression now and checks the impression cap; returns the recent impression
     * times, oldest first.
     */
    @NonNull
    public synchronized LinkedList<Long> getImpressionTimestamps() {
        LinkedList<Long> timestamps = AdPreferences.addImpressionTimestamp(context);
        checkLimit(config == null ? null : config.getImpressionLimitStrategy(), timestamps);
        return timestamps;
    }

    private void checkLimit(@Nullable AdLimitRequestData.LimitStrategy strategy, @NonNull LinkedList<Long> timestamps) {
        if (strategy == null || !strategy.needCheck()) {
            return;
        }
        long now = System.currentTimeMillis();
        long windowStart = now - strategy.getOperatorLimitTime() * 1000L;
        int count = 0;
        for (Long time : timestamps) {
            if (time != null && time >= windowStart) {
                count++;
            }
        }
        if (count < strategy.getLimitCount()) {
            return;
        }
        List<String> platforms = strategy.getLimitPlatforms() == null ? new ArrayList<String>() : strategy.getLimitPlatforms();
        AdLogger.warn("AdLimit ==> limit " + platforms + " for " + strategy.getLimitDuration() + "s");
        AdPreferences.getEditor(context)
                .putLong(KEY_LIMIT_END_TIME, now + strategy.getLimitDuration() * 1000L)
                .putString(KEY_LIMIT_PLATFORMS, TextUtils.join(",", platforms))
                .apply();
    }
}
