package app.permission.api;

import androidx.annotation.NonNull;

import app.permission.PermissionRequest2;

/**
 * Hands a request to whatever shows the system dialogs for the given target (activity, fragment
 * manager or plain context).
 */
public interface PermissionRequester<T> {

    void request(T target, @NonNull PermissionRequest2 request);
}
