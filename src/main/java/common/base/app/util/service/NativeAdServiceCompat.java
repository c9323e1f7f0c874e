package common.base.app.util.service;

import com.file.explorer.foundation.service.NativeAdService;

/**
 * The key under which a NativeAdService slice is registered and looked up.
 */
public final class NativeAdServiceCompat {
    private NativeAdServiceCompat() {
    }

    public static Class<?> getKeyClass(NativeAdService service) {
        return NativeAdService.class;
    }
}
