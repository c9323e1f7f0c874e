/*
 * Builds IronSource bid payloads from one BidRequestParams object that the bidder holds and shares
 * with its creator. Calling createPayload first stamps the request id into those params and then
 * hands them, with the current time, to IronSourcePayloadBuilder, which reads every field back
 * through the getters. BidRequestParams holds the app key, instance id, ad format, token, test
 * flag and a timeout, which defaults from BiddingSdk when the object is made.
 */
package com.facebook.biddingkit.ironsource;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.sdk.BiddingSdk;
import com.facebook.biddingkit.util.Utils;

import org.json.JSONObject;

public class IronSourceBidder implements Bidder {
  public static final String BIDDER_NAME = "IronSourceBidder";

  /**
   * Reported by getName as this bidder's name; it is static and not final, so assigning it changes
   * the name for every instance.
   */
  public static String BIDDER_ID = "IRONSOURCE_BIDDER";

  /**
   * Held by reference, so the request id written by createPayload is visible through the caller's
   * params and any other bidder built from the same object.
   */
  public final BidRequestParams params;

  public IronSourceBidder(BidRequestParams params) {
    this.params = params;
  }

  @Override
  public String getName() {
    return BIDDER_ID;
  }

  @Override
  public JSONObject createPayload(String requestId) {
    // Wall-clock milliseconds are passed to the builder as its timestamp argument.
    return buildPayload(requestId, System.currentTimeMillis());
  }

  @Override
  public Bid requestBid(String requestId) {
    return null;
  }

  private JSONObject buildPayload(String requestId, long timestamp) {
    // The id must be stored before building, because the builder reads it back through
    // getRequestId to fill the top-level id field.
    params.setRequestId(requestId);
    return IronSourcePayloadBuilder.buildBidRequest(params, timestamp);
  }

  @Override
  public void notifyWin(String winId, @Nullable AdLoadListener listener, String details) {
  }

  @Override
  public void notifyLoss(String lossId, @Nullable AdErrorListener listener, String details) {
  }


  /**
   * Mutable request inputs; setRequestId, setTestMode and setTimeoutMs return this for chaining,
   * while setToken returns nothing.
   */
  public static class BidRequestParams {
    public String applicationKey;
    public String instanceId;
    public String requestId;
    public AdFormat adFormat;
    public static final String IMPRESSION_LABEL = "IronSource Ad Impression";
    public String token;

    /**
     * sessionJSON becomes the token sent under app.ext.token, and instanceId must be a decimal
     * integer string because the builder runs Integer.parseInt on it.
     */
    public BidRequestParams(String applicationKey, String instanceId, AdFormat adFormat,
        String sessionJSON) {
      this.applicationKey = applicationKey;
      this.instanceId = instanceId;
      this.adFormat = adFormat;
      this.token = sessionJSON;
    }

    /**
     * Every call returns a new bidder wrapping this same params object.
     */
    public Named createBidder() {
      return new IronSourceBidder(this);
    }

    public boolean testMode;

    @Nullable
    public AdFormat getAdFormat() {
      return adFormat;
    }

    public String getApplicationKey() {
      return applicationKey;
    }

    public String getRequestId() {
      return requestId;
    }

    public String getImpressionLabel() {
      return IMPRESSION_LABEL;
    }

    public boolean isAdSupported() {
      return Utils.isLimitAdTracking(BiddingSdk.getAppContext());
    }

    public String getInstanceId() {
      return instanceId;
    }

    public boolean isTestMode() {
      return testMode;
    }

    /**
     * Read from BiddingSdk once, when the params object is constructed, so later SDK changes don't
     * reach it unless setTimeoutMs is called.
     */
    public int timeoutMs = BiddingSdk.getTimeoutMs();

    public int getTimeoutMs() {
      return timeoutMs;
    }

    public String getToken() {
      return token;
    }

    public BidRequestParams setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    public BidRequestParams setTestMode(boolean testMode) {
      this.testMode = testMode;
      return this;
    }

    public BidRequestParams setTimeoutMs(int timeoutMs) {
      this.timeoutMs = timeoutMs;
      return this;
    }

    public void setToken (String token){
      this.token = token;
    }
  }

}
