/*
 * Request handler base whose handleResult ignores the final result code unless a subclass
 * overrides it.
 */
package app.permission;

import app.permission.api.PermissionResult;
import app.permission.api.RequestHandler;

public abstract class PermissionCallback implements RequestHandler {
    public void handleResult(@PermissionResult int $this$handleResult) {

    }
}
