/*
 * Reads the Tapjoy bid URL from the SDK's JSON configuration string, where it is expected under a
 * tapjoy object as bid_url. Empty input, a missing tapjoy object or key, or malformed JSON all
 * leave the URL as the empty string.
 */
package com.facebook.biddingkit.tapjoy;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class TapjoyConfig {
    public static final String TAG = "TapjoyConfig";

    public static final String TAPJOY_KEY = "tapjoy";
    public static final String BID_URL_KEY = "bid_url";

    public static final String EMPTY = "";

    public String bidUrl = EMPTY;

    public TapjoyConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject configJson = new JSONObject(config);
            JSONObject tapjoyConfig = configJson.optJSONObject(TAPJOY_KEY);
            if (tapjoyConfig == null) {
                return;
            }

            if (tapjoyConfig.has(BID_URL_KEY)) {
                bidUrl = tapjoyConfig.getString(BID_URL_KEY);
            }
        } catch (JSONException e) {
            // Parse errors are logged rather than thrown, so a bad configuration still yields an
            // object with an empty URL.
            Logger2.logErrorWithThrowable(TAG, "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return bidUrl;
    }

}
