/*
 * Looks up a lowercase name for each AdType id in a map filled once in the static initializer.
 */
package ads.core.constants;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdTypeNames {
    public static final Map<Integer, String> typeNames = new HashMap<>();

    static {
        typeNames.put(AdType.TYPE_NONE, "none");
        typeNames.put(AdType.TYPE_NATIVE, "native");
        typeNames.put(AdType.TYPE_BANNER, "banner");
        typeNames.put(AdType.TYPE_INTERSTITIAL, "interstitial");
        typeNames.put(AdType.TYPE_REWARD_VIDEO, "reward_video");
        typeNames.put(AdType.TYPE_MULTI, "multi");
        typeNames.put(AdType.TYPE_FLOAT, "float");
    }

    public static String getTypeName(@AdType int type) {
        String name = typeNames.get(type);
        // Ids with no entry, such as 6 or 7, get null from the map and so return none.
        if (TextUtils.isEmpty(name)) {
            return "none";
        }
        return name;
    }

}
