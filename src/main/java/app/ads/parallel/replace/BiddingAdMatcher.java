/*
 * Chooses one ad from a chain loading in parallel and passes it to the listener, or reports
 * failure once every member has failed. Loaded ads arrive through onAdTapped and failures through
 * onAdErrorOccurred; a pluggable BiddingStepCallback decides whether a new ad replaces the cached
 * one and whether it may be shown before fill. All state changes under one reentrant lock, and
 * resultSent makes the outcome final, after which arriving ads are discarded.
 */
package app.ads.parallel.replace;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.AmberAdSdkImpl;
import com.lanbelor.ads.data.ControllerData;

import ad.cache.Ad;
import ad.cache.ReuseDiscardAdCore;
import ad.recycle.AdRecycler;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.ad.base.BaseAdLoader;
import app.ads.base2.AbstractAd;
import app.ads.bidding.matcher.BiddingStepCallback;
import app.ads.bidding.matcher.BiddingStepHolder;
import app.ads.bidding.matcher.BiddingStepTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class BiddingAdMatcher extends AdMatcherBase implements BiddingStepHolder {

    /**
     * TAG
     */
    public static final String TAG = "BiddingAdMatcher";
    /**
     * Reentrant because the public callbacks hold it while calling showAd, sendResult and
     * fillIfReady, which lock again.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public boolean requested;
    public boolean resultSent = false;
    /**
     * Counts error events; reaching chainSize means every member failed.
     */
    public int receivedCount = 0;
    public final List<String> receivedIds = new ArrayList<>();
    public Ad cachedAd;
    public boolean adShown;
    public BiddingStepCallback strategy = new BiddingStepTracker();
    public Ad bestAd = null;

    public BiddingAdMatcher(@NonNull BaseAdLoader config, @NonNull AdListeners.AdEventListener listener,
                            @NonNull AdListeners.AdListener2 callback, @NonNull ControllerData controllerData,
                            @NonNull List<AdController> chain) {
        super(config, listener, callback, controllerData, chain);
    }

    private void sendResult() {
        // Nothing is sent until every member has failed, since only that path sets bestAd.
        if (listener == null || resultSent) {
            return;
        }
        if (bestAd == null) {
            return;
        }
        final AmberAdSdk.InitialConfig innerInstance = AmberAdSdkImpl.getInnerInstance().getInitialConfig();
        final boolean personalAd = innerInstance != null && innerInstance.isPersonalized();

        lock.lock();
        try {
            // With a personalized config, failure is held back until fill has been called;
            // otherwise it goes out as soon as all members fail.
            final boolean allow = !personalAd || requested;
            if (allow) {
                resultSent = true;
                // Failure is reported through onAdErrorOccurred with all collected error messages
                // joined; messages a and b give a#b.
                listener.onAdErrorOccurred(bestAd, AdError2.ofMessage(TextUtils.join("#", receivedIds)));
            }
        } finally {
            lock.unlock();
        }
    }

    private void showAd(@NonNull Ad ad) {
        lock.lock();
        resultSent = true;
        try {
            adShown = true;
            strategy.onStart(AbstractAd.getOwnerController(ad));
            if (listener != null) {
                // The chosen ad is delivered to the listener as onAdTapped.
                listener.onAdTapped(ad);
            }
        } finally {
            lock.unlock();
        }
    }

    private void fillIfReady() {
        lock.lock();
        try {
            if (resultSent || cachedAd == null) {
                return;
            }
            // Before fill is called, a cached ad is shown only once the strategy reports it has
            // reached its next step.
            if (!strategy.isAtNextStep()) {
                return;
            }
            showAd(cachedAd);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2 error) {
        lock.lock();
        try {
            // Marked even after the result is sent, so the strategy keeps track of which
            // controllers are done.
            strategy.markUsed(AbstractAd.getOwnerController(ad));
            if (resultSent) {
                return;
            }
            receivedIds.add(error.getErrorMsg());
            ++receivedCount;
            if (receivedCount == chainSize) {
                strategy.onStart(null);
                bestAd = ad;
                sendResult();
            } else {
                fillIfReady();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onAdImpression(@NonNull Ad ad) {
        lock.lock();
        try {
            listener.onAdImpression(ad);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void register(@NonNull BiddingStepCallback strategy) {
        this.strategy = strategy;
        // fillIfReady becomes the completion hook, so the strategy can trigger showing a cached ad
        // later.
        strategy.onComplete(this::fillIfReady);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isLoaded() {
        return adShown;
    }

    @Override
    public void onAdTapped(@NonNull Ad ad) {
        lock.lock();
        try {
            strategy.update(AbstractAd.getOwnerController(ad));
            if (resultSent) {
                // Late ads go to the reuse store and the recycler instead of being shown.
                ReuseDiscardAdCore.INSTANCE.put(ad);
                AdRecycler.getInstance().recycle(ad, 1);
                return;
            }

            // 更新优先级最高的Ad
            if (strategy.isActive()) {
                ReuseDiscardAdCore.INSTANCE.put(cachedAd);
                AdRecycler.getInstance().recycle(cachedAd, 1);
                cachedAd = ad;
            } else {
                ReuseDiscardAdCore.INSTANCE.put(ad);
                AdRecycler.getInstance().recycle(ad, 1);
            }

            // 当前就是最高优先级
            if (cachedAd != null && (requested || strategy.isAtNextStep())) {
                showAd(cachedAd);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void fill() {
        lock.lock();
        try {
            requested = true;
            if (resultSent) {
                return;
            }
            Ad best = cachedAd;
            if (best == null) {
                final AmberAdSdk.InitialConfig innerInstance = AmberAdSdkImpl.getInnerInstance().getInitialConfig();
                if (innerInstance != null && innerInstance.isPersonalized()) {
                    // With nothing cached and a personalized config, an earlier discarded ad for
                    // this loader is reused and given the loader's interaction listener.
                    best = ReuseDiscardAdCore.INSTANCE.get(config);
                    if (best != null) {
                        ((AbstractAd) best).setInteractionListener(config.getListener2());
                    }
                }
            }
            if (best == null) {
                // With no ad, failure is sent only if all members already failed; otherwise
                // requested makes the next arriving ad show immediately.
                sendResult();
            } else {
                showAd(best);
            }

        } finally {
            lock.unlock();
        }
    }
}
