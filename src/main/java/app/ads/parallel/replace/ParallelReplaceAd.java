/*
 * Merges the results of several ad controllers that load in parallel into one placeholder ad,
 * whose view is always one shared container. Each controller's success callback updates a
 * BiddingStepCallback strategy. While the strategy reports active, the loaded ad is bound into the
 * placeholder chosen at construction, its view replaces the container's child, and the ad shown
 * before is recycled. Failures are counted, and once every controller in the chain has failed they
 * are reported together. One ReentrantLock serializes the callbacks, and the finished flag lets
 * the listener hear at most one outcome: success or the combined failure.
 */
package app.ads.parallel.replace;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.base2.AbstractAd;
import ad.cache.Ad;
import ad.cache.CountedAd;
import ad.cache.TimedAd;
import ads.base.view.ViewProvidingAd;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.FeedAdConfig;
import ad.config.RewardAdConfig;
import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;
import app.ad.base.BaseAdLoader;
import app.ads.bidding.matcher.BiddingStepCallback;
import app.ads.bidding.matcher.BiddingStepHolder;
import app.ads.bidding.matcher.BiddingStepTracker;
import app.ads.flow.base.TimedFlowAd;
import app.ads.base3.ImpressionTrackedAd;
import ads.core.constants.AdPlatformNames;
import app.ads.base.AbstractAdBase;
import app.ads.flow.base.FlowAdContent;
import app.ads.flow.base.FlowAdViewProvider;
import app.ads.base3.AdViewBase;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import ad.recycle.AdRecycler;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;
import ad.common.AdLogger;
import ad.common.AdUtils2;
import app.ads.wrap.WrappedAdController;

