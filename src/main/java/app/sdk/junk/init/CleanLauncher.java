package app.sdk.junk.init;

import android.content.Context;

import app.trash.scan.TrashScanManager;

/**
 * Readies the junk engine (the app-wide {@link TrashScanManager}) and reports back.
 */
public final class CleanLauncher {
    private CleanLauncher() {
    }

    public static void launch(Context context, LaunchCallback callback) {
        try {
            TrashScanManager.getInstance(context);
        } catch (Throwable e) {
            callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        callback.onSuccess(new LaunchResult());
    }
}
