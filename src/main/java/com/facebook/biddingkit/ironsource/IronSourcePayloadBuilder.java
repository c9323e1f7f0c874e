/*
 * Assembles the JSON bid request from BidRequestParams: buildBidRequest combines app, device and
 * impression objects from the other static methods with the request id, test flag and timeout. The
 * static testModeEnabled flag, once set by enableTestMode, blanks the bundle id and sends an empty
 * device object for all later requests in the process.
 */
package com.facebook.biddingkit.ironsource;

import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.sdk.BiddingSdk;
import com.facebook.biddingkit.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IronSourcePayloadBuilder {
  public static boolean testModeEnabled;
  public static final String LOG_TAG = "IronSourceBidderPayloadBuilder";

  public static void enableTestMode() {
    testModeEnabled = true;
  }

  public static JSONObject buildAppJson(IronSourceBidder.BidRequestParams params)
      throws JSONException {
    // Integer.parseInt throws NumberFormatException rather than JSONException, so a non-numeric
    // instance id is not caught by buildBidRequest.
    JSONObject extJson = new JSONObject().put("instanceId", Integer.parseInt(params.getInstanceId())).put(
        "applicationKey",
        params.getApplicationKey()).put("token", params.getToken());

    return new JSONObject().put("ext", extJson).put("bundle", getBundleId());
  }

  public static String getBundleId() {
    return testModeEnabled ?
        "" : Utils.getLaunchPackage(BiddingSdk.getAppContext());
  }

  public static JSONObject buildDeviceJson() throws JSONException {
    String userAgent = Utils.getUserAgentString(BiddingSdk.getAppContext());

    return new JSONObject().put("ua", userAgent);
  }

  public static JSONArray buildImpJson(IronSourceBidder.BidRequestParams params)
      throws JSONException {
    // instl carries the ad format's API value and id the fixed impression label, wrapped as a
    // one-element array.
    JSONObject imp = new JSONObject().put(
        "instl", params.getAdFormat().toApiValue()).put(
        "id", params.getImpressionLabel());

    return new JSONArray().put(imp);
  }

  public static JSONObject buildBidRequest(IronSourceBidder.BidRequestParams params,
      long expirationTimestamp) {
    JSONObject obj = new JSONObject();
    // On a JSONException the keys added so far stay in place and the partly filled object is still
    // returned after logging.
    try {
      obj.put("app", buildAppJson(params));
      obj.put("id", params.getRequestId());
      obj.put("device", testModeEnabled ? new JSONObject() : buildDeviceJson());
      // Sent as 1 or 0 from the params' own flag, independent of the static testModeEnabled.
      obj.put("test", params.isTestMode() ? 1 : 0);
      obj.put("imp", buildImpJson(params));
      obj.put("tmax", params.getTimeoutMs());
    } catch (JSONException e) {
      Logger2.logErrorWithThrowable(LOG_TAG, "Creating IronSource Bidder Payload failed",
          e);
    }
    Logger2.logVerbose(LOG_TAG, "Bid request for IronSource: " + obj.toString());
    return obj;
  }
}
