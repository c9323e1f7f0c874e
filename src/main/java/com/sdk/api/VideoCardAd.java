package com.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.device.AdInfo;
import ad.report.AdLoader2;
import ad.report.AdResponse;
import ad.report.EventReporter;
import ads.banner.CacheConfig;
import ads.banner.VastLoader;
import ads.banner.VastModel;
import ads.banner.VastTracker;
import ads.banner.VideoCardViewFactory;
import com.sdk.imp.VCViewBase;

/**
 * A VAST video card of one placement. It fetches an ad for the placement (or takes one given to
 * {@link #loadCommonAd}), lets {@link VastLoader} parse the VAST tag and download the video, then
 * builds the card view with {@link VideoCardViewFactory}. The setters choose which controls the
 * card shows; they apply to the next load.
 */
public class VideoCardAd {
    /** Error code of a load that got no ad for the placement. */
    public static final int ERROR_NO_AD = 124;
    /** Error code of a load whose card view could not be built. */
    public static final int ERROR_VIEW = 125;

    /** Told the result of a load: the card view and the ad's size, or an error code. */
    public interface VideoCardAdLoadListener {
        void onLoadSuccess(View view, int width, int height);

        void onFailed(int errorCode);
    }

    /** Told the result of a preload: how many ads were cached, or an error code. */
    public interface VideoCardAdPreloadListener {
        void onLoadSuccess(int size);

        void onFailed(int errorCode);
    }

    /** Told what happens while the card plays. */
    public interface BrandVideoCardAdListener {
        void onImpression();

        void onReplay();

        void onLearnMore(String adId);

        void onKeyPercentProgress(float keyPercent);

        void onFinished();

        void onSkip();
    }

    public final Context context;
    public final String posId;
    public BrandVideoCardAdListener splashAdListener;
    public boolean showReplayButton = true;
    public boolean showLearnMoreButton = true;
    public boolean showSkipButton = true;
    public boolean showProgressBar = true;
    public boolean clickMp4ToLandingPage;
    public boolean videoOnlyWifi;
    public boolean horizontalVideoForbidden;
    public int vext;
    public int requestMode = Const.REQUEST_MODEL_MIX;
    public int preloadCount = 1;
    public int videoScaleType;
    public float videoAspectRatio = 16f / 9f;
    public AdInfo adInfo;
    public VastModel vastModel;
    public VCViewBase splashView;
    public AdLoader2 loader;

    /** Given to the card at load time; hands each event to the listener set when it comes. */
    private final BrandVideoCardAdListener listenerRelay = new BrandVideoCardAdListener() {
        @Override
        public void onImpression() {
            if (splashAdListener != null) {
                splashAdListener.onImpression();
            }
        }

        @Override
        public void onReplay() {
            if (splashAdListener != null) {
                splashAdListener.onReplay();
            }
        }

        @Override
        public void onLearnMore(String adId) {
            if (splashAdListener != null) {
                splashAdListener.onLearnMore(adId);
            }
        }

        @Override
        public void onKeyPercentProgress(float keyPercent) {
            if (splashAdListener != null) {
                splashAdListener.onKeyPercentProgress(keyPercent);
            }
        }

        @Override
        public void onFinished() {
            if (splashAdListener != null) {
                splashAdListener.onFinished();
            }
        }

        @Override
        public void onSkip() {
            if (splashAdListener != null) {
                splashAdListener.onSkip();
            }
        }
    };

    public VideoCardAd(Context context, String posId, BrandVideoCardAdListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.posId = posId;
        this.splashAdListener = listener;
    }

    public String getPosId() {
        return posId;
    }

    public void setSplashAdListener(BrandVideoCardAdListener listener) {
        this.splashAdListener = listener;
    }

    public void setShowReplayButton(boolean show) {
        this.showReplayButton = show;
    }

    public void setShowLearnMoreButton(boolean show) {
        this.showLearnMoreButton = show;
    }

    public void setShowSkipButton(boolean show) {
        this.showSkipButton = show;
    }

    public void setShowProgressBar(boolean show) {
        this.showProgressBar = show;
    }

    public void setClickMp4ToLandingPage(boolean clickToLandingPage) {
        this.clickMp4ToLandingPage = clickToLandingPage;
    }

    /** True when a click on the video is handled by the card's owner rather than opening the ad. */
    public boolean isClientHandleClickThrough() {
        return !clickMp4ToLandingPage;
    }

    public boolean isSkipEnabled() {
        return showSkipButton;
    }

    public void setVideoOnlyWifi(boolean videoOnlyWifi) {
        this.videoOnlyWifi = videoOnlyWifi;
    }

    public boolean getVideoOnlyWifi() {
        return videoOnlyWifi;
    }

    public void setHorizontalVideoForbidden(boolean forbidden) {
        this.horizontalVideoForbidden = forbidden;
    }

