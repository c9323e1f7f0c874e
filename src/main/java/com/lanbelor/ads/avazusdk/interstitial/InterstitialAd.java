/*
 * Drives one interstitial ad through a small state machine: IDLE, REQUEST, READY, SHOW and the
 * terminal DESTROYED. Every change goes through the synchronized `attemptStateTransition`. Moving
 * to REQUEST registers a local broadcast receiver and asks the controller for an ad. Load results
 * come in through `dispatchOnAdLoadSuccess` and `dispatchOnAdLoadFailure`. Moving to SHOW launches
 * `InterstitialActivity`, whose show, click and close broadcasts return through the receiver.
 * Listener callbacks are posted to the `ThreadPool` executor, so they run off the caller's thread.
 */
package com.lanbelor.ads.avazusdk.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;
import com.lanbelor.ads.avazusdk.data.SimpleAdData;

import sdk.ads.core.avazu.base.BaseAd;
import sdk.ads.core.avazu.controller.InterstitialAdController;
import app.ad.click.AvazuLog;
import app.ad.click.ThreadPool;
import app.ad.click.DimenUtils;

/**
 * Avazu interstitial ad.
 */
@Keep
public final class InterstitialAd extends BaseAd {
    /**
     * `PREFIX` namespaces the action strings and identifiers. The activity and the receiver filter
     * must use these same constants for events to arrive.
     */
    public static final String PREFIX = "AVAZU_INTERSTITIAL_";
    public static final String ACTION_INTERSTITIAL_SHOW = PREFIX + "COM.AMBER.ACTION.SHOW";
    public static final String ACTION_INTERSTITIAL_CLOSE = PREFIX + "COM.AMBER.ACTION.CLOSE";
    public static final String ACTION_INTERSTITIAL_CLICK = PREFIX + "COM.AMBER.ACTION.CLICK";
    public static final String BROADCAST_IDENTIFIER_KEY = PREFIX + "BROADCAST_IDENTIFIER";

    /**
     * The state values are plain ints, read only by `attemptStateTransition` and `isLoaded`.
     */
    private static final int INTERSTITIAL_STATE_IDLE = 0;
    private static final int INTERSTITIAL_STATE_REQUEST = 1;
    private static final int INTERSTITIAL_STATE_READY = 2;
    private static final int INTERSTITIAL_STATE_SHOW = 3;
    private static final int INTERSTITIAL_STATE_DESTROYED = 4;

    public InterstitialAdController mInterstitialAdController;

    /**
     * These fields are volatile because the dispatch runnables and callers on other threads read
     * them outside the lock.
     */
    public volatile AdListener mAdListener;
    public volatile int mCurrentInterstitialState = INTERSTITIAL_STATE_IDLE;
    /**
     * Set on load success and handed to the activity when showing; it is null until a load
     * succeeds.
     */
    public volatile SimpleAdData mSimpleAdData;

    public final String mBroadcastIdentifier;

    private InterstitialEventReceiver mEventReceiver;

    public InterstitialAd(Context context, String adUnitId, String adPlacementId) {
        super(context, adUnitId, adPlacementId);

        // Each instance gets its own identifier, which the activity echoes in every broadcast.
        // This lets receivers of several live ads ignore each other's events, provided
        // `generateId` returns distinct values.
        mBroadcastIdentifier = PREFIX + DimenUtils.generateId();

        mInterstitialAdController = new InterstitialAdController(context, this);
    }

    @Override
    public final void loadAd() {
    }

    /**
     * Set ad listener
     *
     * @param listener AdListener
     */
    @Override
    public final void setAdListener(final AdListener listener) {
        mAdListener = listener;
    }

    /**
     * Check whether ad is loaded.
     *
     * @return true if an ad has been loaded and not yet shown.
     */
    public final boolean isLoaded() {
        // True only in READY; after a successful `show` the state is SHOW, so this returns false
        // again.
        return mCurrentInterstitialState == INTERSTITIAL_STATE_READY;
    }

