/*
 * Loads native ads through FeedAdWrapper and hands out their views, in two modes. With autoLoad,
 * showAdWithCallback destroys any earlier handler, creates a fresh ActionState slot and makes the
 * new wrapper its handler; onLoaded stores the ad and a timestamp there, and getNativeAd returns
 * one view from it and then empties the slot. Without autoLoad, the wrapper goes into nativeAdMap
 * and the loaded ad into loadedNativeAds, both keyed by placement, and getNativeAd can build views
 * from it until onClosed or releaseAd removes it. Analytics events mark request, load, show and
 * click.
 */
package com.file.explorer.extra.ad;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.file.explorer.extra.R;
import com.file.explorer.foundation.service.NativeAdService;

import common.base.app.util.service.NativeAdServiceCompat;
import app.stats.Analytics;
import app.stats2.ResultPageHelper;
import app.stats2.ActionState;
import ads.manager.factory.FeedAdWrapper;
import ads.manager.factory.FeedAd;
import app.ads.wrap.WrappedAdController;
import app.ads.wrap.WrappedAdListener;
import g.r.a.nativead.render.NativeAdViewBinder2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdNativeServiceImpl implements NativeAdService {

    public static final String TAG = "AdNativeServiceImpl";

    /**
     * Manual-mode loaded ads by placement; entries are removed together with the matching
     * nativeAdMap entry.
     */
    public HashMap<String, WrappedAdController> loadedNativeAds = new HashMap<>();
    /**
     * Manual-mode wrappers by placement. Auto-load wrappers are held only as the slot's handler,
     * so releaseAd does not destroy them.
     */
    public HashMap<String, FeedAdWrapper> nativeAdMap = new HashMap<>();

    /**
     * Auto-load slot: created in showAdWithCallback or onLoaded, and cleared by getNativeAd, by an
     * auto-load onFailed or by isAdReady.
     */
    public ActionState nativeAd;

    // Returns true when no usable auto-loaded native ad is cached, so a new one should be loaded
    @Override
    public boolean isAdReady() {
        boolean needLoadNativeAd = true;
        if (null != nativeAd) {
            // A slot that reports enabled or expired is discarded and a load is requested.
            // Otherwise it is kept and the method reports no load is needed, even before onLoaded
            // has set an action.
            if (nativeAd.isEnabled() || nativeAd.isExpired()) {
                nativeAd = null;
            } else {
                WrappedAdController feedAd = nativeAd.getAction();
                if (null != feedAd) {
                    feedAd.createView(null);
                }
                needLoadNativeAd = false;
            }
        }
        return needLoadNativeAd;
    }

    @Override
    public View getNativeAd(String placement, String scene) {
        View view = null;
        // With a slot present, at most one view comes from it: the slot is cleared whether or not
        // a view was made, so a second call falls through to the manual cache.
        if (null != nativeAd) {
            if (!nativeAd.isExpired() && null != nativeAd.getAction()) {
                WrappedAdController feedAd = nativeAd.getAction();
                if (null != feedAd) {
                    view = feedAd.createView(null);
                }
                if (null != nativeAd.getHandler()) {
                    // When a view is handed out from the slot, the handler's holder text is set to
                    // the scene.
                    FeedAdWrapper adController = nativeAd.getHandler();
                    adController.getHolder().setText(scene);
                }
            }
            nativeAd = null;
        } else {
            if (null != loadedNativeAds) {
                // Manual mode builds a new view from the cached ad on each call and keeps the
                // entry, unlike the slot path.
                WrappedAdController feedAd = loadedNativeAds.get(placement);
                if (null != feedAd) {
                    view = feedAd.createView(null);
                }
            }
        }
        return view;
    }

    /**
     * Sends only the _native_click event; onClicked calls it.
     */
    @Override
    public void showAd(Context context, String placement, @NonNull String scene) {
        ResultPageHelper.sendClickEvent(context, placement, "_native_click", scene);
    }

    @Override
    public void releaseAd() {
        // Destroys every manual-mode wrapper and drops every cached loaded ad; the auto-load slot
        // and its handler are untouched.
        if (null != nativeAdMap) {
            Collection<FeedAdWrapper> values = nativeAdMap.values();
            Iterator<FeedAdWrapper> iterator = values.iterator();
            while (iterator.hasNext()) {
                FeedAdWrapper next = iterator.next();
                if (next != null) {
                    next.destroy();
                }
            }
            nativeAdMap.clear();
        }
        if (null != loadedNativeAds) {
            loadedNativeAds.clear();
        }
    }

    @Override
    public void showAdWithCallback(Context context, @NonNull String placement, boolean autoLoad, String scene) {
        // A previous auto-load handler is destroyed before the slot is replaced, since it is not
        // in nativeAdMap and no other method here destroys it.
        if (autoLoad) {
            if (null != nativeAd && null != nativeAd.getHandler()) {
                nativeAd.getHandler().destroy();
            }
            nativeAd = new ActionState();
        }
        Context applicationContext = context.getApplicationContext();
        preloadAd(context, placement, scene);
        Analytics.logEvent(context, "ad_native_request", "ads_id", placement);
        // The binder maps native_ad_layout views to ad parts, and replaceClickableIds sets the
        // clickable views to the call-to-action button, main image and logo.
        NativeAdViewBinder2 viewBinder = new NativeAdViewBinder2.Builder(R.layout.native_ad_layout)
                .setMainImageId(R.id.img_ad_main)
                .setIconId(R.id.img_ad_logo)
                .setPrivacyId(R.id.img_ad_privacy_line)
                .setCtaId(R.id.btn_ad_learn_more)
                .setDescId(R.id.tv_des)
                .setTitleId(R.id.tv_head_line)
                .build();
        List<Integer> clickableViewIds = new ArrayList<>();
        clickableViewIds.add(R.id.btn_ad_learn_more);
        clickableViewIds.add(R.id.img_ad_main);
        clickableViewIds.add(R.id.img_ad_logo);
        viewBinder.replaceClickableIds(clickableViewIds);

        // The listener captures placement, scene and autoLoad from this call, so each wrapper
        // reports under the values it was created with.
        FeedAdWrapper adController = new FeedAdWrapper(applicationContext, context.getApplicationContext().getString(R.string.ads_appid), placement, viewBinder, new WrappedAdListener() {

            @Override
            public void onFeedLoaded(FeedAd ad) {

            }

            @Override
            public void onShown(WrappedAdController ad) {
                AdNativeServiceImpl.this.loadAd(context, placement, scene);
                Analytics.logEvent(context, "ad_native_show", "ads_id", placement);
            }

            @Override
            public void onClosed(WrappedAdController ad) {
                // Closing removes and destroys whatever wrapper nativeAdMap holds for this
                // placement, plus its cached ad; the auto-load slot is left alone.
                if (null != nativeAdMap && null != nativeAdMap.get(placement)) {
                    FeedAdWrapper target = nativeAdMap.get(placement);
                    nativeAdMap.remove(placement);
                    loadedNativeAds.remove(placement);
                    if (null != target) {
                        target.destroy();
                    }
                }
            }

            @Override
            public void onDismissed(WrappedAdController ad) {

            }

            @Override
            public void onFailed(String error) {
                // Clears the auto-load state only when this load used autoLoad.
                if (autoLoad) {
                    setNativeAd(AdNativeServiceImpl.this, null);
                }
            }

            @Override
            public void onLoaded(WrappedAdController ad) {
                Analytics.logEvent(context, "ad_native_loaded", "ads_id", placement);
                // A view is built once as a check. If it is null the ad is ignored, so neither the
                // slot nor the cache receives it.
                View adView = ad.createView(null);
                if (null == adView) {
                    return;
                }

                if (autoLoad) {
                    // With one argument, getNativeAd is the static slot accessor, not the
                    // two-argument view method. A slot cleared since the request is recreated,
                    // then gets the timestamp and the ad.
                    if (null == getNativeAd(AdNativeServiceImpl.this)) {
                        setNativeAd(AdNativeServiceImpl.this, new ActionState());
                    }
                    getNativeAd(AdNativeServiceImpl.this).setTimestamp(System.currentTimeMillis());
                    getNativeAd(AdNativeServiceImpl.this).setAction(ad);
                } else {
                    // Manual mode caches the ad under the placement, replacing any earlier one.
                    loadedNativeAds.put(placement, ad);
                }
            }

            @Override
            public void onClicked(WrappedAdController ad) {
                showAd(context, placement, scene);
                Analytics.logEvent(context, "ad_native_click", "ads_id", placement);
            }

        }, 1003);

        // In both modes, any earlier manual wrapper for the placement is removed with its cached
        // ad and destroyed before the new request.
        if (null != nativeAdMap) {
            FeedAdWrapper target = nativeAdMap.get(placement);
            if (null != target) {
                nativeAdMap.remove(placement);
                loadedNativeAds.remove(placement);
                target.destroy();
            }
        }

        // Only manual-mode wrappers are stored in nativeAdMap and labeled with the mapped
        // placement name; in auto-load mode the slot created above takes the wrapper through
        // setHandler.
        if (!autoLoad) {
            adController.getHolder().setText(getPlacementName(placement));
            nativeAdMap.put(placement, adController);
        } else {
            if (null != nativeAd) {
                nativeAd.setHandler(adController);
            }
        }
        adController.load();
    }

    /**
     * Sends only the _native_show event; onShown calls it.
     */
    @Override
    public void loadAd(Context context, String placement, @NonNull String scene) {
        ResultPageHelper.sendClickEvent(context, placement, "_native_show", scene);
    }

    @Override
    public Class<?> getKeyClass() {
        return NativeAdServiceCompat.getKeyClass(this);
    }

    /**
     * Sends only the _native_request event; showAdWithCallback calls it before each request.
     */
    @Override
    public void preloadAd(Context context, String placement, @NonNull String scene) {
        ResultPageHelper.sendClickEvent(context, placement, "_native_request", scene);
    }

    // Maps an ad unit id to the placement name reported with the ad
    private String getPlacementName(String placement) {
        String placementName;
        // Any id not listed falls back to boost_native.
        switch (placement) {
            case "27115":
                placementName = "clean_native";
                break;
            case "27118":
                placementName = "security_native";
                break;
            case "27117":
                placementName = "cpucool_native";
                break;
            case "27119":
                placementName = "battery_native";
                break;
            default:
                placementName = "boost_native";
                break;
        }
        return placementName;
    }

    /**
     * Static accessors the listener uses for the slot; setNativeAd returns the value it stored.
     */
    public static ActionState getNativeAd(AdNativeServiceImpl service) {
        return service.nativeAd;
    }

    public static ActionState setNativeAd(AdNativeServiceImpl service, ActionState ad) {
        service.nativeAd = ad;
        return ad;
    }
}
