package ads.sdk.common;

import android.os.AsyncTask;

/**
 * Starts an AsyncTask on the shared thread pool, so tasks run in parallel.
 */
public final class AsyncTaskHelper {

    private AsyncTaskHelper() {
    }

    @SafeVarargs
    @SuppressWarnings("deprecation")
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
