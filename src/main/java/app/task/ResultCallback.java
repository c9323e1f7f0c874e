/*
 * Receives a task's outcome, which may be null.
 */
package app.task;

import androidx.annotation.Nullable;

/**
 * 任务结果回调接口
 */
public interface ResultCallback<T> {
    void onResult(@Nullable T result);
}
