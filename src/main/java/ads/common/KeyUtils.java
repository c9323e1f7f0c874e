package ads.common;

import com.amber.lib.tools.MD5Util;

/**
 * Cache keys of the house-ad SDK: the MD5 hex of a url or id.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    public static String hash(String key) {
        return MD5Util.a(key == null ? "" : key);
    }
}
