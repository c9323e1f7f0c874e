/*
 * Turns a platform id into its name, taking it from the AdPlatform registered in the SDK for that
 * id when one exists.
 */
package ads.core.constants;

import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;

/**
 * 广告平台名字
 */
public final class AdPlatformNames {

    public static String getPlatformName(int platformId) {
        AdPlatform factory = AmberAdSdk.getInstance().getAdPlatformCreators().get(platformId);
        if (factory != null) {
            return factory.getName();
        }
        // For unregistered ids, only 50017 and 50010 have built-in names; any other, such as
        // 12345, gives none.
        switch (platformId) {
            case 50017:
                return "avazu";
            case 50010:
                return "flow";
            default:
                return "none";
        }
    }

}
