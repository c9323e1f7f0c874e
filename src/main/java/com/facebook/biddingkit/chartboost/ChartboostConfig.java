/*
 * Reads the bid endpoint URL from the app-level configuration JSON, under the "bid_url" key of the
 * "chartboost" object. ChartboostBidder builds one from BiddingSdk.getConfiguration() and posts to
 * getBidUrl().
 */
package com.facebook.biddingkit.chartboost;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chartboost configuration (from JSON)
 */
public class ChartboostConfig {

    public static final String TAG = "ChartboostConfig";

    public static final String CONFIG_KEY = "chartboost";
    public static final String BID_URL_KEY = "bid_url";

    public static final String EMPTY = "";

    /**
     * Stays empty when the configuration string is null or empty, is not valid JSON, or lacks the
     * chartboost object or its bid_url key. A parse error is logged, not thrown.
     */
    public String bidUrl = EMPTY;

    public ChartboostConfig(String configString) {

        if (TextUtils.isEmpty(configString)) {
            Logger2.logVerbose(TAG, "Empty configuration");
            return;
        }

        try {
            JSONObject chartboostJson = (new JSONObject(configString)).optJSONObject(CONFIG_KEY);

            if (chartboostJson != null && chartboostJson.has(BID_URL_KEY)) {
                bidUrl = chartboostJson.getString(BID_URL_KEY);
            }

        } catch (JSONException e) {
            Logger2.logErrorWithThrowable(TAG, "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return bidUrl;
    }
}
