/*
 * Fetches the Unity Ads bidder token, holding each fetch until setReady(false) opens the gate; the
 * constructor starts with the gate closed.
 */
package ads.unity.bidding;

import androidx.annotation.Nullable;

import app.task.SingleTaskRunner;

import com.unity3d.ads.UnityAds;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UnityTokenFetcher extends SingleTaskRunner<String> {
    public Lock lock;
    public Condition tokenReady;
    // while true, token requests wait until setReady(false) is called
    public volatile boolean ready;

    public UnityTokenFetcher() {
        super("Unity-BidderTokenFetcher");
        lock = new ReentrantLock();
        tokenReady = lock.newCondition();
        ready = true;
    }

    @Override
    @Nullable
    public String loadResult() {
        lock.lock();
        try {
            // Waits once under the lock; setReady(false) signals tokenReady to wake every waiting
            // fetch, while setReady(true) wakes no one.
            if (ready) {
                tokenReady.await();
            }
        } catch (Exception e) {
            // interrupted: fetch the token anyway
        } finally {
            lock.unlock();
        }
        return UnityAds.getToken();
    }
    public void setReady(boolean ready) {
        lock.lock();
        this.ready = ready;
        if (!this.ready) {
            // If signalAll throws, the lock is released here before rethrowing, since the final
            // unlock would be skipped.
            try {
                tokenReady.signalAll();
            } catch (Throwable e) {
                lock.unlock();
                throw e;
            }
        }
        lock.unlock();
    }
}
