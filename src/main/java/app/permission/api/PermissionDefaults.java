package app.permission.api;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The library's default flag policies for a registry that adds none of its own. PermissionManager
 * registers the built-in policies (setup.PermissionRegistrar) for every registry itself, so there
 * is nothing more to add here; adding them again would run each policy twice.
 */
public final class PermissionDefaults {

    private PermissionDefaults() {
    }

    public static void addDefaultPolicies(@NonNull PermissionRegistry registry, @NonNull List<FlagPolicy> policies) {
    }
}
