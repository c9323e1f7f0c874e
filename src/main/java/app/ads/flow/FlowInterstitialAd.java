/*
 * Runs an interstitial without an SDK, using a FlowState machine in transitionTo to decide what
 * each request does. Display happens in FlowInterstitialActivity, which reports back through local
 * broadcasts. Moving from IDLE to LOADING registers an ActionReceiver for the show, dismiss and
 * click actions. Moving from READY to SHOWING starts the activity with the ad data and this ad's
 * id, and a dismiss broadcast unregisters the receiver and returns the state to IDLE. Broadcasts
 * are matched to this instance by the id held in startTime, and moving to DESTROYED from any live
 * state unregisters the receiver.
 */
package app.ads.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbelor.ads.data.FlowAdData;
import com.lanbelor.ads.interstitial.flow.FlowInterstitialActivity;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.listener.AdListeners;
import ad.common.AdLogger;
import ad.common.AdUtils;
import app.ads.base.AbstractInterstitialAd;

/**
 * 无SDK的插屏广告实现，通过本地广播接收展示、关闭与点击事件。
 */
public class FlowInterstitialAd extends AbstractInterstitialAd {

    /**
     * Set from AdUtils.nextId at construction; it is passed to the activity on show and compared
     * with each broadcast's identifier extra to route events to this instance.
     */
    public final long startTime;

    /**
     * Volatile so isReady sees the latest value without locking; after construction, writes happen
     * only inside the synchronized transitionTo.
     */
    @NonNull
    public volatile FlowState state;
    public FlowAdData flowAdData;
    /**
     * Receiver from the latest IDLE to LOADING move; markDestroyed unregisters it when set.
     */
    private ActionReceiver actionReceiver;

    public enum FlowState {
        IDLE, LOADING, READY, SHOWING, DESTROYED
    }

    public FlowInterstitialAd(
            @NonNull Context context,
            @NonNull AdController adController,
            @NonNull FlowAdData flowAdData
    ) {
        super(context, adController);

        this.flowAdData = flowAdData;
        startTime = AdUtils.nextId();
        state = FlowState.IDLE;
    }