    /**
     * Display interstitial ad.
     *
     * @return whether the ad is being shown.
     */
    public final boolean show() {
        // Returns true only when the current state is READY; from any other state it logs and
        // returns false.
        return attemptStateTransition(INTERSTITIAL_STATE_SHOW);
    }

    @Override
    public final void destroy() {

    }

    private void setInterstitialStateDestroy() {
        // The state is set first and the receiver is dropped after, so no later broadcast can
        // reach a live receiver on a destroyed ad.
        mCurrentInterstitialState = INTERSTITIAL_STATE_DESTROYED;
        unregisterEventReceiver();
    }

    /**
     * Synchronized, and nulling the field makes repeated calls harmless. It is also reached from
     * `attemptStateTransition`, which already holds the same monitor (Java locks are reentrant),
     * and from `dispatchOnAdLoadFailure`.
     */
    private synchronized void unregisterEventReceiver() {
        if (mEventReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventReceiver);
            mEventReceiver = null;
        }
    }

    /**
     * Interstitial finite state machine.
     *
     * @param newInterstitialState Next interstitial state to transition to.
     * @return Whether the transition was successful.
     */
    public synchronized boolean attemptStateTransition(final int newInterstitialState) {
        // The outer switch picks the target state and the inner one the current state. Any pair
        // not listed falls through to `return false` with the state unchanged, for example READY
        // to READY or IDLE to READY.
        switch (newInterstitialState) {
            case INTERSTITIAL_STATE_REQUEST: {
                switch (mCurrentInterstitialState) {
                    case INTERSTITIAL_STATE_IDLE: {
                        mCurrentInterstitialState = INTERSTITIAL_STATE_REQUEST;

                        // Set up broadcast receiver to listen to all interstitial-related events
                        unregisterEventReceiver();
                        mEventReceiver = new InterstitialEventReceiver();
                        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEventReceiver,
                                getIntentFilter());

                        // `onAdRequest` is posted before `requestAd` is called, so the listener is
                        // notified of every request the controller receives.
                        dispatchOnAdRequest();

                        mInterstitialAdController.requestAd();
                        return true;
                    }
                    case INTERSTITIAL_STATE_READY: {
                        AvazuLog.logConfig("Interstitial already loaded. Not loading another.");
                        return false;
                    }
                    case INTERSTITIAL_STATE_SHOW: {
                        AvazuLog.logConfig("Interstitial already showing. Not loading another.");
                        return false;
                    }
                    case INTERSTITIAL_STATE_DESTROYED: {
                        AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                        return false;
                    }
                }
                return false;
            }
            case INTERSTITIAL_STATE_READY: {
                switch (mCurrentInterstitialState) {
                    case INTERSTITIAL_STATE_REQUEST: {
                        // READY is reachable only from REQUEST.
                        mCurrentInterstitialState = INTERSTITIAL_STATE_READY;
                        return true;
                    }
                    case INTERSTITIAL_STATE_DESTROYED: {
                        AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                        return false;
                    }
                }
                return false;
            }
            case INTERSTITIAL_STATE_SHOW: {
                switch (mCurrentInterstitialState) {
                    case INTERSTITIAL_STATE_IDLE: {
                        AvazuLog.logConfig("No interstitial loading or loaded.");
                        return false;
                    }
                    case INTERSTITIAL_STATE_REQUEST: {
                        AvazuLog.logConfig("Interstitial is not ready to be shown yet.");
                        return false;
                    }
                    case INTERSTITIAL_STATE_READY: {
                        // The activity is started before the state becomes SHOW, and
                        // `startActivity` returns before the activity appears, so `show()` reports
                        // true ahead of the `onAdShow` callback.
                        InterstitialActivity.start(getContext(), mSimpleAdData, mBroadcastIdentifier);
                        mCurrentInterstitialState = INTERSTITIAL_STATE_SHOW;
                        return true;
                    }
                    case INTERSTITIAL_STATE_SHOW: {
                        AvazuLog.logConfig("Already showing an interstitial. Cannot show it again.");
                        return false;
                    }
                    case INTERSTITIAL_STATE_DESTROYED: {
                        AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                        return false;
                    }
                }
                return false;
            }
            case INTERSTITIAL_STATE_IDLE: {
                switch (mCurrentInterstitialState) {
                    // IDLE is reachable from REQUEST or SHOW but not from READY, so a loaded,
                    // unshown ad cannot be reset this way.
                    case INTERSTITIAL_STATE_REQUEST:
                    case INTERSTITIAL_STATE_SHOW: {
                        mCurrentInterstitialState = INTERSTITIAL_STATE_IDLE;
                        return true;
                    }
                    case INTERSTITIAL_STATE_DESTROYED: {
                        AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                        return false;
                    }
                }
                return false;
            }
            case INTERSTITIAL_STATE_DESTROYED: {
                switch (mCurrentInterstitialState) {
                    // Any live state may move to DESTROYED; it is terminal, since every other
                    // branch refuses to leave it.
                    case INTERSTITIAL_STATE_IDLE:
                    case INTERSTITIAL_STATE_REQUEST:
                    case INTERSTITIAL_STATE_READY:
                    case INTERSTITIAL_STATE_SHOW: {
                        setInterstitialStateDestroy();
                        return true;
                    }
                    case INTERSTITIAL_STATE_DESTROYED: {
                        AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                        return false;
                    }
                }
                return false;
            }
        }
        // Reached only for a target value outside the five known states.
        if (mCurrentInterstitialState == INTERSTITIAL_STATE_DESTROYED) {
            AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
        }
        return false;
    }


    public void dispatchOnAdLoadFailure(final AdError error) {
        // The receiver is dropped, but the state is left as it was.
        unregisterEventReceiver();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailure(InterstitialAd.this, error);
                }
            }
        });
    }

    public void dispatchOnAdLoadSuccess(SimpleAdData simpleAdData) {
        // The data is stored on the calling thread before the listener is notified on the
        // executor.
        mSimpleAdData = simpleAdData;

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdLoadSuccess(InterstitialAd.this);
                }
            }
        });
    }

    private void dispatchOnAdRequest() {
        // Each dispatch reads `mAdListener` when the runnable runs, not when it is posted, so a
        // listener set or cleared in between is honoured.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdRequest(InterstitialAd.this);
                }
            }
        });
    }

    private void dispatchOnAdShow() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdShow(InterstitialAd.this);
                }
            }
        });
    }

    private void dispatchOnAdClicked() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(InterstitialAd.this);
                }
            }
        });
    }

    private void dispatchOnAdClose() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdClose(InterstitialAd.this);
                }
            }
        });
    }

    private IntentFilter getIntentFilter() {
        // Filters only by action; whether a broadcast belongs to this instance is decided later by
        // `isMatchingBroadcast`.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_INTERSTITIAL_SHOW);
        intentFilter.addAction(ACTION_INTERSTITIAL_CLOSE);
        intentFilter.addAction(ACTION_INTERSTITIAL_CLICK);
        return intentFilter;
    }

    public class InterstitialEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!isMatchingBroadcast(intent)) {
                return;
            }

            final String action = intent.getAction();
            if (ACTION_INTERSTITIAL_SHOW.equals(action)) {
                dispatchOnAdShow();
            } else if (ACTION_INTERSTITIAL_CLOSE.equals(action)) {
                // On close the receiver unregisters itself, then the state returns to IDLE so a
                // new request is accepted, and then the listener hears `onAdClose`.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(InterstitialEventReceiver.this);

                attemptStateTransition(INTERSTITIAL_STATE_IDLE);
                dispatchOnAdClose();
            } else if (ACTION_INTERSTITIAL_CLICK.equals(action)) {
                dispatchOnAdClicked();
            }
        }

        public boolean isMatchingBroadcast(final Intent intent) {
            // A null intent, a missing identifier or another instance's identifier all give false;
            // `TextUtils.equals` treats two nulls as equal and one null as unequal.
            if (intent == null) {
                return false;
            }
            final String receivedIdentifier = intent.getStringExtra(BROADCAST_IDENTIFIER_KEY);
            return TextUtils.equals(mBroadcastIdentifier, receivedIdentifier);
        }
    }
}
