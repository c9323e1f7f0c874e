/*
 * Drives a rewarded video ad on top of VideoCardAd. load() builds a new VideoCardAd with the
 * incentive vext and every on-screen control hidden, then hands it loadListener; the listener
 * clears the loading flag, stores the returned view and raises an event. show() launches
 * IncentiveVideoPlayActivity only when no load is pending and canShow() passes. Load and preload
 * results travel as integer codes through notifyListeners, which posts them via
 * ThreadUtils.runOnUiThread to adListener or preLoadListener. The shared state is loading,
 * videoCardAd and adView, which the static helpers also let other classes set or read.
 */
package com.sdk.api;

import android.content.Context;
import android.view.View;

import com.PinkiePie;
import com.sdk.imp.IncentiveVideoPlayActivity;

import ads.common.ThreadUtils;

/**
 * 激励视频广告接口。
 * <p>
 * 调用流程：
 * 1，调用load进行加载广告，成功后会执行onAdLoaded事件
 * 2，调用show展示广告
 */
public class IncentiveVideoAd {

    /**
     * notifyListeners switches on these four codes: 0x2 and 0x1 go to adListener, 0xC and 0xB go
     * to preLoadListener. Any other code matches no case and is dropped.
     */
    public static final int EVENT_LOADED = 0x2;
    public static final int EVENT_PRE_LOADED = 0xC;
    public static final int EVENT_LOAD_FAILED = 0x1;
    public static final int EVENT_PRE_LOAD_FAILED = 0xB;

    /**
     * load() and preLoadAd() both replace this instance, so a later preLoadAd() call swaps out an
     * ad that load() had already delivered.
     */
    public VideoCardAd videoCardAd;
    /**
     * 广告调用路径上下文
     */
    public Context context;
    /**
     * 广告位置id
     */
    public String posId;
    /**
     * 激励视频状态监听器
     */
    public IncentiveVideoAdListener adListener;

    /**
     * 预加载监听器
     */
    public IncentiveVideoPreLoadAdListener preLoadListener;

    /**
     * 是否正在加载广告
     */
    public boolean loading = false;

    /**
     * 默认静音
     */
    public boolean mutedByDefault = false;

    /**
     * 请求模式
     */
    public int requestMode = Const.REQUEST_MODEL_MIX;

    /**
     * 是否只允许wifi环境下载视频
     */
    public boolean videoOnlyWifi = false;

    /**
     * Set only by loadListener.onLoadSuccess or by setAdView. load() does not clear it, so a view
     * from an earlier success stays until a new success overwrites it.
     */
    public View adView;

    public IncentiveUserBehaviorListener userBehaviorListener;

    /**
     * 激励视频广告构造函数。
     *
     * @param context          视频广告加载上下文，不能为null。
     * @param posId            视频广告位置id，不能为null。
     */
    public IncentiveVideoAd(Context context, String posId) {
        // Both arguments are required. A null context or posId fails here with a RuntimeException
        // instead of surfacing later inside VideoCardAd.
        if (context == null || posId == null) {
            throw new RuntimeException("context or posId can not be null.");
        }
        this.context = context;
        this.posId = posId;
    }