    public void setVext(int vext) {
        this.vext = vext;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setVideoScaleType(int videoScaleType) {
        this.videoScaleType = videoScaleType;
    }

    public void setVideoAspectRatio(float ratio) {
        this.videoAspectRatio = ratio;
        if (splashView != null) {
            splashView.setVideoAspectRatio(ratio);
        }
    }

    public float getVideoAspectRatio() {
        return videoAspectRatio;
    }

    /** Fetches one ad for the placement, then loads it as {@link #loadCommonAd} does. */
    public void load(final VideoCardAdLoadListener listener) {
        loader = new AdLoader2(posId);
        Map<String, String> extras = new HashMap<>();
        extras.put("vext", String.valueOf(vext));
        loader.setExtraParams(extras);
        loader.setAdNum(1);
        loader.setRequestMode(requestMode);
        loader.setAdLoadListener(new AdLoader2.AdLoadListener() {
            @Override
            public void onAdLoaded(AdResponse response) {
                List<AdInfo> ads = response == null ? null : response.getAds();
                if (ads == null || ads.isEmpty()) {
                    notifyFailed(listener, ERROR_NO_AD);
                    return;
                }
                loadCommonAd(ads.get(0), listener);
            }

            @Override
            public void onFailed(AdResponse response) {
                notifyFailed(listener, response == null ? ERROR_NO_AD : response.getErrorCode());
            }
        });
        loader.load();
    }

    /** Parses the ad's VAST tag, downloads its video and builds the card view. */
    public void loadCommonAd(final AdInfo info, final VideoCardAdLoadListener listener) {
        this.adInfo = info;
        VastLoader.loadMaterial(this, context, info, new VastLoader.MaterialListener() {
            @Override
            public void onSuccess(HashMap<String, String> map, VastModel model) {
                vastModel = model;
                splashView = VideoCardViewFactory.createView(context, VideoCardAd.this, info, map, model,
                        listenerRelay, buildStyleConfig(), info.getPkg());
                if (splashView == null) {
                    notifyFailed(listener, ERROR_VIEW);
                    return;
                }
                splashView.setVideoAspectRatio(videoAspectRatio);
                doReport(Const.Event.LOADED, 0, 0L);
                if (listener != null) {
                    listener.onLoadSuccess(splashView, info.getWidth(), info.getHeight());
                }
            }

            @Override
            public void onFailed(InternalAdError error) {
                notifyFailed(listener, error == null ? ERROR_NO_AD : error.getErrorCode());
            }
        });
    }

    /** Which of the card's controls show, from the setters. */
    public CacheConfig buildStyleConfig() {
        CacheConfig config = new CacheConfig();
        config.replay.enabled = showReplayButton;
        config.learnMore.enabled = showLearnMoreButton;
        config.skip.enabled = showSkipButton;
        config.progressBar.enabled = showProgressBar;
        return config;
    }

    private void notifyFailed(VideoCardAdLoadListener listener, int errorCode) {
        doReport(Const.Event.LOADFAIL, errorCode, 0L);
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }

    /** A card can show once its view is built. */
    public boolean canShow() {
        return splashView != null && vastModel != null;
    }

    public View getSplashView() {
        return splashView;
    }

    public VastModel getVastModel() {
        return vastModel;
    }

    public VastTracker getVastAgent() {
        return splashView == null ? null : splashView.getVastAgent();
    }

    public View getMuteView() {
        return splashView == null ? null : splashView.getMuteView();
    }

    public View getCountDownView() {
        return splashView == null ? null : splashView.getCountDownVIew();
    }

    public View getSponsoredView() {
        return splashView == null ? null : splashView.getSponsoredView();
    }

    public String getPkgName() {
        return adInfo == null ? "" : adInfo.getPkg();
    }

    public float getPrice() {
        return adInfo == null ? 0 : adInfo.getPrice();
    }

    public void mute() {
        if (splashView != null) {
            splashView.mute();
        }
    }

    public void unmute() {
        if (splashView != null) {
            splashView.unmute();
        }
    }

    public void onResume() {
        if (splashView != null) {
            splashView.onStart();
        }
    }

    public void onPause() {
        if (splashView != null) {
            splashView.onStop();
        }
    }

    public void destroy() {
        if (splashView != null) {
            splashView.onStop();
        }
        splashView = null;
        vastModel = null;
        splashAdListener = null;
    }

    public void doReport(Const.Event event, int code, long duration) {
        EventReporter.report(event, adInfo, posId, code, duration);
    }

    /** Also reports the size of a download and its URL. */
    public void doReport(Const.Event event, int code, long duration, long size, String url) {
        Map<String, String> extras = new HashMap<>();
        extras.put("size", String.valueOf(size));
        extras.put("url", url);
        EventReporter.report(event, adInfo, posId, code, duration, extras);
    }
}
