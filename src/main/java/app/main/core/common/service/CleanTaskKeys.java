package app.main.core.common.service;

import com.file.explorer.foundation.service.CleanService;

/**
 * The slice key of {@link CleanService}: its implementations register under the interface.
 */
public final class CleanTaskKeys {
    private CleanTaskKeys() {
    }

    public static Class<?> keyOf(CleanService service) {
        return CleanService.class;
    }
}
