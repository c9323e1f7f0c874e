/*
 * Loads and shows interstitial ads per placement through RewardAdWrapper, in two modes. In
 * auto-load mode, showAdWithCallback creates a shared ItemState slot, loadInterstitialAd makes the
 * wrapper its callback, and the listener stores the loaded holder as its item; canShowInterstitial
 * and showInterstitial then prefer that slot. In manual mode the loaded holder goes into
 * loadedInterstitialAds instead. Every wrapper is kept in interstitialAdMap keyed by placement
 * until it is replaced, shown or released, and onAdShow clears the placement's entries and the
 * slot. Analytics events mark request, load, show and click.
 */
package com.file.explorer.extra.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.arch.core.module.SliceComponent;

import com.file.explorer.extra.R;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;

import common.base.app.util.service.InterstiAdServiceCompat;
import app.stats.Analytics;
import app.stats2.ResultPageHelper;
import app.stats2.ItemState;
import app.ads.base.AbstractAdBase;
import app.ads.base.AdLifecycleListener2;
import ads.manager.factory.RewardAdWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class AdInterstiServiceImpl implements InterstiAdService {

    public static final String TAG = "AdInterstiServiceImpl";
    /**
     * Keyed by placement; holds every wrapper loadInterstitialAd creates, in both modes, so
     * releaseAd can destroy them.
     */
    public HashMap<String, RewardAdWrapper> interstitialAdMap = new HashMap<>();
    /**
     * Filled by onAdRequest in manual mode under the placement key; onAdShow destroys and drops
     * that entry.
     */
    public HashMap<String, AbstractAdBase> loadedInterstitialAds = new HashMap<>();
    /**
     * Single auto-load slot. It is non-null from showAdWithCallback with autoLoad until onAdShow
     * or an auto-load onError sets it null, or isAdReady finds it expired.
     */
    public ItemState interstitialAd;

    // Returns true when no ready auto-loaded interstitial is cached, so a new one should be loaded
    @Override
    public boolean isAdReady() {
        boolean needLoadInterstitialAd = true;
        if (null != interstitialAd) {
            // An expired slot is dropped, and the method then reports that a load is needed.
            if (interstitialAd.isExpired()) {
                interstitialAd = null;
            } else {
                if (null != interstitialAd.getCallback()) {
                    interstitialAd.getCallback().show();
                }
                // The item is only present after onAdRequest stored the loaded holder, so a slot
                // whose load is still pending also reports true.
                if (null != interstitialAd && null != interstitialAd.getItem() && interstitialAd.getItem().isReady()) {
                    needLoadInterstitialAd = false;
                }
            }
        }
        String s = String.format(Locale.getDefault(), "needLoadInterstitialAd: %b", needLoadInterstitialAd);
        return needLoadInterstitialAd;
    }

    /**
     * Sends only the _interstitial_click event for this placement and scene; onAdClicked calls it,
     * and no ad is shown here.
     */
    @Override
    public void showAd(Context context, @NonNull String placement, @NonNull String scene) {
        ResultPageHelper.sendClickEvent(context, placement, "_interstitial_click", scene);
    }

    @Override
    public void releaseAd() {
        // Destroys each cached wrapper, skipping null values, then empties the map; the auto-load
        // slot and loadedInterstitialAds stay as they are.
        if (null != interstitialAdMap) {
            Collection<RewardAdWrapper> values = interstitialAdMap.values();
            Iterator<RewardAdWrapper> iterator = values.iterator();
            while (iterator.hasNext()) {
                RewardAdWrapper next = iterator.next();
                if (next != null) {
                    next.destroy();
                }
            }
            interstitialAdMap.clear();
        }
    }

    @Override
    public void showAdWithCallback(Context context, @NonNull String placement, boolean autoLoad, String scene) {
        // With autoLoad, a fresh ItemState replaces any earlier one before loading.
        // loadInterstitialAd needs this because it sets the callback on this field without a null
        // check; without autoLoad the field is left untouched.
        if (autoLoad) {
            interstitialAd = new ItemState();
        }
        loadInterstitialAd(context, placement, autoLoad, scene);
    }

    /**
     * Sends only the _interstitial_show event; onAdClose calls it after the ad closes.
     */
    @Override
    public void loadAd(Context context, String placement, @NonNull String scene) {
        ResultPageHelper.sendClickEvent(context, placement, "_interstitial_show", scene);
    }

    @Override
    public void showInterstitial(Activity activity, @NonNull String placement, String scene) {
        String unitId = placement.toLowerCase() + "_interstitial";
        // The auto-load slot takes priority. When it holds an item, loadedInterstitialAds is not
        // consulted, and if that item is expired or not ready nothing is shown.
        if (null != interstitialAd && null != interstitialAd.getItem()) {
            AbstractAdBase holder = interstitialAd.getItem();
            if (!interstitialAd.isExpired() && null != holder && holder.isReady()) {
                Log.e(TAG, "showInterstitialAd");
                // Showing means handing the activity to the ready holder through
                // onActivityAttached.
                holder.onActivityAttached(activity);
            }
        } else {
            if (!TextUtils.isEmpty(scene)) {
                // Without an item in the slot, a ready holder stored under the scene key is shown;
                // an empty scene shows nothing.
                if (null != loadedInterstitialAds && null != loadedInterstitialAds.get(scene) && loadedInterstitialAds.get(scene).isReady()) {
                    AbstractAdBase holder = loadedInterstitialAds.get(scene);
                    if (null != holder) {
                        holder.onActivityAttached(activity);
                    }
                }
            }
        }
    }

    @Override
    public Class<?> getKeyClass() {
        return InterstiAdServiceCompat.getKeyClass(this);
    }

    @Override
    public boolean canShowInterstitial(String placement, String scene) {
        boolean canShow = false;
        // If an AppModuleService slice is registered and reports disabled, nothing can show; a
        // missing slice does not block.
        AppModuleService slice = SliceComponent.getDefault().getSlice(AppModuleService.class);
        if (slice != null && !slice.isEnabled()) {
            return false;
        }
        // For placement "Home" this gives "home_interstitial", which is written into the wrapper
        // config text before the result is returned.
        String unitId = placement.toLowerCase() + "_interstitial";
        if (null != interstitialAd && null != interstitialAd.getItem()) {
            AbstractAdBase holder = interstitialAd.getItem();
            if (!interstitialAd.isExpired() && null != holder && holder.isReady()) {
                canShow = true;
            }
            // In the auto-load branch the config text is updated even when the result is false.
            RewardAdWrapper adController = interstitialAd.getCallback();
            if (null != adController) {
                adController.getConfig().setText(unitId);
            }
        } else {
            if (!TextUtils.isEmpty(scene) && null != loadedInterstitialAds) {
                // Manual branch: the wrapper stored under the scene key gets unitId as its text
                // only when the text differs.
                if (null != interstitialAdMap.get(scene)) {
                    RewardAdWrapper adController = interstitialAdMap.get(scene);
                    if (!TextUtils.equals(adController.getConfig().getText(), unitId)) {
                        adController.getConfig().setText(unitId);
                    }
                }
                // releaseInterstitialAd calls show on that wrapper before readiness is checked, so
                // this query has that effect whenever a wrapper exists for the scene.
                releaseInterstitialAd(scene);
                // True only when a holder stored under the scene key reports ready.
                if (null != loadedInterstitialAds.get(scene) && loadedInterstitialAds.get(scene).isReady()) {
                    canShow = true;
                }
            }
        }
        String s = String.format(Locale.getDefault(), "canShowInterstitialAd: %b", canShow);
        return canShow;
    }

    public void releaseInterstitialAd(String scene) {
        // Does nothing when no wrapper is stored for the scene; otherwise it calls that wrapper's
        // show.
        if (null != interstitialAdMap && null != interstitialAdMap.get(scene)) {
            RewardAdWrapper adController = interstitialAdMap.get(scene);
            adController.show();
        }
    }


    /**
     * Sends only the _interstitial_request event; loadInterstitialAd calls it before each request.
     */
    @Override
    public void preloadAd(Context context, String placement, @NonNull String scene) {
        ResultPageHelper.sendClickEvent(context, placement, "_interstitial_request", scene);
    }

    // Maps an ad unit id to the placement name reported with the ad
    private String getPlacementName(String placement) {
        String placementName;
        // Any id not listed here falls back to boost_interstitial, the same name the "27121" case
        // gives.
        switch (placement) {
            case "27120":
                placementName = "clean_interstitial";
                break;
            case "27123":
                placementName = "security_interstitial";
                break;
            case "27122":
                placementName = "cpucool_interstitial";
                break;
            case "27124":
                placementName = "battery_interstitial";
                break;
            case "27121":
                placementName = "boost_interstitial";
                break;
            default:
                placementName = "boost_interstitial";
                break;
        }
        return placementName;
    }


    /**
     * Logs the request and creates a RewardAdWrapper whose listener routes the loaded holder to
     * the slot or to loadedInterstitialAds, depending on autoLoad. It then replaces and destroys
     * any earlier wrapper for the placement and starts the load. The listener captures placement,
     * scene and autoLoad from this call, so each wrapper reports under the values it was created
     * with.
     */
    private void loadInterstitialAd(Context context, @NonNull String placement, boolean autoLoad, String scene) {
        Analytics.logEvent(context, "ad_interstitial_request", "ads_id", placement);
        preloadAd(context, placement, scene);

        RewardAdWrapper adController = new RewardAdWrapper(context, context.getString(R.string.ads_appid), placement, new AdLifecycleListener2() {
            public HashMap<String, String> extras = new HashMap<>();

            @Override
            public void onAdLoaded(AbstractAdBase holder) {
            }

            // After a show, this placement's cached holder and wrapper are destroyed and removed
            // and the slot is cleared, so the shown ad is not offered again.
            @Override
            public void onAdShow(AbstractAdBase holder) {
                if (null != loadedInterstitialAds) {
                    AbstractAdBase target = loadedInterstitialAds.get(placement);
                    if (null != target) {
                        target.destroy();
                        loadedInterstitialAds.put(placement, null);
                    }
                    if (null != loadedInterstitialAds && null != loadedInterstitialAds.get(placement)) {
                        loadedInterstitialAds.remove(placement);
                    }
                }

                if (null != interstitialAdMap && null != interstitialAdMap.get(placement)) {
                    RewardAdWrapper target = interstitialAdMap.get(placement);
                    // The entry is removed before destroy, so the map no longer refers to the
                    // wrapper when it is destroyed.
                    interstitialAdMap.remove(placement);
                    if (null != target) {
                        target.destroy();
                    }
                }
                if (null != getInterstitialAd(AdInterstiServiceImpl.this)) {
                    setInterstitialAd(AdInterstiServiceImpl.this, null);
                }
            }

            @Override
            public void onAdClose(AbstractAdBase holder) {
                String s = String.format(Locale.getDefault(), "onLoggingImpression: %s", placement);
                AdInterstiServiceImpl.this.loadAd(context, placement, scene);
                Analytics.logEvent(context, "ad_interstitial_show", "ads_id", placement);
            }

            @Override
            public void onAdRequest(AbstractAdBase holder) {
                String s = String.format(Locale.getDefault(), "onAdLoaded: unitID=%s", placement);
                // This callback receives the loaded holder: it logs ad_interstitial_loaded and
                // stores the holder.
                Analytics.logEvent(context, "ad_interstitial_loaded", "ads_id", placement);
                // In auto-load mode the slot is recreated if onAdShow or onError cleared it
                // meanwhile, then takes the holder as its item; otherwise the holder is cached
                // under the placement key.
                if (autoLoad) {
                    if (null == getInterstitialAd(AdInterstiServiceImpl.this)) {
                        setInterstitialAd(AdInterstiServiceImpl.this, new ItemState());
                    }
                    getInterstitialAd(AdInterstiServiceImpl.this).setItem(holder);
                } else {
                    loadedInterstitialAds.put(placement, holder);
                }
            }

            @Override
            public void onError(String error) {
                String s = String.format(Locale.getDefault(), "onInterSLoadError: %serror=%s", placement, error);
                // Only auto-load failures clear the slot; a manual failure leaves
                // loadedInterstitialAds and the wrapper in place.
                if (autoLoad) {
                    setInterstitialAd(AdInterstiServiceImpl.this, null);
                }
            }

            @Override
            public void onAdClicked(AbstractAdBase holder) {
                showAd(context, placement, scene);
                Analytics.logEvent(context, "ad_interstitial_click", "ads_id", placement);
            }

        });
        if (null == interstitialAdMap) {
            interstitialAdMap = new HashMap<>();
        }
        // An earlier wrapper for the same placement is removed and destroyed before the new one is
        // stored, so each placement has at most one wrapper in the map.
        if (null != interstitialAdMap && null != interstitialAdMap.get(placement)) {
            RewardAdWrapper target = interstitialAdMap.get(placement);
            interstitialAdMap.remove(placement);
            target.destroy();
        }

        interstitialAdMap.put(placement, adController);
        // In auto-load mode interstitialAd must already be non-null, which showAdWithCallback
        // ensures; the wrapper becomes the slot's callback, which canShowInterstitial reads.
        if (autoLoad) {
            interstitialAd.setCallback(adController);
        } else {
            // In manual mode the config text gets the mapped placement name only when no auto-load
            // slot exists; canShowInterstitial may later overwrite it with the unit id.
            if (null == interstitialAd) {
                adController.getConfig().setText(getPlacementName(placement));
            }
        }

        adController.load();
    }

    /**
     * Static accessors the anonymous listener uses to read and write the slot; the setter returns
     * the value it stored.
     */
    public static ItemState getInterstitialAd(AdInterstiServiceImpl service) {
        return service.interstitialAd;
    }

    public static ItemState setInterstitialAd(AdInterstiServiceImpl service, ItemState ad) {
        service.interstitialAd = ad;
        return ad;
    }
}
