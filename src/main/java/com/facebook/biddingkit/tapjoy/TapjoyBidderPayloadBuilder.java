/*
 * Builds the JSON body of a Tapjoy bid request from a BidRequest. The body holds the request id, a
 * one-element impression array, app and device sections, the COPPA flag, the first-price auction
 * type, the test flag and tmax. The static testMode flag is separate from the request's own test
 * setting. Once set, it blanks the bundle id, advertising id, make, model and OS version in every
 * payload built afterwards.
 */
package com.facebook.biddingkit.tapjoy;

import android.os.Build;

import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.AuctionType;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.sdk.BiddingSdk;
import com.facebook.biddingkit.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapjoyBidderPayloadBuilder {
    public static final String TAG = "TapjoyBidderPayloadBuilder";

    // Builds the JSON payload for a Tapjoy bid request
    public static JSONObject buildPayload(TapjoyBidder.BidRequest builder) {
        JSONObject payload = new JSONObject();
        try {
            // This is the bid id that TapjoyBidder.createPayload sets just before calling this
            // method.
            payload.put("id", builder.getBidId());

            // Imp
            payload.put("imp", buildImpArray(builder));

            // App
            JSONObject app = new JSONObject()
                .put("bundle", getBundleId())
                .put("ext", new JSONObject()
                    .put("sdk_key", builder.getSdkKey())
                    .put("placement_name", builder.getPlacementName())
                    .put("token", builder.getToken()));
            payload.put("app", app);

            // Device
            JSONObject device = new JSONObject()
                .put("ifa", getAdvertisingId())
                .put("lmt", builder.isLimitAdTracking() ? 1 : 0)
                .put("make", getDeviceMake())
                .put("model", getDeviceModel())
                .put("os", "Android")
                .put("osv", getOsVersion());

            payload.put("device", device);

            // coppa, lmt and test are sent as 1 or 0. The isLimitAdTracking call above reads the
            // advertising info a second time, after getAdvertisingId has already read it.
            payload.put("regs",
                new JSONObject().put("coppa", builder.isCoppa() ? 1 : 0));
            payload.put("at", AuctionType.FIRST_PRICE.toCodeString());
            payload.put("test", builder.isTest() ? 1 : 0);
            payload.put("tmax", builder.getTmax());
        } catch (JSONException e) {
            // A JSONException leaves the payload with only the keys added before it, and that
            // partial object is still logged and returned.
            Logger2.logErrorWithThrowable(TAG, "Creating Tapjoy Bidder Payload failed", e);
        }
        Logger2.logVerbose(TAG, "Bid request for Tapjoy: " + payload.toString());
        return payload;
    }

    public static JSONArray buildImpArray(TapjoyBidder.BidRequest builder) throws JSONException {
        AdFormat adFormat = builder.getAdFormat();
        JSONArray impArray = new JSONArray();
        // The impression is keyed by the ad format's name, with the format's rewarded and
        // skippable flags nested under ext.
        impArray.put(new JSONObject()
            .put("id", builder.getImpressionType())
            .put("displaymanager", "facebook")
            .put(adFormat.getFormatName(), buildFormatExt(adFormat)));
        return impArray;
    }

    /*
     {
         "ext":
             {
                 "rewarded": True/False,
                 "skippable": True/False,
             }
     }
     */
    public static JSONObject buildFormatExt(AdFormat adFormat) throws JSONException {
        JSONObject ext = new JSONObject()
            .put("rewarded", adFormat.isRewarded())
            .put("skippable", adFormat.isSkippable());
        // These flags are written as JSON true or false, not as the 1 or 0 used for the top-level
        // flags.
        return new JSONObject().put("ext", ext);
    }


    /**
     * The flag is static, so setting it affects every bidder in the process. It does not set the
     * payload's test field, which comes from BidRequest.isTest.
     */
    public static boolean testMode;

    // Set test mode for Tapjoy bidder
    public static void enableTestMode() {
        testMode = true;
    }

    public static String getAdvertisingId() {
        // In test mode the id is empty and advertising services are not called. Otherwise Utils
        // returns an empty string when the id cannot be read.
        return testMode ?
            "" :
            Utils.getAdvertisingId(BiddingSdk.getAppContext());
    }

    public static String getDeviceMake() {
        return testMode ? "" : Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return testMode ? "" : Build.MODEL;
    }

    public static String getBundleId() {
        return testMode ? "" : BiddingSdk.getAppContext().getPackageName();
    }

    public static String getOsVersion() {
        return testMode ? "" : Build.VERSION.RELEASE;
    }
}
