package com.lanbelor.ads.analytics;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import ad.cache.Ad;
import ads.analytics.AdParams;
import app.ads.core.InfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad impression and how long it has been on screen so far, as ImpressionDurationTracker
 * stores and sends it.
 */
public class ImpressionEventInfo {

    public static final String KEY_DURATION = "ad_impression_duration";

    /**
     * The ad's unique event id: the same impression keeps one record.
     */
    @NonNull
    public final String id;
    @NonNull
    public final Map<String, String> values;

    public ImpressionEventInfo(@NonNull String id, @NonNull Map<String, String> values) {
        this.id = id;
        this.values = values;
    }

    @NonNull
    public static ImpressionEventInfo create(@NonNull Ad ad, long duration) {
        String id = ad instanceof InfoProvider
                ? ((InfoProvider) ad).getInfo().getUniqueId()
                : String.valueOf(System.identityHashCode(ad));
        Map<String, String> values = new HashMap<>();
        values.put(AdParams.KEY_UNIQUE_ID, id);
        values.put(AdParams.KEY_PLATFORM, String.valueOf(ad.getAdPlatformId()));
        values.put(AdParams.KEY_APP_ID, ad.getAdPlatformName());
        values.put(AdParams.KEY_UNIT_ID, ad.getAdPlatformKey());
        values.put(AdParams.KEY_SDK_APP_ID, ad.getAdLabel());
        values.put(AdParams.KEY_PLACEMENT_ID, ad.getAdTypeName());
        values.put(AdParams.KEY_STEP, String.valueOf(ad.getAdStep()));
        values.put("ad_style", ad.getAdSourceId());
        values.put(KEY_DURATION, String.valueOf(duration));
        return new ImpressionEventInfo(id, values);
    }

    @NonNull
    public Map<String, String> toMap() {
        return new HashMap<>(values);
    }

    @NonNull
    public String toJson() {
        return new Gson().toJson(values);
    }
}
