/*
 * Runs one loading job at a time and shares its result with every caller that asked meanwhile. run
 * either queues the callback behind a job in progress, delivers a stored result, or calls
 * loadResult on ThreadPool.executor and stores what it returns. dispatchResult, handed to
 * ThreadDispatcher, passes the result to the caller's callback and every queued one, then clears
 * running.
 */
package app.task;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.thread.ThreadDispatcher;

import ad.common.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 单任务执行器, 并发请求共享同一次执行结果
 */
public abstract class SingleTaskRunner<T> {
    /** 等待结果的回调 */
    public final List<ResultCallback> callbacks = new ArrayList<>();

    /** 任务真正执行状态 */
    public volatile boolean running;
    /** 任务执行结果 */
    @Nullable
    public T result;
    /** 标记 */
    @NonNull
    public String tag;

    public SingleTaskRunner(String tag) {
        this.tag = tag;
    }

    /**
     * 在主线程分发任务结果
     */
    @MainThread
    private synchronized void dispatchResult(@Nullable ResultCallback<T> callback) {
        if (callback != null) callback.onResult(result);
        // Iterates over a copy so removing each callback does not disturb the loop; callbacks
        // arriving meanwhile wait, since run is synchronized on the same object.
        for (ResultCallback callback1 : new ArrayList<>(callbacks)) {
            callback1.onResult(result);
            callbacks.remove(callback1);
        }
        running = false;
        log("SingleTaskRunner dispatchTaskCallback.");
    }

    /**
     * 异步处理任务结果
     */
    private synchronized void postResult(@Nullable ResultCallback<T> callback) {
        ThreadDispatcher.c(() -> dispatchResult(callback));
    }

    /**
     * 验证是否有结果
     */
    private boolean hasValidResult() {
        // An empty String counts as no result, as does null, so the next run calls loadResult
        // again.
        if (result instanceof String) {
            String msgStr = result.toString();
            return !TextUtils.isEmpty(msgStr);
        }
        return result != null;
    }

    /**
     * 真正执行任务流程,子类实现
     */
    @Nullable
    public abstract T loadResult();

    /**
     * 执行任务
     *
     * @param callback 任务执行结果回调
     */
    public synchronized void run(@Nullable ResultCallback callback) {
        if (running) {
            log("SingleTaskRunner is running, please wait.");
            if (callback != null) callbacks.add(callback);
            return;
        }

        running = true;
        // Once a valid result is stored, later runs reuse it instead of calling loadResult.
        if (hasValidResult()) {
            postResult(callback);
        } else {
            ThreadPool.executor.execute(() -> {
                result = loadResult();
                postResult(callback);
            });
        }
    }

    private void log(String msg) {
        String log = tag + " => " + msg;
    }
}
