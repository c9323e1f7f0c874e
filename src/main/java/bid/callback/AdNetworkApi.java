/*
 * Contract for an ad network that has an id and can fetch a bid, as raw JSON or as a BidResponse,
 * from a URL, and report win, loss or timeout outcomes.
 */
package bid.callback;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ad.model.BidResponse;
import sdk.bid.BidInfo;

public interface AdNetworkApi extends IdProvider {


     JSONObject requestJson(String adNetworkURL);

     BidResponse requestData(String adNetworkURL);

     /**
      * The BidInfo passed to the report methods may be null.
      */
     void reportWin(String params, @Nullable BidInfo bidInfo,String field);

     void reportLoss(String params, @Nullable BidInfo bidInfo,String field);

     void reportTimeout(String params, @Nullable BidInfo bidInfo,String field);
}
