/*
 * Wraps one native ad: it loads a single ad through a lazily built AdLoader2 on a background task,
 * keeps the first returned AdInfo in rawAd, and reports the outcome to the NativeListener through
 * ThreadUtils.post. Once an ad is present, the app registers a view; that view and all its
 * descendants get this object as click listener, and a DetailsDialog started on the view calls
 * back when the impression should be logged. Clicks go either to the app (appHandleClick) or to
 * ClickHandler, and both paths report a "click" event. Getters fall back to empty or zero values
 * while no ad is held.
 */
package com.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import ad.report.AdEventReporter;
import ad.report.AdLoader2;
import ad.report.AdResponse;
import ad.report.AdView2;
import ad.report.EventReporter;
import ad.device.AdInfo;
import ads.sdk.core.DetailsDialog;
import ads.sdk.banner.click.ClickHandler;
import ads.common.Logger2;
import ads.sdk.common.TaskExecutor;
import ads.common.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeAd implements View.OnClickListener, AdView2 {
    public static final String TAG = "NativeAd";
    public AdInfo rawAd;
    public View view;
    public Set<View> interactiveViews;
    public NativeListener listener;
    public ClickDelegateListener clickDelegate;
    public ImpressionListener impressionCallback;
    public AdLoader2 loader;
    public String posid;
    /**
     * Event codes passed to notifyAdEvent to choose between onAdImpression and onAdClick; they
     * only need to differ from each other.
     */
    public int showCode = 1;
    public int clickCode = 2;
    /**
     * Guards the removal of the first element in takeFirstAd.
     */
    public Object lock = new Object();
    /**
     * Set by load() and by setRawAd; once true, a later load() sends no request and reports code
     * 119 instead.
     */
    public boolean loaded = false;
    public NativeImpressionListener impressionListener;
    public DetailsDialog dialog;
    public HashMap<String, String> extras = new HashMap();
    public long loadStartTime;
    public HashMap<String, String> pkgParams = new HashMap();
    /**
     * Shared by the dialog's impression callback and handleShow, so the "view" event is reported
     * at most once per instance; unregisterView does not reset it.
     */
    public boolean impressionReported = false;
    /**
     * Passed to DetailsDialog as its delay flag; resource type 56 forces the same flag regardless
     * of this value.
     */
    public boolean delayCheckVisibility = false;
    /**
     * When true, onClick tells the app about the click and skips ClickHandler.
     */
    public boolean appHandleClick = false;

    public NativeAd(String posid) {
        this.interactiveViews = new HashSet();

        this.posid = posid;
    }

    public interface ImpressionListener {
        void onLoggingImpression();
    }

    public interface ClickDelegateListener {
        boolean handleClick();
    }

    public interface NativeListener {
        void onAdLoaded(NativeAd ad);

        void onFailed(int code);
    }

    public interface NativeImpressionListener {
        void onAdClick();

        void onAdImpression();
    }

    public boolean isAvailAble() {
        return this.rawAd == null ? false : this.rawAd.isCacheValid();
    }

    public String getPosid() {
        return this.rawAd == null ? null : this.rawAd.getPosid();
    }

    public boolean isShowed() {
        return this.rawAd == null ? false : this.rawAd.isShowed();
    }

    public void onResume() {
        if (this.dialog != null) {
            this.dialog.resume();
        }

    }

    public void onPause() {
        if (this.dialog != null) {
            this.dialog.pause();
        }

    }

    public void load() {
        Logger2.debug("NativeAd", "native ad to load");
        // An instance may only be loaded once
        if (!this.loaded) {
            this.loadInBackground();
        } else {
            Logger2.debug("NativeAd", "please new UsNativeAd(posid) every time");
            // notifyLoadResult picks its callback by whether rawAd is set, not by the code, so an
            // instance filled through setRawAd still gets onAdLoaded here.
            this.notifyLoadResult(119);
        }

        // The LOAD event is reported on every call, repeated ones included.
        EventReporter.report(Const.Event.LOAD, null, this.posid, 0, 0L);
        this.loaded = true;
    }

    public void setRequestMode(int mode) {
        this.getLoader().setRequestMode(mode);
    }

    /**
     * getLoader runs inside the task, so the loader, loadStartTime and the LOAD_PICKS_AD_START
     * event are created there unless setRequestMode or setPkgName built the loader earlier.
     */
    public void loadInBackground() {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                NativeAd.this.getLoader().load();
            }
        });
    }

    public void destroy() {
        Logger2.debug("NativeAd", "native ad destroy");
        this.unregisterView();
        this.interactiveViews.clear();
    }

    /**
     * The previous registration is cleared first. v and every view below it become click targets,
     * and attachView then starts impression tracking. A null v throws from attachView after the
     * old registration is already gone.
     */
    public void registerViewForInteraction(View v) {
        this.unregisterView();
        if (v != null) {
            this.collectViews(this.interactiveViews, v);
        }
        this.attachView(v, this.interactiveViews);
    }

    /**
     * Entries accumulate across calls and are sent with the "view" and "click" reports.
     */
    public void registerViewForInteraction(View v, Map<String, String> extras) {
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }

        this.registerViewForInteraction(v);
    }

    /**
     * Stops the dialog but keeps the reference, so onResume and onPause still reach it; it also
     * removes click listeners from every registered view and drops the impression callback.
     */
    public void unregisterView() {
        if (this.dialog != null) {
            this.dialog.stop("unregisterView");
        }

        Iterator iterator = this.interactiveViews.iterator();

        while (iterator.hasNext()) {
            View v = (View) iterator.next();
            v.setOnClickListener(null);
        }

        this.interactiveViews.clear();
        this.impressionCallback = null;
    }

    /**
     * Depth-first walk. For example, a layout holding a TextView and a nested layout with an
     * ImageView adds four views.
     */
    private void collectViews(Set<View> result, View view) {
        result.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); ++i) {
                this.collectViews(result, group.getChildAt(i));
            }
        }

    }

    @Override
    public void onClick(View clickedView) {
        // With no delegate the click proceeds; a delegate that returns false swallows it
        // completely, and no event is reported.
        if (this.clickDelegate == null || this.clickDelegate.handleClick()) {
            if (this.appHandleClick) {
                if (this.impressionListener != null) {
                    this.impressionListener.onAdClick();
                }

                AdInfo adInfo = this.getRawAd();
                // The click is reported under the ad's own posid, not this.posid.
                AdEventReporter.reportEventWithParams("click", adInfo, adInfo.getPosid(), null, null);
            } else {
                this.handleClick();
                AdInfo adInfo = this.getRawAd();
                AdEventReporter.reportEventWithParams("click", adInfo, adInfo.getPosid(), null, null);
            }
        }

    }

    /**
     * The callback notifies the app of the impression each time it fires, but reports "view" only
     * once. rawAd must be set before registering, because its resource type is read here.
     */
    private void startTracking() {
        this.impressionCallback = new ImpressionListener() {
            public void onLoggingImpression() {
                NativeAd.this.notifyAdEvent(NativeAd.this.showCode);
                if (NativeAd.this.rawAd != null && !NativeAd.this.impressionReported) {
                    NativeAd.this.impressionReported = true;
                    Logger2.debug("UsAppLockerAd", "to report imp pkg:" + NativeAd.this.rawAd.getPkg());
                    AdEventReporter.reportEventWithParams("view", NativeAd.this.rawAd, NativeAd.this.posid, "", NativeAd.this.extras);
                }

            }
        };
        // The last argument tells the dialog whether to delay its visibility check.
        this.dialog = new DetailsDialog(AdSdk.getContext(), this.view, this.impressionCallback, this.delayCheckVisibility || this.rawAd.getResType() == 56);
        this.dialog.start();
    }

    private void attachView(View view, Set<View> interactiveViews) {
        if (view == null) {
            throw new IllegalArgumentException("registerViewForInteraction: must provide a view");
        } else {
            // Each collected view, including the root, gets this object as its OnClickListener.
            if (interactiveViews != null && interactiveViews.size() > 0) {
                Iterator iterator = interactiveViews.iterator();

                while (iterator.hasNext()) {
                    View v = (View) iterator.next();
                    v.setOnClickListener(this);
                }
            }

            this.view = view;
            this.startTracking();
        }
    }

    /**
     * Clears the current registration, then attaches the view with the given set of click targets.
     */
    private void rebindView(View view, Set<View> interactiveViews) {
        this.unregisterView();
        this.attachView(view, interactiveViews);
    }

    /**
     * listener is read when the runnable runs, not when it is posted; codes other than showCode
     * and clickCode are ignored.
     */
    private void notifyAdEvent(final int event) {
        ThreadUtils.post(new Runnable() {
            public void run() {
                if (NativeAd.this.impressionListener != null) {
                    if (event == NativeAd.this.showCode) {
                        NativeAd.this.impressionListener.onAdImpression();
                    } else if (event == NativeAd.this.clickCode) {
                        NativeAd.this.impressionListener.onAdClick();
                    }
                }

            }
        });
    }

    public String getTitle() {
        return this.rawAd == null ? "" : this.rawAd.getTitle();
    }

    public String getIconUrl() {
        return this.rawAd == null ? "" : this.rawAd.getPicUrl();
    }

    public String getCoverImageUrl() {
        return this.rawAd == null ? "" : this.rawAd.getBackground();
    }

    public String getAdBody() {
        return this.rawAd == null ? "" : this.rawAd.getDesc();
    }

    public String getPkg() {
        return this.rawAd == null ? "" : this.rawAd.getPkg();
    }

    public String getPkgUrl() {
        return this.rawAd == null ? "" : this.rawAd.getPkgUrl();
    }

    public String getButtonTxt() {
        return this.rawAd == null ? "" : this.rawAd.getButtonTxt();
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void setClickDelegateListener(ClickDelegateListener delegate) {
        this.clickDelegate = delegate;
    }

    public void setImpressionListener(NativeImpressionListener listener) {
        this.impressionListener = listener;
    }

    public AdInfo getRawAd() {
        return this.rawAd;
    }

    public String getDeepLink() {
        return this.rawAd == null ? null : this.rawAd.getDeepLink();
    }

    /**
     * Ads of material type 1 count as download ads.
     */
    public boolean isDownloadTypeAds() {
        return this.rawAd.getMtType() == 1;
    }

    public int getAppId() {
        return this.rawAd.getAppId();
    }

    public int getMtType() {
        return this.rawAd == null ? 0 : this.rawAd.getMtType();
    }

    /**
     * Marking the instance loaded keeps a later load() from sending a request.
     */
    public void setRawAd(AdInfo data) {
        this.loaded = true;
        this.rawAd = data;
    }

    public void setDelayCheckVisibility(boolean delayCheckVisibility) {
        this.delayCheckVisibility = delayCheckVisibility;
    }

    @Override
    public void setCommonRawAd(AdInfo data) {
        this.setRawAd(data);
    }

    public String getClickTrackingUrl() {
        return this.rawAd == null ? null : this.rawAd.getClickTrackingUrl();
    }

    @Override
    public void loadCommonAd() {
        // Reports an ad that was already injected: code 0 when rawAd is set, and 114 when it is
        // missing.
        int code = this.rawAd == null ? 114 : 0;
        this.notifyLoadResult(code);
    }

    /**
     * The posted runnable checks rawAd when it runs, so code is only passed on through onFailed.
     * The LOADED and LOADFAIL times are measured from loadStartTime. With no listener set, nothing
     * is posted and neither event is reported.
     */
    public void notifyLoadResult(final int code) {
        Logger2.debug("NativeAd", "native ad callback:" + (this.rawAd == null ? "code:" + code : this.rawAd.getTitle()));
        if (this.rawAd != null) {
            AdEventReporter.updateAdRecord(this.posid, this.rawAd);
        }

        if (this.listener != null) {
            ThreadUtils.post(new Runnable() {
                public void run() {
                    if (NativeAd.this.rawAd != null) {
                        NativeAd.this.listener.onAdLoaded(NativeAd.this);
                        EventReporter.report(Const.Event.LOADED, null, NativeAd.this.posid, 0, System.currentTimeMillis() - NativeAd.this.loadStartTime);
                    } else {
                        NativeAd.this.listener.onFailed(code);
                        EventReporter.report(Const.Event.LOADFAIL, null, NativeAd.this.posid, 0, System.currentTimeMillis() - NativeAd.this.loadStartTime);
                    }

                }
            });
        }

    }

    /**
     * Removes element 0 from the caller's list, so the response list loses that ad. Returns null
     * for a null or empty list.
     */
    public AdInfo takeFirstAd(List<AdInfo> rawAds) {
        synchronized (this.lock) {
            if (rawAds != null && rawAds.size() > 0) {
                AdInfo first = (AdInfo) rawAds.remove(0);
                return first;
            } else {
                return null;
            }
        }
    }

    /**
     * Built once per instance. An empty response becomes failure code 114, and a failed response
     * passes its own error code through.
     */
    public AdLoader2 getLoader() {
        if (this.loader == null) {
            this.loader = new AdLoader2(this.posid);
            this.loadStartTime = System.currentTimeMillis();
            EventReporter.report(Const.Event.LOAD_PICKS_AD_START, null, this.posid, 0, 0L);
            this.loader.setAdLoadListener(new AdLoader2.AdLoadListener() {
                public void onAdLoaded(AdResponse ads) {
                    Logger2.debug("NativeAd", "native ad loaded");
                    NativeAd.this.rawAd = NativeAd.this.takeFirstAd(ads.getAds());
                    int code = NativeAd.this.rawAd == null ? 114 : 0;
                    NativeAd.this.notifyLoadResult(code);
                }

                public void onFailed(AdResponse rsp) {
                    Logger2.debug("NativeAd", "native ad load failed :" + rsp.getErrorCode());
                    NativeAd.this.notifyLoadResult(rsp.getErrorCode());
                }
            });
        }

        return this.loader;
    }

    /**
     * The app's click callback fires only when ClickHandler reaches the positive path of its
     * dialog, not on every click.
     */
    public void handleClick() {
        ClickHandler.handle(AdSdk.getContext(), this.posid, this.rawAd, "", this.extras, "", new ClickHandler.DialogCallback() {
            public void onHandleDialogPositive() {
                NativeAd.this.notifyAdEvent(NativeAd.this.clickCode);
            }
        });
    }

    /**
     * Shares impressionReported with the dialog callback, so whichever path runs first is the only
     * one that reports "view".
     */
    public void handleShow() {
        this.notifyAdEvent(this.showCode);
        if (this.rawAd != null && !this.impressionReported) {
            this.impressionReported = true;
            Logger2.debug("UsAppLockerAd", "to report imp pkg:" + this.rawAd.getPkg());
            AdEventReporter.reportEventWithParams("view", this.rawAd, this.posid, "", this.extras);
        }

    }

    /**
     * Null or empty names are ignored. A valid name is sent as the "bindapp" parameter and builds
     * the loader if it does not exist yet.
     */
    public void setPkgName(String pkgName) {
        if (pkgName != null && !pkgName.isEmpty() && this.pkgParams != null) {
            this.pkgParams.put("bindapp", pkgName);
            this.getLoader().setExtraParams(this.pkgParams);
        }

    }

    public void setAppHandleClick(boolean result) {
        this.appHandleClick = result;
    }

    public int getAppShowType() {
        return this.rawAd == null ? 0 : this.rawAd.getAppShowType();
    }

    public String getHtml() {
        return this.rawAd == null ? null : this.rawAd.getHtml();
    }

    public float getPrice() {
        return this.rawAd == null ? 0.0F : this.rawAd.getPrice();
    }

    public long getCreateTime() {
        return this.rawAd == null ? 0L : this.rawAd.getCreateTime();
    }

    public double getRating() {
        return this.rawAd == null ? 0.0D : this.rawAd.getRating();
    }

    /**
     * Returns the ad's default text.
     */
    public String getMpa() {
        return this.rawAd == null ? null : this.rawAd.getDefaultText();
    }
}
