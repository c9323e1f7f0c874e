/*
 * Holds one shared instance that answers version and per-platform configuration queries by reading
 * the registered ad platform creators from the SDK singleton. Version codes are read lazily from
 * manifest metadata and cached in public fields once positive; the max version code starts from
 * the SDK's own code, so computing it also fills the SDK code cache.
 */
package ads.config;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ad.common.AdUtils2;

// ad sdk config
public class AdSdkConfig {

    public static final AdSdkConfig INSTANCE = new AdSdkConfig();

    /**
     * Zero means not yet loaded; a non-positive metadata result leaves it at zero, so the next
     * call reads the metadata again.
     */
    public int sdkVersionCode = 0;
    public int maxVersionCode = 0;

    public static final String admobAdaptiveSizeHeightKey = "key_admob_adaptive_ad_size_height"; // admob adaptive height key

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public int getAdaptiveAdSizeHeight() {
        Bundle bundle = null;
        // 50002: admob platform id
        AdPlatform creator = AmberAdSdk.getInstance().getAdPlatformCreators().get(50002);
        if (null != creator) {
            bundle = creator.getBundle();
        }
        // Falls back to 0 when that platform is not registered or its creator has no bundle.
        return null != bundle ? bundle.getInt(admobAdaptiveSizeHeightKey, 0) : 0;
    }

    private synchronized int loadSdkVersionCode() {
        if (sdkVersionCode > 0) {
            return sdkVersionCode;
        }
        sdkVersionCode = AdUtils2.getMetaDataInt("AD_SDK_VERSION_CODE");
        return sdkVersionCode;
    }

    private synchronized int computeMaxVersionCode() {
        if (maxVersionCode > 0) {
            return maxVersionCode;
        }

        // step 1: get max version code.
        maxVersionCode = loadSdkVersionCode();
        int version_code;
        // Keeps the highest code seen, e.g. SDK code 120 with platforms at 115 and 130 gives 130.
        for (AdPlatform creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            version_code = creator.getVersionCode();
            if (version_code > maxVersionCode) {
                maxVersionCode = version_code;
            }
        }

        return maxVersionCode;
    }

    @NonNull
    public Bundle getPlatformBundle(int placementPlatformId) {
        // Returned unchanged when no creator's platform id matches; the scan stops at the first
        // match.
        Bundle bundle = Bundle.EMPTY;
        for (AdPlatform creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            if (placementPlatformId == creator.getPlatformId()) {
                bundle = creator.getBundle();
                break;
            }
        }
        return bundle;
    }

    public synchronized String getSdkVersionCode() {
        int code = getInstance().loadSdkVersionCode();
        // A non-positive code becomes null here but an empty string in getMaxVersionCodeString.
        return code > 0 ? String.valueOf(code) : null;
    }

    public synchronized String getMaxVersionCodeString() {
        int code = getInstance().computeMaxVersionCode();
        return code > 0 ? String.valueOf(code) : "";
    }
}
