/*
 * Routes a permission request through a separate activity when only a Context is available, and
 * limits how long it may wait. request queues the request, starts PermissionHolderActivity and
 * posts a 5000 ms timeout to a main-looper handler. If the request is still queued when that
 * timeout fires, it is dropped and its checker, when it has one, gets result 5. The same handler
 * runs delayed Runnables, and each cancel method clears one kind of message for all requests at
 * once.
 */
package holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import arch.talent.permissions.PermissionHolderActivity;

import app.permission.PermissionCallback;
import app.permission.PermissionRequest2;
import app.permission.api.PermissionRequester;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 处理开始跳转工作
 */
public class ContextRequester implements PermissionRequester<Context> {

    public static final String TAG = "ContextScheduler";

    public static final int MSG_TIMEOUT = 2;
    public static final int MSG_RUNNABLE = 3;

    public static final ContextRequester INSTANCE = new ContextRequester();

    /**
     * Bound to the main looper, so timeout callbacks and posted Runnables run on the main thread
     * whatever thread posted them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT: {
                    Object obj = msg.obj;
                    if (obj instanceof PermissionRequest2) {
                        PermissionRequest2 request = (PermissionRequest2) obj;
                        Queue<PermissionRequest2> queue = ContextRequester.this.pendingRequests;
                        // remove matches by equals and returns false when the request was already
                        // taken from the queue, so a request served in time gets no timeout
                        // callback.
                        boolean removed = queue.remove(request);
                        if (removed) {
                            PermissionCallback listener = request.getChecker();
                            if (listener != null) {
                                listener.handleResult(5);
                            }
                        }
                    }
                    break;
                }
                case MSG_RUNNABLE: {
                    Object obj = msg.obj;
                    if (obj instanceof Runnable) {
                        ((Runnable) obj).run();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    public final Queue<PermissionRequest2> pendingRequests = new ArrayDeque<>();

    /**
     * 取消延迟任务
     */
    public void cancelRunnables() {
        // Drops every pending Runnable, not only the most recent one.
        handler.removeMessages(MSG_RUNNABLE);
    }

    public void postDelayed(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Message message = handler.obtainMessage(MSG_RUNNABLE, runnable);
        handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * @return 当前待处理的请求队列，已请求并且没有超时
     */
    public Queue<PermissionRequest2> getPendingRequests() {
        return pendingRequests;
    }

    /**
     * 取消超时消息
     */
    public void cancelTimeouts() {
        handler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public void request(Context context, @NonNull PermissionRequest2 request) {
        pendingRequests.offer(request);
        int timeout = 5;
        int timeoutMs = timeout * 1000;
        Intent intent = new Intent(context, PermissionHolderActivity.class);
        // The new-task flag lets startActivity work from a non-activity Context such as the
        // application context.
        int taskFlag = Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(taskFlag);
        context.startActivity(intent);
        // 超时仍未处理的请求会被移除并回调超时
        Message msg = handler.obtainMessage(MSG_TIMEOUT, request);
        handler.sendMessageDelayed(msg, timeoutMs);
    }
}
