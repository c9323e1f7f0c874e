package ads.common;

import androidx.annotation.NonNull;

/**
 * Runs the house-ad SDK's small background jobs (record updates) off the caller's thread.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void post(@NonNull Runnable runnable) {
        ThreadUtils.runOnBackground(runnable);
    }
}
