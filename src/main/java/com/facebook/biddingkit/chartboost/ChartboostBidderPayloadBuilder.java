/*
 * Assembles the bid-request JSON that ChartboostBidder posts. buildPayload is the entry point: it
 * calls the other static builders for the impression list, app, device, user and regulatory
 * sections. Each section reads the ChartboostBidRequestBuilder or device state through
 * BiddingSdk's app context, so BiddingSdk must be initialized first. The request id must be set on
 * the builder beforehand, which ChartboostBidder does in buildRequestPayload.
 */
package com.facebook.biddingkit.chartboost;

import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.biddingkit.chartboost.ChartboostBidder.ChartboostBidRequestBuilder;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.sdk.BiddingSdk;
import com.facebook.biddingkit.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostBidderPayloadBuilder {

    public static final String TAG = "ChartboostBidderPayloadBuilder";
    /**
     * Copies the categories in order. getCategories() must be non-null, because iterating a null
     * array throws NullPointerException, and buildPayload catches only JSONException.
     */
    public static JSONObject buildApp(ChartboostBidRequestBuilder builder) throws JSONException {
        JSONArray cat = new JSONArray();
        for (String category : builder.getCategories()) {
            cat.put(category);
        }
        return new JSONObject()
                .put("id", builder.getAppId())
                .put("name", Utils.getAppName(BiddingSdk.getAppContext()))
                .put("bundle", Utils.getLaunchPackage(BiddingSdk.getAppContext()))
                .put("storeurl", builder.getStoreUrl())
                .put("cat", cat)
                .put("publisher", new JSONObject()
                        .put("id", builder.getPublisherId())
                        .put("name", builder.getPublisherName())
                );
    }

    @NonNull
    public static JSONObject buildBanner(ChartboostBidRequestBuilder builder) throws JSONException {
        // The slot must be set, because width, height, position and placement type all come from
        // it; buildImpressions and buildVideo read it as well.
        AdSlot2 adSlot = builder.getAdSlot();
        return new JSONObject()
                .put("w", adSlot.getWidth())
                .put("h", adSlot.getHeight())
                .put("pos", adSlot.getPosition())
                .put("topframe", 1)
                .put("api", new JSONArray().put(3))
                .put("ext", new JSONObject().put("placementtype", adSlot.getPlacementType()));
    }

    @NonNull
    public static JSONObject buildDevice() throws JSONException {
        // Screen size comes from the app context's current DisplayMetrics. lmt is 1 when ad
        // tracking is limited and 0 otherwise.
        final DisplayMetrics displayMetrics = BiddingSdk.getAppContext().getResources().getDisplayMetrics();
        return new JSONObject()
                .put("ua", System.getProperty("http.agent"))
                .put("lmt", Utils.isLimitAdTracking(BiddingSdk.getAppContext()) ? 1 : 0)
                .put("devicetype", 1)
                .put("make", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("os", "Android")
                .put("osv", Build.VERSION.RELEASE)
                .put("h", displayMetrics.heightPixels)
                .put("w", displayMetrics.widthPixels)
                .put("language", BiddingSdk.getAppContext().getResources().getConfiguration().locale)
                .put("carrier", Utils.getCarrierName(BiddingSdk.getAppContext()))
                .put("connectiontype", Utils.getNetworkType(BiddingSdk.getAppContext()))
                .put("ifa", Utils.getAdvertisingId(BiddingSdk.getAppContext()));

    }

    /**
     * Builds a one-element impression array. putOpt skips null values, so video appears only when
     * the slot has video, and displaymanagerver appears only when a version was given. Banner is
     * always present.
     */
    public static JSONArray buildImpressions(ChartboostBidRequestBuilder builder) throws JSONException {
        return new JSONArray()
                .put(new JSONObject()
                        .put("id", "Fb Ad Impression")
                        .putOpt("banner", buildBanner(builder))
                        .putOpt("video", buildVideo(builder))
                        .put("displaymanager", "Chartboost-Android-SDK")
                        .putOpt("displaymanagerver", builder.getDisplayManagerVersion())
                        .put("instl", builder.getAdSlot().getInterstitial())
                        .put("tagid", builder.getTagId())
                        .put("bidfloor", 0.10000000149011612)
                        .put("bidfloorcur", "USD")
                        .put("secure", 1)
                );
    }

    /**
     * Fields are filled in order, and a JSONException from any section stops the sequence and is
     * logged. The partially filled object is still returned rather than null: for example, if
     * buildApp throws, the result holds only id and imp.
     */
    public static JSONObject buildPayload(ChartboostBidRequestBuilder builder, long startTimeMs) {
        JSONObject request = new JSONObject();
        try {
            request.put("id", builder.getRequestId());
            request.put("imp", buildImpressions(builder));
            request.put("app", buildApp(builder));
            request.put("device", buildDevice());
            request.put("user", buildUser(builder));
            // Booleans are sent as 1 or 0 integers here and in the regs and user sections.
            request.put("test", builder.isTest() ? 1 : 0);
            request.put("at", 1);
            // tmax defaults to BiddingSdk's timeout as read when the builder was created, which is
            // 10,000 ms unless changed. ChartboostBidder also passes it as the HTTP timeout to
            // sendPostRequest.
            request.put("tmax", builder.getTmax());
            request.put("regs", buildRegs(builder));
        } catch (JSONException exception) {
            Logger2.logErrorWithThrowable(TAG, "Creating Chartboost Bidder Payload failed", exception);
        }
        Logger2.logVerbose(TAG, "Bid request for Chartboost: " + request.toString());
        return request;
    }

    public static JSONObject buildRegs(ChartboostBidRequestBuilder builder) throws JSONException {
        // gdpr is nested under ext rather than placed at the top level of regs; each flag maps
        // true to 1.
        return new JSONObject().put("coppa", builder.isCoppa() ? 1 : 0)
                .put("ext", new JSONObject().put("gdpr", builder.isGdpr() ? 1 : 0));
    }

    public static JSONObject buildUser(ChartboostBidRequestBuilder builder) throws JSONException {
        // The builder constructor sets consent to true, so it is sent as 1 unless
        // setConsent(false) was called.
        return new JSONObject().put("ext", new JSONObject().put("consent", builder.isConsent() ? 1 : 0));
    }

    @Nullable
    public static JSONObject buildVideo(ChartboostBidRequestBuilder builder) throws JSONException {
        AdSlot2 adSlot = builder.getAdSlot();
        // Returning null lets buildImpressions leave out the video key through putOpt.
        if (!adSlot.hasVideo()) {
            return null;
        }

        // Durations come from the builder, defaulting to 5 and 30. skip is 1 unless
        // setSkippable(false) was called. The other values are the same in every request.
        return new JSONObject()
                .put("mimes", new JSONArray().put("video/mp4"))
                .put("minduration", builder.getMinDuration())
                .put("maxduration", builder.getMaxDuration())
                .put("protocols", new JSONArray().put(1).put(2).put(3).put(5).put(6))
                .put("w", adSlot.getWidth())
                .put("h", adSlot.getHeight())
                .put("placement", 5)
                .put("linearity", 1)
                .put("skip", builder.isSkippable() ? 1 : 0)
                .put("delivery", new JSONArray().put(1).put(2))
                .put("pos", 7)
                .put("companiontype", new JSONArray().put(1).put(2))
                .put("ext", new JSONObject().put("placementtype", adSlot.getPlacementType()));
    }
}
