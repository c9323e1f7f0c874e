package app.permission.api;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Adds checkers, flag policies and settings requests to PermissionManager when it is created.
 */
public interface PermissionRegistry {

    void registerCheckers(@NonNull List<PermissionChecker3> checkers);

    void registerFlagPolicies(@NonNull List<FlagPolicy> policies);

    void registerSettingsRequests(@NonNull List<SettingsRequest> requests);
}
