package ads.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread and background helpers of the house-ad SDK.
 */
public final class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws when called off the main thread.
     */
    public static void checkUiThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Must be called on the main thread.");
        }
    }

    /**
     * Queues the task on the main thread.
     */
    public static void post(@NonNull Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postToMainThread(@NonNull Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Runs the task now when on the main thread, else queues it there.
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(@NonNull Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnBackground(@NonNull Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void execute(@NonNull Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
