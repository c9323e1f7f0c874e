package app.permission;

/**
 * Listener told when a request is re-dispatched and when onRequestPositive handles it.
 */
public interface PermissionInterceptor {
    void onRequestStarted(PermissionRequest request);
    void onRequestFinished(PermissionRequest request);
}
