package ads.sdk.common;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background executor of the house-ad SDK's requests.
 */
public final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(@NonNull Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
