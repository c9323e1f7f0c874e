/*
 * Wraps an Android Handler so posted runnables are not kept alive by the message queue alone. Each
 * post wraps the runnable in a RunnableNode linked after the sentinel head, and the queue only
 * receives the node's CleanupRunnable, which holds the runnable and the node weakly; the linked
 * list keeps them reachable until the wrapper runs or the runnable is removed. All nodes share one
 * ReentrantLock, so list changes from any thread are serialized and unlinkRunnable can call unlink
 * while holding it. Messages go straight to CallbackHandler, which forwards them to the callback
 * through a weak reference.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps a Handler; posted runnables and the message callback are only held through weak references.
 */
public class SafeHandler {
    public final CallbackHandler handler;
    /**
     * Holding the callback here keeps it strongly reachable for as long as this SafeHandler is, so
     * the weak reference in CallbackHandler cannot clear before then.
     */
    public final Handler.Callback callback;
    @VisibleForTesting
    public final RunnableNode head;
    public Lock lock = new ReentrantLock();

    public SafeHandler() {
        head = new RunnableNode(lock, null);
        callback = null;
        handler = new CallbackHandler();
    }

    public SafeHandler(@Nullable Handler.Callback callback) {
        head = new RunnableNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        head = new RunnableNode(lock, null);
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        head = new RunnableNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    /**
     * Throws NullPointerException for a null runnable before any node is linked. The new node goes
     * right after head, so the list runs newest first.
     */
    private CleanupRunnable wrapRunnable(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode runnableNode = new RunnableNode(lock, runnable);
        head.append(runnableNode);
        return runnableNode.wrapper;
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final boolean hasPendingMessage(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasPendingMessageFor(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    /**
     * Each post variant links a new node, so posting the same runnable twice creates two nodes
     * with separate wrappers.
     */
    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrapRunnable(runnable));
    }

    public final boolean postAtFront(Runnable runnable) {
        return handler.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    public final boolean postAtTime(@NonNull Runnable runnable, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable runnable, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrapRunnable(runnable), delayMillis);
    }

    /**
     * Matches by identity, newest node first, and unlinks only one node per call: a runnable
     * posted twice needs two calls to drop both queued wrappers. Nothing is removed if the
     * runnable was never posted or has already run.
     */
    public final void removeCallbacks(Runnable runnable) {
        CleanupRunnable cleanupRunnable = head.unlinkRunnable(runnable);
        if (cleanupRunnable != null)
            handler.removeCallbacks(cleanupRunnable);
    }

    /**
     * Same single-node matching as removeCallbacks, but only the wrapper queued with this token is
     * removed from the Handler.
     */
    public final void removeCallbacksWithToken(Runnable runnable, Object token) {
        CleanupRunnable cleanupRunnable = head.unlinkRunnable(runnable);
        if (cleanupRunnable != null)
            handler.removeCallbacks(cleanupRunnable, token);
    }

    /**
     * Works on the real queue, so wrapped runnables posted with this token are removed too. With a
     * null token every node under head is unlinked as well.
     */
    public final void removeCallbacksAndMessages(Object token) {
        if (token == null) {
            lock.lock();
            try {
                // unlink sets head.next to the removed node's successor, so the loop ends when the
                // list is empty; the lock is reentrant, so each unlink can take it again.
                while (head.next != null) {
                    head.next.unlink();
                }
            } finally {
                lock.unlock();
            }
        }
        // Runs for any token; a non-null token leaves the node list as it is and only clears the
        // queue.
        handler.removeCallbacksAndMessages(token);
    }

    public final void removeMessages(int what) {

        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFront(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Delivers messages to a weakly held Handler.Callback and drops them when there is none or it
     * has been collected.
     */
    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef;

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper and throws if
         * that thread has none.
         */
        public CallbackHandler() {
            this.callbackRef = null;
        }

        public CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }


        public CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        public CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    public static class RunnableNode {
        @NonNull
        public final CleanupRunnable wrapper;
        @NonNull
        public final Runnable runnable;
        @NonNull
        public Lock lock;
        @Nullable
        public RunnableNode next;
        @Nullable
        public RunnableNode prev;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // runnable can't reach by wrapper
            wrapper = new CleanupRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Inserts node directly after this one, e.g. head→A then append(B) gives head→B→A; both
         * neighbours' links are updated under the lock.
         */
        public void append(@NonNull RunnableNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Joins the neighbours and clears this node's links, so a second call changes nothing; it
         * still returns the wrapper.
         */
        public CleanupRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }

        @Nullable
        public CleanupRunnable unlinkRunnable(Runnable runnable) {
            lock.lock();
            try {
                RunnableNode node = next;
                while (node != null) {
                    if (node.runnable == runnable) {
                        return node.unlink();
                    }
                    node = node.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }
    }

    /**
     * The runnable the Handler actually queues; it keeps neither the node nor the runnable alive.
     */
    public static class CleanupRunnable implements Runnable {
        public final WeakReference<RunnableNode> nodeRef;
        public final WeakReference<Runnable> runnableRef;

        public CleanupRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            final Runnable runnable = runnableRef.get();
            final RunnableNode node = nodeRef.get();
            // The node is unlinked before the runnable runs, so removeCallbacks from inside run
            // finds no node for this post; if the runnable was collected, nothing runs.
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }

    }
}
