/*
 * Holds a rewarded ad and shows it through the privacy gate. Static accessors expose its inherited
 * listeners, tracker and loaded flag to RewardedLoader, which sets the ad and the flag on the
 * first load result. Several accessors share one field: isLoading and isShowing both read loaded,
 * and every listener getter returns interactionListener.
 */
package app.ads.admob.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.common.PersonalizedAdGate;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.adloader.AbstractShowAd;
import app.ads.stats.AdTrackRecorder;
import ad.common.AdLogger;

public class RewardedAdController extends AbstractShowAd {

    /**
     * Ends with a colon and is prepended to this class's log lines.
     */
    public final String TAG = RewardedAdController.class.getSimpleName()+":";

    /**
     * 广告对象实例
     */
    public RewardedAd rewardedAd;
    /**
     * Non-personalized by default, so shows are allowed until setPersonalized(true) is called.
     */
    public PersonalizedAdGate<RewardedAd> gate = new PersonalizedAdGate<>(this);

    /**
     * 构造方法
     * @param context 上下文对象
     */
    public RewardedAdController(@NonNull Context context,
                         @NonNull AdController ownerController) {
        super(context, ownerController);
        onPrepare();
    }

    public static AdTrackRecorder getStatsReporter(RewardedAdController controller) {
        return controller.eventTracker;
    }

    public static AdListeners.AdListener2 getAdListener(RewardedAdController controller) {
        return controller.interactionListener;
    }

    public static AdListeners.AdListener2 getErrorListener(RewardedAdController controller) {
        return controller.interactionListener;
    }

    public static AdListeners.AdEventListener getLoadListener(RewardedAdController controller) {
        return controller.loadListener;
    }

    public static AdTrackRecorder getStats(RewardedAdController controller) {
        return controller.eventTracker;
    }

    /**
     * Reads the same loaded flag as isShowing; RewardedLoader uses it to tell whether a load
     * result has already been handled.
     */
    public static boolean isLoading(RewardedAdController controller) {
        return controller.loaded;
    }

    public static boolean isShowing(RewardedAdController controller) {
        return controller.loaded;
    }

    /**
     * Both setters write the same loaded field and return the value passed in, e.g. setLoading(c,
     * true) returns true.
     */
    public static boolean setLoading(RewardedAdController controller, boolean loadHandled) {
        controller.loaded = loadHandled;
        return loadHandled;
    }

    public static boolean setLoaded(RewardedAdController controller, boolean loadHandled) {
        controller.loaded = loadHandled;
        return loadHandled;
    }

    public static AdListeners.AdEventListener getLoadCallback(RewardedAdController controller) {
        return controller.loadListener;
    }

    public static AdListeners.AdListener2 getImpressionListener(RewardedAdController controller) {
        return controller.interactionListener;
    }

    public static AdTrackRecorder getStatsSink(RewardedAdController controller) {
        return controller.eventTracker;
    }

    /**
     * Returns the ad it was given.
     */
    public static RewardedAd setRewardedAd(RewardedAdController controller, RewardedAd ad) {
        controller.rewardedAd = ad;
        return ad;
    }

    public static AdListeners.AdListener2 getClickListener(RewardedAdController controller) {
        return controller.interactionListener;
    }

    @Override
    public boolean isReady() {
        // False while rewardedAd is null or while the gate refuses.
        return gate.canShowAd(rewardedAd);
    }

    /**
     * 初始化时输出日志
     */
    @Override
    public void onPrepare() {
        // Only logs; the load and full-screen callbacks for this ad live in RewardedLoader.
        AdLogger.debug(TAG+" initAd");
    }

    @Override
    public void onShow(@NonNull Activity activity) {
        // The ad is dereferenced without a null check, so a show requires a completed load;
        // isReady covers this. The reward callback reports onAdShown, and a privacy refusal
        // reports failure code -1.
        gate.runIfAllowed(() -> rewardedAd.show(activity,
                item -> interactionListener.onAdShown(this)),
                () -> interactionListener.onAdFailed(this,AdError2.create(this,-1,"No Match Privacy Policy")));
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void releaseResources() {
        // Only notifies listeners; rewardedAd keeps its reference.
        notifyListeners();
    }
}
