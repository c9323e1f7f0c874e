package common.base.app.util.service;

import com.file.explorer.foundation.service.InterstiAdService;

/**
 * The key under which an InterstiAdService slice is registered and looked up.
 */
public final class InterstiAdServiceCompat {
    private InterstiAdServiceCompat() {
    }

    public static Class<?> getKeyClass(InterstiAdService service) {
        return InterstiAdService.class;
    }
}
