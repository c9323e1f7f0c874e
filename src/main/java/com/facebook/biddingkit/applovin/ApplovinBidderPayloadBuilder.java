/*
 * Builds the JSON bid request sent to Applovin from ApplovinBidder.Options, with one impression
 * whose format objects carry the ad size for the current screen orientation. buildBidRequest calls
 * buildImpressions, which calls buildFormat once for the primary format and once more when a
 * secondary format is named.
 */
package com.facebook.biddingkit.applovin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplovinBidderPayloadBuilder {

  public static final String LOG_TAG = "ApplovinBidderPayloadBuilder";

  public static JSONObject buildFormat(final com.facebook.biddingkit.bid.AdFormat adSize, final String key)
      throws JSONException {
    // Height and width are chosen for the orientation at the time of the call, so the same options
    // can give different sizes in portrait and landscape.
    final JSONObject result =
        new JSONObject()
            .put("h", adSize.getHeight(com.facebook.biddingkit.util.Utils.isLandscape(com.facebook.biddingkit.sdk.BiddingSdk.getAppContext())))
            .put("w", adSize.getWidth(com.facebook.biddingkit.util.Utils.isLandscape(com.facebook.biddingkit.sdk.BiddingSdk.getAppContext())));
    // The ext object is added only for a non-empty ext type, keyed by the format name plus "type",
    // e.g. the key "banner" gives "bannertype".
    if (!adSize.getExtType().isEmpty()) {
      result.put("ext", new JSONObject().put(key + "type", adSize.getExtType()));
    }
    return result;
  }

  public static JSONArray buildImpressions(ApplovinBidder.Options options) throws JSONException {
    final com.facebook.biddingkit.bid.AdFormat adSize = options.getAdSize();

    // The impression id is the fixed impression type string, and instl comes from the ad format's
    // API value.
    final JSONObject result =
        new JSONObject()
            .put("id", options.getImpressionType())
            .put("instl", adSize.toApiValue())
            .put(adSize.getFormatName(), buildFormat(adSize, adSize.getFormatName()));

    // An empty secondary format name adds nothing, leaving the impression with one format object.
    if (!adSize.getSecondaryFormatName().isEmpty()) {
      result.put(adSize.getSecondaryFormatName(), buildFormat(adSize, adSize.getSecondaryFormatName()));
    }

    // Always a one-element array.
    return new JSONArray().put(result);
  }

  /**
   * Builds the bid request with the fields id, imp, app.publisher.id, device.lmt, regs.coppa, at,
   * test, tmax, ext.platformid and user.buyeruid.
   */
  public static JSONObject buildBidRequest(ApplovinBidder.Options options) {
    final JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("id", options.getRequestId());
      requestObject.put("imp", buildImpressions(options));
      requestObject.put(
          "app", new JSONObject().put("publisher", new JSONObject().put("id", options.getPublisherId())));
      requestObject.put(
          "device", new JSONObject().put("lmt", options.isLimitAdTracking() ? 1 : 0));
      requestObject.put("regs", new JSONObject().put("coppa", options.isCoppaEnabled() ? 1 : 0));
      requestObject.put("at", options.getAuctionType().toCodeString());
      requestObject.put("test", options.isTestMode() ? 1 : 0);
      requestObject.put("tmax", options.getTimeoutMs());
      requestObject.put("ext", new JSONObject().put("platformid", options.getPlatformId()));
      requestObject.put("user", new JSONObject().put("buyeruid", options.getBuyerUid()));
    } catch (JSONException ex) {
      // On failure the object is still returned, holding only the fields put before the error.
      com.facebook.biddingkit.logging.Logger2.logErrorWithThrowable(LOG_TAG, "Creating Applovin Bidder Payload failed", ex);
    }
    com.facebook.biddingkit.logging.Logger2.logVerbose(LOG_TAG, "Bid request for Applovin: " + requestObject.toString());
    return requestObject;
  }
}
