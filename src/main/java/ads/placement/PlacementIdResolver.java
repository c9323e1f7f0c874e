/*
 * Picks the placement id a Facebook ad request uses and logs all inputs together with the choice.
 */
package ads.placement;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import ad.common.AdLogger;

public class PlacementIdResolver {

    /**
     * A non-empty bidding id is always returned. Without one, test mode returns the test id,
     * falling back to sdkPlacementId when that id is null or empty; outside test mode
     * sdkPlacementId is returned. For example, test mode with a null bid and an empty test id
     * gives sdkPlacementId.
     */
    public static String resolvePlacementId(@NonNull String sdkPlacementId, @Nullable String biddingPlacementId, @Nullable String sdkTestPlacementId) {
        boolean biddingRequest = !TextUtils.isEmpty(biddingPlacementId);
        String requestSdkPlacementId = null;
        if (AmberAdSdk.getInstance().isTestAd()) {
            requestSdkPlacementId = biddingRequest ? biddingPlacementId : sdkTestPlacementId;
        }
        if (TextUtils.isEmpty(requestSdkPlacementId)) {
            String str = biddingRequest ? biddingPlacementId : sdkPlacementId;
            requestSdkPlacementId = str;
        }
        AdLogger.info(String.format("FB=>selectRequestSdkPlacementId#sdkPlacementId:%s,biddingResponsePlacementId:%s,sdkTestPlacementId:%s,requestSdkPlacementId:%s", sdkPlacementId, biddingPlacementId, sdkTestPlacementId, requestSdkPlacementId));
        return requestSdkPlacementId;
    }
}