import com.lanbelor.ads.ad.adapter.parallel.RelativeLayout4Replace;
import com.lanbelor.ads.data.ControllerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ParallelReplaceAd extends AdMatcherBase<Ad> implements BiddingStepHolder {
    public static final String TAG = "ParallelReplace";

    /**
     * Held around every callback body, including the listener calls made inside them, so listener
     * code runs while this lock is held.
     */
    @NonNull
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Passed as the load count in every placeholder config, and returned as the step by
     * placeholders that have nothing bound yet.
     */
    public static final int NO_STEP = -1;
    /**
     * Despite its name, this collects the error message of each failed controller in arrival
     * order; the messages are joined for the single combined error.
     */
    @NonNull
    public final List<String> loadedPlatforms = new ArrayList<>();

    /**
     * The placeholder handed to the listener. It stays null when maxFillCount is not 1, 2 or 5,
     * and then onAdTapped binds nothing and the listener receives null.
     */
    public Ad currentAd;
    /**
     * Shared with the impression listener built in trackImpression, which reads and sets it so an
     * impression is recorded only once.
     */
    public boolean impressionRecorded;
    /**
     * Set whenever the strategy reports isAtNextStep, from either a success or a failure. It is
     * returned by isLoaded and is never reset here.
     */
    public boolean filled;
    /**
     * The ad whose view currently sits in the container. It is recycled when a later ad replaces
     * it.
     */
    public Ad displayedAd;

    /**
     * Set once the listener has received an outcome. Later errors are then dropped, and later
     * successes only swap the view.
     */
    public boolean finished = false;
    /**
     * Counts failed callbacks up to chainSize. Each increment happens under the lock, so the
     * equality check sees every increment.
     */
    public volatile int failedCount = 0;

    /**
     * The default tracker, used until register supplies another strategy.
     */
    public BiddingStepCallback strategy = new BiddingStepTracker();

    /**
     * Field initializers run after the superclass constructor, so the inherited context must
     * already be set by AdMatcherBase's constructor.
     */
    public final ViewGroup container = new RelativeLayout4Replace(context.getApplicationContext());

    public ParallelReplaceAd(@NonNull BaseAdLoader loader, @NonNull AdEventListener eventListener, @NonNull AdListener2 listener, @NonNull ControllerData data, @NonNull List<AdController> controllers) {
        super(loader, eventListener, listener, data, controllers);
        // 根据广告类型创建对应的占位广告
        switch (maxFillCount) {
            case 1: {
                currentAd = new ReplaceNativeAd(loader, data, this);
                break;
            }
            case 2: {
                currentAd = new ReplaceWrapperAd(loader, data, this);
                break;
            }
            case 5: {
                currentAd = new ComposedAd(loader, data, this);
                break;
            }
        }
    }

    @Override
    public void register(@NonNull BiddingStepCallback strategy) {
        this.strategy = strategy;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void fill() {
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
    public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2 error) {
        lock.lock();
        try {
            // The controller is marked used before the finished check, so the strategy still
            // records failures that arrive after the outcome is decided.
            AdController controller = AbstractAd.getOwnerController(ad);
            strategy.markUsed(controller);
            if (strategy.isAtNextStep()) {
                filled = true;
            }

            if (finished) {
                return;
            }

            ++this.failedCount;
            loadedPlatforms.add(error.getErrorMsg());
            // With chainSize 3 and messages "a", "b", "c", the third failure reports "a#b#c" and
            // sets finished. A fourth failure would return early and never reach this check.
            if (failedCount == chainSize) {
//                。如果避免错误被多次上报?通过finished,当回调完成后设置为true，之后收到的消息不再处理
                if (listener != null) {
                    // 传递排除多个广告失败的原因
                    listener.onAdErrorOccurred(ad, AdError2.ofMessage(TextUtils.join("#", loadedPlatforms)));
                }
                finished = true;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isLoaded() {
        return this.filled;
    }

    @Override
    public void onAdTapped(@NonNull Ad ad) {
        this.lock.lock();
        try {
            AdController controller = AbstractAd.getOwnerController(ad);
            strategy.update(controller);
            if (strategy.isAtNextStep()) {
                filled = true;
            }

            // Only while the strategy is active does the ad become visible. Otherwise it is
            // recycled without being shown.
            if (strategy.isActive()) {
                // Each cast assumes that the delivered ad matches the placeholder kind chosen in
                // the constructor.
                if (currentAd instanceof ReplaceNativeAd) {
                    ((ReplaceNativeAd) currentAd).bindNativeAd((ViewProvidingAd) ad);
                } else if (currentAd instanceof ReplaceWrapperAd) {
                    ((ReplaceWrapperAd) currentAd).bindAd((ViewProvidingAd) ad);
                } else if (currentAd instanceof ComposedAd) {
                    ((ComposedAd) currentAd).bindLoadedAd((ViewProvidingAd) ad);
                }

                // The first successful ad notifies the listener with the placeholder, not the raw
                // ad. Later active ads only replace the view, because finished is already true.
                if (!finished) {
                    if (listener != null) {
                        listener.onAdTapped(currentAd);
                        // Impressions are tracked on the shared container, so the tracking still
                        // applies after its child is replaced.
                        trackImpression(container);
                    }
                }

                AdUtils2.closeTimedOutAd(ad);

                // The old child is removed first so that the container holds exactly one ad view.
                // If the new ad yields no view, it is left empty.
                container.removeAllViews();
                View view = ((ViewProvidingAd) ad).createView(null);
                if (view != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.addView(view, layoutParams);
                }

                AdLogger.info(String.format("%s==>step:%d,platform:%s,ecpm:%f", TAG, controller.getAdStep(), controller.getAdPlatformId(), ((BaseAdController) controller).getEcpm()));

                // 回收展示过的广告
                AdRecycler.getInstance().recycle(displayedAd, 1);
                displayedAd = ad;
            } else {
                // 回收未展示的广告
                AdRecycler.getInstance().recycle(ad, 1);
            }
            // Set in both branches, so even an inactive first result suppresses any later
            // combined-failure report.
            finished = true;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Builds a new tracker for the view. The impression counts once at least 50 percent of the
     * view stays visible for the time value 1000.
     */
    private void trackImpression(@NonNull View view) {
        final ImpressionTracker impressionTracker = new ImpressionTracker(view.getContext());
        impressionTracker.addView(view, new ImpressionListener() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                return impressionRecorded;
            }

            // A recorded impression calls callback.onAdClosed with the placeholder and then stops
            // tracking the view. The impressionRecorded flag blocks a second recording.
            @Override
            public void recordImpression(View impressionView) {
                if (callback != null) {
                    callback.onAdClosed(currentAd);
                }
                impressionTracker.removeView(impressionView);
            }

            @Override
            public void setImpressionRecorded() {
                impressionRecorded = true;
            }
        });
    }

    /**
     * Lets callers recognise a placeholder built by this class, using one check for each of the
     * three placeholder kinds.
     */
    public static boolean isParallelAd(@NonNull Ad ad) {
        return ad instanceof ReplaceNativeAd || ad instanceof ReplaceWrapperAd || ad instanceof ComposedAd;
    }

    /**
     * A native-style placeholder that delegates its identity getters to the bound TimedAd and
     * falls back to "", NO_STEP or 0 until an ad is bound.
     */
    public static class ReplaceNativeAd extends FlowAdViewProvider {
        @NonNull
        public TimedAd nativeAd;
        @NonNull
        public ParallelReplaceAd parent;
        public ReplaceNativeAd(@NonNull BaseAdLoader loader, @NonNull ControllerData data, @NonNull ParallelReplaceAd parent) {
            // The NoLoadAd controller gives the placeholder a config built from the loader and
            // ControllerData, with ad type 1, while making loadAd do nothing.
            super(loader.getContext(), new NoLoadAd(loader.getContext(), ((RewardAdConfig.RewardAdConfigBuilder) ((RewardAdConfig.RewardAdConfigBuilder) ((RewardAdConfig.RewardAdConfigBuilder)
                    ((RewardAdConfig.RewardAdConfigBuilder) ((RewardAdConfig.RewardAdConfigBuilder) ((RewardAdConfig.RewardAdConfigBuilder) RewardAdConfig.builder()
                    .setAdUnitId(data.getConfigId())
                    .setLoadCount(NO_STEP)
                    .setScene(data.getOriginLoadMethod())
                    .setWidth(data.getLoadMethod())
                    .setAdType(1))
                    .setLayout(0))
                    .setChannel(loader.appId))
                    .setKey(loader.placementId))
                    .setTitle(""))
                    .setDescription(""))
                    .build()));
            this.parent = parent;
        }

        @NonNull
        @Override
        public String getAdLabel() {
            return nativeAd != null ? nativeAd.getAdLabel() : "";
        }

        @NonNull
        @Override
        public String getAdTypeName() {
            return nativeAd != null ? nativeAd.getAdTypeName() : "";
        }

        @Override
        public int getAdStep() {
            return nativeAd != null ? nativeAd.getAdStep() : NO_STEP;
        }

        @Override
        public int getAdPlatformId() {
            return nativeAd != null ? nativeAd.getAdPlatformId() : 0;
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void releaseResources() {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            notifyListeners();
        }

        /**
         * The cast throws if the delivered ad is not a TimedAd. The owner controller is switched
         * to the bound ad's controller, so the getters and logs report the real source.
         */
        public void bindNativeAd(ViewProvidingAd loadedAd) {
            this.nativeAd = (TimedAd) loadedAd;
            if (nativeAd != null) {
                ownerController = AbstractAd.getOwnerController(this.nativeAd);
            }
            // 复制原生广告的素材
            if (loadedAd instanceof FlowAdContent) {
                this.setTitle(((FlowAdViewProvider) nativeAd).getTitle());
                this.setDescription(((FlowAdViewProvider) nativeAd).getDescription());
                this.setMainImageUrl(((FlowAdViewProvider) nativeAd).getMainImageUrl());
                this.setIconImageUrl(((FlowAdViewProvider) nativeAd).getIconImageUrl());
                this.setAdChoiceUrl(((FlowAdViewProvider) nativeAd).getAdChoiceUrl());
                this.setCallToAction(((FlowAdViewProvider) nativeAd).getCallToAction());
                this.setJumpLink(((FlowAdViewProvider) nativeAd).getJumpLink());
                this.setReferrer(((FlowAdViewProvider) nativeAd).getReferrer());
            }
        }

        @Override
        public void bindClickViews(@Nullable View view, @Nullable List<View> clickableViews) {
        }

        @Override
        public void bindViewOnly(@Nullable View view) {
        }

        @Override
        public NativeViewHolder bindInteraction(@Nullable View view) {
            return null;
        }

        @Override
        @Nullable
        public View createView(@Nullable ViewGroup containerView) {
            // 返回容器
            return parent.getContainer();
        }

        @Override
        @Nullable
        public View createView2(@Nullable ViewGroup containerView) {
            return null;
        }

        @Override
        public void setAdData(NativeAdViewBinder2 binder) {
        }
    }

    /**
     * A banner-style placeholder built on a config with ad type 2, with the ad size taken from the
     * loader's sort order. It delegates its getters to the bound CountedAd.
     */
    public static class ReplaceWrapperAd extends ImpressionTrackedAd {
        @NonNull
        public CountedAd wrappedAd;
        @NonNull
        public ParallelReplaceAd parent;

        public ReplaceWrapperAd(@NonNull BaseAdLoader loader, @NonNull ControllerData data, @NonNull ParallelReplaceAd parent) {
            super(loader.getContext(), new NoLoadAd(loader.getContext(), ((BannerAdConfig.BannerAdConfigBuilder) ((BannerAdConfig.BannerAdConfigBuilder) ((BannerAdConfig.BannerAdConfigBuilder)
                    ((BannerAdConfig.BannerAdConfigBuilder) ((BannerAdConfig.BannerAdConfigBuilder) ((BannerAdConfig.BannerAdConfigBuilder) BannerAdConfig.builder()
                    .setAdUnitId(data.getConfigId())
                    .setLoadCount(NO_STEP)
                    .setScene(data.getOriginLoadMethod())
                    .setWidth(data.getLoadMethod())
                    .setAdType(2))
                    .setLayout(0))
                    .setChannel(loader.appId))
                    .setKey(loader.placementId))
                    .setTitle(""))
                    .setDescription(""))
                    .setAdSize(loader.getSortOrder())
                    .build()));
            this.parent = parent;
        }

        @NonNull
        @Override
        public String getAdLabel() {
            return wrappedAd != null ? wrappedAd.getAdLabel() : "";
        }

        @NonNull
        @Override
        public String getAdTypeName() {
            return wrappedAd != null ? wrappedAd.getAdTypeName() : "";
        }

        @Override
        public int getAdStep() {
            return wrappedAd != null ? wrappedAd.getAdStep() : NO_STEP;
        }

        @Override
        public int getAdPlatformId() {
            return wrappedAd != null ? wrappedAd.getAdPlatformId() : 0;
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public View createView(@Nullable ViewGroup containerView) {
            // 返回容器
            return parent.getContainer();
        }

        /**
         * The cast throws if the ad is not a CountedAd. Passing null leaves the owner controller
         * unchanged.
         */
        public void bindAd(ViewProvidingAd loadedAd) {
            this.wrappedAd = (CountedAd) loadedAd;
            if (wrappedAd != null) {
                ownerController = AbstractAd.getOwnerController(wrappedAd);
            }
        }

        @Override
        public void releaseResources() {
            if (wrappedAd != null) {
                wrappedAd.destroy();
            }
            notifyListeners();
        }
    }

    /**
     * The single view shared by all three placeholder kinds.
     */
    public View getContainer() {
        return this.container;
    }

    /**
     * A composite placeholder built on a config with ad type 5. It delegates to the bound
     * WrappedAdController and exposes the inner ad's native, interstitial or video form.
     */
    public static class ComposedAd extends WrappedAdController {
        @NonNull
        public WrappedAdController wrappedAd;
        @NonNull
        public ParallelReplaceAd parent;

        public ComposedAd(@NonNull BaseAdLoader loader, @NonNull ControllerData data, @NonNull ParallelReplaceAd parent) {
            super(loader.getContext(), new NoLoadAd(loader.getContext(), ((FeedAdConfig.FeedAdConfigBuilder) ((FeedAdConfig.FeedAdConfigBuilder) ((FeedAdConfig.FeedAdConfigBuilder)
                    ((FeedAdConfig.FeedAdConfigBuilder) ((FeedAdConfig.FeedAdConfigBuilder) ((FeedAdConfig.FeedAdConfigBuilder) FeedAdConfig.builder()
                    .setAdUnitId(data.getConfigId())
                    .setLoadCount(NO_STEP)
                    .setScene(data.getOriginLoadMethod())
                    .setWidth(data.getLoadMethod())
                    .setAdType(5))
                    .setLayout(0))
                    .setChannel(loader.appId))
                    .setKey(loader.placementId))
                    .setTitle(""))
                    .setDescription(""))
                    .setSourceIndex(loader.getSortOrder())
                    .build()));
            this.parent = parent;
        }

        @NonNull
        @Override
        public String getAdLabel() {
            return wrappedAd != null ? wrappedAd.getAdLabel() : "";
        }

        @NonNull
        @Override
        public String getAdTypeName() {
            return wrappedAd != null ? wrappedAd.getAdTypeName() : "";
        }

        @Override
        public int getAdStep() {
            return wrappedAd != null ? wrappedAd.getAdStep() : NO_STEP;
        }

        @Override
        public String getAdSlotId() {
            // Before an ad is bound, this reports the platform name for id 0.
            return wrappedAd == null ? AdPlatformNames.getPlatformName(0) : wrappedAd.getAdSlotId();
        }

        @Override
        public int getAdPlatformId() {
            return wrappedAd != null ? wrappedAd.getAdPlatformId() : 0;
        }

        @Override
        public void releaseResources() {
            if (wrappedAd != null) {
                wrappedAd.destroy();
            }
            notifyListeners();
        }

        @Override
        public boolean isNative() {
            return false;
        }

        @Override
        public AdViewBase asNative() {
            return wrappedAd != null && wrappedAd.isNative() ? wrappedAd.asNative() : null;
        }

        @Override
        public boolean isInterstitial() {
            return false;
        }

        @Override
        public AbstractAdBase asInterstitial() {
            return wrappedAd != null && wrappedAd.isInterstitial() ? wrappedAd.asInterstitial() : null;
        }

        @Override
        public boolean isVideo() {
            return false;
        }

        @Override
        public TimedFlowAd asVideo() {
            return wrappedAd != null && wrappedAd.isVideo() ? wrappedAd.asVideo() : null;
        }

        @Override
        @Nullable
        public View createView(@Nullable ViewGroup containerView) {
            // 返回容器
            return parent.getContainer();
        }

        public void bindLoadedAd(ViewProvidingAd loadedAd) {
            // Copies the inner loaded ad into the superclass as well, so that superclass code
            // reading its own field sees the same ad that getLoadedAd returns.
            this.wrappedAd = (WrappedAdController) loadedAd;
            if (wrappedAd != null) {
                super.setLoadedAd(this.wrappedAd.getLoadedAd());
                ownerController = AbstractAd.getOwnerController(this.wrappedAd);
            }
        }

        @Override
        @Nullable
        public Ad getLoadedAd() {
            return wrappedAd != null ? wrappedAd.getLoadedAd() : null;
        }

        @Override
        public boolean isFinished() {
            return true;
        }

        @Override
        public boolean isUnknown() {
            return wrappedAd == null;
        }
    }

    /**
     * A controller whose loadAd does nothing. It exists only to give the placeholders a config and
     * owner without triggering a network load.
     */
    public static class NoLoadAd extends BaseAdController {
        public NoLoadAd(@NonNull Context context, @NonNull AdConfig config) {
            super(context, config);
        }

        @Override
        public void loadAd() {
        }
    }
}