    /**
     * 该广告是否载入了
     *
     * @return true，广告可以播放。false，广告无法播放
     */
    public boolean canShow() {
        // Returns true only when all four hold: a context, a VideoCardAd, that card reporting
        // canShow(), and a view delivered by a successful load.
        if (context != null && videoCardAd != null && videoCardAd.canShow()) {
            if (getAdView() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取广告包名
     */
    public String getPkgName() {
        return videoCardAd != null ? videoCardAd.getPkgName() : "";
    }

    /**
     * 获取广告价格
     */
    public float getPrice() {
        return videoCardAd != null ? videoCardAd.getPrice() : 0;
    }

    /**
     * 加载广告，当加载成功之后，会执行onAdLoaded事件，加载失败会执行onAdLoadFailed。
     */
    public void load() {
        //防止重复多次调用load接口
        if (loading) {
            // While a load is pending, further calls return here without effect. The flag is
            // cleared only by the listener's onFailed or onLoadSuccess, or by setLoading, so load
            // stays blocked until one of them runs.
            return;
        }

        loading = true;
        videoCardAd = new VideoCardAd(context, posId, null);
        // The incentive vext is set and the replay, learn-more, skip and progress-bar controls are
        // all turned off.
        videoCardAd.setVext(Const.VEXT_INCENTIVE_VIDEO);
        videoCardAd.setShowReplayButton(false);
        videoCardAd.setShowLearnMoreButton(false);
        videoCardAd.setShowSkipButton(false);
        videoCardAd.setShowProgressBar(false);//不显示进度条
        // requestMode and videoOnlyWifi are read at this point, so their setters must be called
        // before load() to affect this request.
        videoCardAd.setRequestMode(requestMode);
        videoCardAd.setVideoOnlyWifi(videoOnlyWifi);
        videoCardAd.load(loadListener);
    }

    /**
     * Failure goes through sendEvent, which sends adHeight 0. Success goes through notifyEvent
     * with resultCode 0 and the view's height; for example onLoadSuccess(view, 320, 480) ends as
     * onAdLoaded(480), and the width is not passed on.
     */
    public VideoCardAd.VideoCardAdLoadListener loadListener = new VideoCardAd.VideoCardAdLoadListener() {

        @Override
        public void onFailed(int code) {
            loading = false;
            sendEvent(IncentiveVideoAd.this, EVENT_LOAD_FAILED, code);
        }

        @Override
        public void onLoadSuccess(View view, int width, int height) {
            loading = false;
            // The view is stored before the event is posted, so canShow() can already see it when
            // onAdLoaded runs.
            adView = view;
            // 广告返回
            notifyEvent(IncentiveVideoAd.this, IncentiveVideoAd.EVENT_LOADED, 0, height);
        }

    };

    /**
     * 预加载多条广告。
     *
     * @param preLoadSize      预加载数量
     * @param preLoadListener
     */
    public void preLoadAd(int preLoadSize,
                          final IncentiveVideoPreLoadAdListener preLoadListener) {
        // preLoadAd does not read or change the loading flag. It keeps the listener so
        // notifyListeners can route EVENT_PRE_LOADED and EVENT_PRE_LOAD_FAILED to it.
        this.preLoadListener = preLoadListener;
        videoCardAd = new VideoCardAd(context, posId, null);
        // Only the preload count and vext are set here. Unlike load(), no control visibility,
        // request mode or Wi-Fi setting is applied.
        videoCardAd.setPreloadCount(preLoadSize);
        videoCardAd.setVext(Const.VEXT_INCENTIVE_VIDEO);

        new VideoCardAd.VideoCardAdPreloadListener() {

            @Override
            public void onLoadSuccess(int size) {
                sendEvent(IncentiveVideoAd.this, EVENT_PRE_LOADED, size);
            }

            @Override
            public void onFailed(int code) {
                sendEvent(IncentiveVideoAd.this, EVENT_PRE_LOAD_FAILED, code);
            }
        };
        PinkiePie.DianePie();
    }

    /**
     * 展示广告
     *
     * @return true，广告可以播放。false，广告无法播放
     */
    public boolean show() {
        // Returns false while a load is pending or canShow() fails; otherwise it returns whatever
        // the launch reports, passing the current mutedByDefault.
        if (!loading && canShow() && videoCardAd != null) {
            return IncentiveVideoPlayActivity.launch(context, this, mutedByDefault);
        } else {
            return false;
        }
    }

    /**
     * 发送事件
     *
     * @param resultCode
     */
    public static void sendEvent(IncentiveVideoAd ad, int what, int resultCode) {
        // Routes through dispatchEvent, which always passes adHeight 0, so only notifyEvent can
        // carry a real height.
        ad.dispatchEvent(what, resultCode);
    }

    /**
     * Returns the value it stored, which lets callers use the assignment inline.
     */
    public static boolean setLoading(IncentiveVideoAd ad, boolean loading) {
        ad.loading = loading;
        return loading;
    }

    public static View setAdView(IncentiveVideoAd ad, View adView) {
        ad.adView = adView;
        return adView;
    }

    public static void notifyEvent(IncentiveVideoAd ad, int what, int resultCode, int adHeight) {
        ad.notifyListeners(what, resultCode, adHeight);
    }

    private void dispatchEvent(int what, int resultCode) {
        notifyListeners(what, resultCode, 0);
    }

    /**
     * 通知事件
     *
     * @param what
     * @param resultCode
     */
    private void notifyListeners(final int what, final int resultCode, final int adHeight) {
        // Listener calls are posted through ThreadUtils.runOnUiThread rather than made inline. For
        // example EVENT_PRE_LOADED with resultCode 3 later becomes onAdPreLoaded(3).
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each case reads the listener when the Runnable runs, not when the event was
                // raised. If that listener is null at that moment, the event is silently dropped.
                switch (what) {
                    case EVENT_LOAD_FAILED:
                        if (getListener(IncentiveVideoAd.this) != null) {
                            //加载失败事件
                            getListener(IncentiveVideoAd.this).onAdLoadFailed(resultCode);
                        }
                        break;
                    case EVENT_LOADED:
                        if (getListener(IncentiveVideoAd.this) != null) {
                            //广告返回事件
                            getListener(IncentiveVideoAd.this).onAdLoaded(adHeight);
                        }
                        break;
                    case EVENT_PRE_LOADED:
                        if (getPreLoadListener(IncentiveVideoAd.this) != null) {
                            //广告预加载事件
                            getPreLoadListener(IncentiveVideoAd.this).onAdPreLoaded(resultCode);
                        }
                        break;
                    case EVENT_PRE_LOAD_FAILED:
                        if (getPreLoadListener(IncentiveVideoAd.this) != null) {
                            //预加载失败事件
                            getPreLoadListener(IncentiveVideoAd.this).onAdPreLoadFailed(resultCode);
                        }
                        break;
                }
            }
        });
    }


