package app.permission.api;

import androidx.annotation.NonNull;

import app.permission.PermissionRequest;

/**
 * The answer to a rationale dialog: onRetryRequest asks the system again, onRequestPositive ends
 * the request as denied.
 */
public interface RationaleCallback {

    void onRetryRequest(@NonNull PermissionRequest request);

    void onRequestPositive(@NonNull PermissionRequest request);
}
