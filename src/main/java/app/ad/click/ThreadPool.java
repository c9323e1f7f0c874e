package app.ad.click;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Where the Avazu ads deliver their listener callbacks and build their views: the main thread,
 * in the order posted.
 */
public final class ThreadPool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            MAIN.post(command);
        }
    };

    private ThreadPool() {
    }

    @NonNull
    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
