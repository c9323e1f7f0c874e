/*
 * Reads the Applovin bid URL from the SDK's JSON configuration string, under the bid_url key of
 * the applovin section. A null or empty string, a missing section or key, or unparsable JSON all
 * leave bidUrl at DEFAULT_URL, and a parse failure is logged.
 */
package com.facebook.biddingkit.applovin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplovinConfig {

  public static final String LOG_TAG = "ApplovinConfig";
  public static final String APPLOVIN_SECTION = "applovin";
  public static final String BID_URL_KEY = "bid_url";
  public static final String DEFAULT_URL = "";
  public String bidUrl;

  public ApplovinConfig(String configsJson) {
    bidUrl = DEFAULT_URL;

    if (TextUtils.isEmpty(configsJson)) {
      com.facebook.biddingkit.logging.Logger2.logVerbose(LOG_TAG,"Empty configuration");
      return;
    }
    try {
      final JSONObject json = new JSONObject(configsJson);
      // optJSONObject returns null instead of throwing when the section is missing or is not an
      // object.
      final JSONObject applovinConfig = json.optJSONObject(APPLOVIN_SECTION);

      if (applovinConfig != null) {
        if (applovinConfig.has(BID_URL_KEY)) {
          bidUrl = applovinConfig.getString(BID_URL_KEY);
        }
      }
    } catch (JSONException ex) {
      com.facebook.biddingkit.logging.Logger2.logErrorWithThrowable(LOG_TAG, "Failed to parse configuration.", ex);
    }
  }

  public String getBidUrl() {
    return bidUrl;
  }
}
