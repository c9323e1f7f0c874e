package app.cleaner.sdk.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands out a scan task, on the main thread after the current message.
 */
public final class ScanTaskLoader {
    private ScanTaskLoader() {
    }

    public static void load(Context context, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                callback.onError("no context");
            } else {
                callback.onLoaded(new ScanTask(context));
            }
        });
    }
}
