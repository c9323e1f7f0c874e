/*
 * Fans MoPub's single global rewarded-ad listener out to any number of per-placement callbacks.
 * The static initializer installs that listener once, when the class is first initialized, for
 * example when MopubRewardedAd.onPrepare reads INSTANCE. Each event goes to every callback in the
 * shared static list whose getPlacementId equals the event's ad unit id. Closed and load-failure
 * events also unregister the callbacks they match. ArrayList is not synchronized, so registration
 * and dispatch must stay on one thread.
 */
package app.ads.mopub.rewarded;

import android.text.TextUtils;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class RewardedAdDispatcher {

    public static final RewardedAdDispatcher INSTANCE = new RewardedAdDispatcher();

    /**
     * The list is static and shared through INSTANCE, so every placement registers into it. It is
     * declared before the static block, so it exists before the listener is installed.
     */
    public static final List<MopubRewardedAdCallback> listeners = new ArrayList<>();

    public final List<MopubRewardedAdCallback> getListeners() {
        return listeners;
    }

    static {
        MoPubRewardedAds.setRewardedAdListener(new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdStarted(String adUnitId) {
                // This loop walks the live list, so a callback must not add or remove listeners
                // during this event, or the ArrayList iterator throws
                // ConcurrentModificationException. The same holds for the completed, show error,
                // clicked and load success events.
                for (MopubRewardedAdCallback rewardedAdCallback : RewardedAdDispatcher.INSTANCE.getListeners()) {
                    if (TextUtils.equals(rewardedAdCallback.getPlacementId(), adUnitId)) {
                        rewardedAdCallback.onRewardedAdStarted(adUnitId);
                    }
                }
            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {
                // iterate over a copy because callbacks are removed while dispatching
                for (MopubRewardedAdCallback rewardedAdCallback : CollectionsKt.toList(RewardedAdDispatcher.INSTANCE.getListeners())) {
                    if (TextUtils.equals(rewardedAdCallback.getPlacementId(), adUnitId)) {
                        rewardedAdCallback.onRewardedAdClosed(adUnitId);
                        // Only the closed unit's callback is removed; the others keep their events.
                        RewardedAdDispatcher.INSTANCE.getListeners().remove(rewardedAdCallback);
                    }
                }
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                // iterate over a copy because callbacks are removed while dispatching
                for (MopubRewardedAdCallback rewardedAdCallback : CollectionsKt.toList(RewardedAdDispatcher.INSTANCE.getListeners())) {
                    if (TextUtils.equals(rewardedAdCallback.getPlacementId(), adUnitId)) {
                        rewardedAdCallback.onRewardedAdLoadFailure(adUnitId, errorCode);
                        // Likewise only the failed unit's callback is removed.
                        RewardedAdDispatcher.INSTANCE.getListeners().remove(rewardedAdCallback);
                    }
                }
            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitIds,
                                              MoPubReward reward) {
                // Completion carries a set of ad unit ids, so a callback matches when its
                // placement id is in that set. For ids {A, B}, the callbacks for A and for B are
                // both notified.
                for (MopubRewardedAdCallback rewardedAdCallback : RewardedAdDispatcher.INSTANCE.getListeners()) {
                    if (adUnitIds.contains(rewardedAdCallback.getPlacementId())) {
                        rewardedAdCallback.onRewardedAdCompleted(adUnitIds, reward);
                    }
                }
            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
                for (MopubRewardedAdCallback rewardedAdCallback : RewardedAdDispatcher.INSTANCE.getListeners()) {
                    if (TextUtils.equals(rewardedAdCallback.getPlacementId(), adUnitId)) {
                        rewardedAdCallback.onRewardedAdShowError(adUnitId, errorCode);
                    }
                }
            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {
                for (MopubRewardedAdCallback rewardedAdCallback : RewardedAdDispatcher.INSTANCE.getListeners()) {
                    if (TextUtils.equals(rewardedAdCallback.getPlacementId(), adUnitId)) {
                        rewardedAdCallback.onRewardedAdClicked(adUnitId);
                    }
                }
            }

            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                for (MopubRewardedAdCallback rewardedAdCallback : RewardedAdDispatcher.INSTANCE.getListeners()) {
                    if (TextUtils.equals(rewardedAdCallback.getPlacementId(), adUnitId)) {
                        rewardedAdCallback.onRewardedAdLoadSuccess(adUnitId);
                    }
                }
            }
        });
    }
}