    /**
     * @return 返回激励视频状态监听器
     */
    public static IncentiveVideoAdListener getListener(IncentiveVideoAd ad) {
        return ad.adListener;
    }

    /**
     * @return 返回激励视频预加载状态监听器
     */
    public static IncentiveVideoPreLoadAdListener getPreLoadListener(IncentiveVideoAd ad) {
        return ad.preLoadListener;
    }


    /**
     * 设置激励视频状态监听器
     *
     * @param adListener 监听器对象
     */
    public void setIncentiveVideoAdListener(
            IncentiveVideoAdListener adListener) {
        // The same listener is also handed to IncentiveVideoPlayActivity through its static
        // setAdListener. This class itself calls only onAdLoaded and onAdLoadFailed on it.
        this.adListener = adListener;
        IncentiveVideoPlayActivity.setAdListener(adListener);
    }


    /**
     * Read only by show() and passed to the play activity, so changing it after show() does not
     * affect an ad already launched.
     */
    public void setMutedByDefault(boolean mutedByDefault) {
        this.mutedByDefault = mutedByDefault;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setVideoOnlyWifi(boolean videoOnlyWifi) {
        this.videoOnlyWifi = videoOnlyWifi;
    }

    /**
     * 激励视频预加载监听接口
     */
    public interface IncentiveVideoPreLoadAdListener {

        /**
         * 预加载广告完成回调方法
         *
         * @param size 预加载广告数量
         */
        void onAdPreLoaded(int size);

        /**
         * 预加载广告失败回调方法
         */
        void onAdPreLoadFailed(int resultCode);
    }

    /**
     * 激励视频状态监听接口
     */
    public interface IncentiveVideoAdListener {

        /**
         * 广告加载成功回调方法
         */
        void onAdLoaded(int adHeight);

        /**
         * 广告加载失败回调方法
         */
        void onAdLoadFailed(int resultCode);

        /**
         * 广告展示回调方法
         */
        void onAdShow();

        /**
         * 广告播放完毕回调方法
         */
        void onFinished();

        /**
         * 获取广告View失败
         */
        void onViewShowFail(String msg);
    }


    public IncentiveUserBehaviorListener getUserBehaviorListener() {
        return userBehaviorListener;
    }

    /**
     * Only stored and returned here; no code in this class calls the behavior listener.
     */
    public void setUserBehaviorListener(IncentiveUserBehaviorListener userBehaviorListener) {
        this.userBehaviorListener = userBehaviorListener;
    }


    /**
     * 用户行为监听接口
     */
    public interface IncentiveUserBehaviorListener {

        /**
         * 播放中点击回调方法
         */
        void onVideoClicked();
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Returns null until load() or preLoadAd() has created a card.
     */
    public VideoCardAd getVideoCardAd() {
        return videoCardAd;
    }
}
