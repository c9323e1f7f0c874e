package androidx.arch.core.module;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Installs modules. A module loaded before the application is attached is kept and installed,
 * ahead of the others, by {@link #install}.
 */
public final class CoreServiceInternals {
    private static final Map<String, Module> modules = new LinkedHashMap<>();
    private static final List<Module> pending = new ArrayList<>();
    private static Application application;

    private CoreServiceInternals() {
    }

    /**
     * A new application is being created: modules and their slices are installed anew into it.
     */
    public static synchronized void reset() {
        application = null;
        modules.clear();
        pending.clear();
        SliceComponent.getDefault().clear();
    }

    public static synchronized void loadModule(Module module) {
        if (application == null) {
            pending.add(module);
        } else {
            installModule(module);
        }
    }

    /**
     * Installs the pending modules, then the given ones by descending priority; modules of equal
     * priority keep their order.
     */
    public static synchronized void install(Application app, List<? extends Module> list) {
        application = app;
        List<Module> ordered = new ArrayList<>(list);
        Collections.sort(ordered, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        for (Module module : pending) {
            installModule(module);
        }
        pending.clear();
        for (Module module : ordered) {
            installModule(module);
        }
    }

    private static void installModule(Module module) {
        if (modules.containsKey(module.getModuleId())) {
            return;
        }
        modules.put(module.getModuleId(), module);
        module.onInstall(application);
        for (Chip chip : module.getChips()) {
            chip.onCreate(application, module);
        }
    }
}
