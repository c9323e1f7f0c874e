package app.main.core.base.module;

import com.file.explorer.foundation.service.AppModuleService;

/**
 * The slice key of {@link AppModuleService}: its implementations register under the interface.
 */
public final class ModuleKeys {
    private ModuleKeys() {
    }

    public static Class<?> getKeyClass(AppModuleService service) {
        return AppModuleService.class;
    }
}