    @Override
    public boolean isReady() {
        // Only READY counts, so onActivityAttached reports onAdFailed while the state is IDLE,
        // LOADING, SHOWING or DESTROYED.
        return state == FlowState.READY;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void releaseResources() {
        // DESTROYED is accepted from every state except DESTROYED itself, so a second release only
        // logs; listeners are notified either way.
        transitionTo(FlowState.DESTROYED);
        notifyListeners();
    }

    @Override
    public void onPrepare() {
    }

    private static long getStartTime(FlowInterstitialAd flowAd) {
        return flowAd.startTime;
    }

    /**
     * All three getters return the same interactionListener; the receiver routes show, dismiss and
     * click events through them.
     */
    private static AdListeners.AdListener2 getShowListener(FlowInterstitialAd flowAd) {
        return flowAd.interactionListener;
    }

    private static AdListeners.AdListener2 getDismissListener(FlowInterstitialAd flowAd) {
        return flowAd.interactionListener;
    }

    private static AdListeners.AdListener2 getClickListener(FlowInterstitialAd flowAd) {
        return flowAd.interactionListener;
    }

    @Override
    public void showInternal(@NonNull Activity activity) {
        // The result of transitionTo is ignored; from any state other than READY the request only
        // logs and the activity is not started.
        transitionTo(FlowState.SHOWING);
    }

    /**
     * Applies a move only if the current and new state pair is listed below, and returns whether
     * it took effect. Any unlisted pair, such as IDLE to IDLE or READY to READY, changes nothing
     * and returns false. Because the method is synchronized, two threads cannot both pass the same
     * state check.
     */
    private synchronized boolean transitionTo(@NonNull FlowState newState) {
        boolean ok = false;
        final FlowState currentState = state;
        switch (currentState) {
            case IDLE:
                switch (newState) {
                    case LOADING:
                        state = FlowState.LOADING;
                        // A new receiver is registered on each IDLE to LOADING move. It
                        // unregisters itself when its own dismiss broadcast arrives, or when the
                        // ad is destroyed.
                        actionReceiver = new ActionReceiver();
                        LocalBroadcastManager.getInstance(AbstractAd.getAppContext())
                                .registerReceiver(actionReceiver, createFilter());
                        // The load listener learns of the load start through onAdImpression before
                        // this returns true.
                        loadListener.onAdImpression(FlowInterstitialAd.this);
                        ok = true;
                        break;
                    case SHOWING:
                        AdLogger.config("No interstitial loading or loaded.");
                        break;
                    case DESTROYED:
                        markDestroyed();
                        ok = true;
                        break;
                }
                break;
            case LOADING:
                switch (newState) {
                    case LOADING:
                        break;
                    case SHOWING:
                        AdLogger.config("Interstitial is not ready to be shown yet.");
                        break;
                    case READY:
                        state = FlowState.READY;
                        // A finished load is reported to the load listener as onAdTapped.
                        loadListener.onAdTapped(FlowInterstitialAd.this);
                        ok = true;
                        break;
                    case IDLE:
                        state = FlowState.IDLE;
                        ok = true;
                        break;
                    case DESTROYED:
                        markDestroyed();
                        ok = true;
                        break;
                }
                break;
            case READY:
                switch (newState) {
                    case LOADING:
                        AdLogger.config("Interstitial already loaded. Not loading another.");
                        break;
                    case SHOWING:
                        // The activity is started before the state becomes SHOWING, and both
                        // happen while the lock is held.
                        FlowInterstitialActivity.start(AbstractAd.getAppContext(), flowAdData, startTime);
                        state = FlowState.SHOWING;
                        ok = true;
                        break;
                    case IDLE:
                        break;
                    case DESTROYED:
                        markDestroyed();
                        ok = true;
                        break;
                }
                break;
            case SHOWING:
                switch (newState) {
                    case LOADING:
                        AdLogger.config("Interstitial already showing. Not loading another.");
                        break;
                    case SHOWING:
                        AdLogger.config("Already showing an interstitial. Cannot show it again.");
                        break;
                    case IDLE:
                        // A dismiss takes SHOWING back to IDLE; isReady then stays false until
                        // another load reaches READY.
                        state = FlowState.IDLE;
                        ok = true;
                        break;
                    case DESTROYED:
                        markDestroyed();
                        ok = true;
                        break;
                }
                break;
            case DESTROYED:
                // DESTROYED is terminal: every request, including another destroy, returns false.
                AdLogger.config("FlowInterstitial destroyed. Ignoring all requests.");
                break;
        }
        return ok;
    }

    /**
     * These three actions must match the strings onReceive compares against, or events will be
     * filtered out or ignored.
     */
    private IntentFilter createFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.amber.action.interstitial.show");
        intentFilter.addAction("com.amber.action.interstitial.dismiss");
        intentFilter.addAction("com.amber.action.interstitial.click");
        return intentFilter;
    }

    /**
     * Called only from transitionTo while its lock is held, so the state write and the
     * unregistration happen together.
     */
    private void markDestroyed() {
        state = FlowState.DESTROYED;
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(AbstractAd.getAppContext())
                    .unregisterReceiver(actionReceiver);
        }
    }

    @Nullable
    public FlowAdData getFlowAdData() {
        return flowAdData;
    }


    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts whose identifier differs from this ad's id are dropped, so several flow
            // interstitials can share the same action strings.
            if (!matchesFlow(intent)) {
                return;
            }
            final String action = intent.getAction();
            if ("com.amber.action.interstitial.show".equals(action)) {
                // A show broadcast is forwarded as onAdClosed, and a dismiss below as onAdLoaded,
                // on the interaction listener.
                getShowListener(FlowInterstitialAd.this).onAdClosed(FlowInterstitialAd.this);
            } else if ("com.amber.action.interstitial.dismiss".equals(action)) {
                // Only listen to one "dismiss" intent, so it should unregister.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // The move to IDLE succeeds only from SHOWING or LOADING; the dismiss listener is
                // called whether or not it does.
                transitionTo(FlowState.IDLE);
                getDismissListener(FlowInterstitialAd.this).onAdLoaded(FlowInterstitialAd.this);
            } else if ("com.amber.action.interstitial.click".equals(action)) {
                getClickListener(FlowInterstitialAd.this).onAdClicked(FlowInterstitialAd.this);
            }
        }

        public boolean matchesFlow(@Nullable Intent intent) {
            if (intent == null) {
                return false;
            }
            // A missing extra reads as -1, so such an intent matches only if this ad's id is also
            // -1.
            final long startTime = intent.getLongExtra("flow_broadcast_identifier", -1L);
            return FlowInterstitialAd.getStartTime(FlowInterstitialAd.this) == startTime;
        }
    }
}
