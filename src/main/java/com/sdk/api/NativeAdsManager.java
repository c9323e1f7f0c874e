/*
 * Keeps a pool of AdInfo loaded for one posid and hands the entries out wrapped in NativeAd
 * objects. load() chooses between reporting ads already pooled, failing at once with 118, or
 * starting the loader; the loader callback fills the pool, updates hasAds and loading, and posts
 * onAdLoaded or onFailed. When a request yields no ads (an empty response or code 113), the time
 * is saved in AdPrefs, and the retry check refuses a new request for an hour after it.
 * nextNativeAd and mergeDataList take ads from the pool and call load when it runs dry.
 */
package com.sdk.api;

import ad.report.AdLoader2;
import ad.report.AdResponse;
import ad.device.AdInfo;
import ad.device.AdPrefs;
import ads.common.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdsManager {
    public static final String FAILED_TIME_KEY_PREFIX = "last_failed_time_";
    public static final int DEFAULT_LIMIT = 10;
    public AdLoader2 loader;
    public List<AdInfo> ads;
    public NativeAdsListener listener;
    public String posid;
    /**
     * True from the start of a request until its callback runs; load() does nothing while it is
     * set.
     */
    public boolean loading;
    public int failCode = 0;
    /**
     * Outcome of the last request, separate from the hasAds() method that inspects the pool. A
     * failure other than 113 sets it true, which lets load() request again without waiting out the
     * retry window.
     */
    public boolean hasAds = false;
    public Object lock = new Object();
    /**
     * The first load() consults only the retry window; later calls check the pool first.
     */
    public boolean requested = false;
    public boolean onlyDownloadType = false;

    public NativeAdsManager(String posid) {
        this.posid = posid;
    }

    // Drops ads that are no longer cached or were already shown
    private void removeUnavailableAds() {
        if (this.ads != null && !this.ads.isEmpty()) {
            Iterator iter = this.ads.iterator();

            while(true) {
                AdInfo ad;
                do {
                    if (!iter.hasNext()) {
                        return;
                    }

                    ad = (AdInfo)iter.next();
                } while(ad.isCacheValid() && !ad.isShowed());

                iter.remove();
            }
        }
    }

    /**
     * Keeps only ads whose isMtType1() is true.
     */
    private void removeNonDownloadAds() {
        if (this.ads != null && !this.ads.isEmpty()) {
            Iterator iter = this.ads.iterator();

            while(iter.hasNext()) {
                AdInfo ad = (AdInfo)iter.next();
                if (!ad.isMtType1()) {
                    iter.remove();
                }
            }

        }
    }

    /**
     * Prunes the pool, then takes its head, returning null when nothing is left.
     */
    private AdInfo pollAd() {
        synchronized(this.lock) {
            this.removeUnavailableAds();
            if (this.onlyDownloadType) {
                this.removeNonDownloadAds();
            }

            return this.ads != null && this.ads.size() > 0 ? (AdInfo)this.ads.remove(0) : null;
        }
    }

    private AdLoader2 getLoader() {
        if (this.loader == null) {
            this.loader = new AdLoader2(this.posid);
            this.loader.setAdLoadListener(new AdLoader2.AdLoadListener() {
                public void onAdLoaded(AdResponse ads) {
                    // Copying the list keeps later removals from touching the response's own list.
                    NativeAdsManager.this.ads = new ArrayList(ads.getAds());
                    NativeAdsManager.this.hasAds = NativeAdsManager.this.ads.size() > 0;
                    if (!NativeAdsManager.this.hasAds) {
                        NativeAdsManager.this.recordFailedTime();
                    }

                    // hasAds() prunes again, so a response whose ads are all expired or shown
                    // fails with 114; the failure time is recorded only when the raw response was
                    // empty.
                    if (NativeAdsManager.this.hasAds()) {
                        NativeAdsManager.this.postAdLoaded((AdInfo)null);
                    } else {
                        NativeAdsManager.this.postFailed(114);
                    }

                    NativeAdsManager.this.loading = false;
                }

                public void onFailed(AdResponse rsp) {
                    if (rsp.getErrorCode() == 113) {
                        NativeAdsManager.this.hasAds = false;
                        NativeAdsManager.this.recordFailedTime();
                    } else {
                        NativeAdsManager.this.hasAds = true;
                    }

                    NativeAdsManager.this.loading = false;
                    NativeAdsManager.this.postFailed(rsp.getErrorCode());
                }
            });
        }

        return this.loader;
    }

    /**
     * setRawAd marks the wrapper loaded, so calling load() on it sends no request.
     */
    private NativeAd createNativeAd() {
        AdInfo ad = this.pollAd();
        if (ad != null) {
            NativeAd nativeAd = new NativeAd(this.posid);
            nativeAd.setRawAd(ad);
            return nativeAd;
        } else {
            return null;
        }
    }

    // A new request is allowed one hour after the last failure
    private boolean isRetryAllowed() {
        long lastFailedTime = AdPrefs.getLong("last_failed_time_" + this.posid, 0L);
        // 3600000 ms is one hour. With no stored time the default 0 allows a request; after a
        // failure at T, a load at T plus 30 minutes gets 118.
        return System.currentTimeMillis() - lastFailedTime > 3600000L;
    }

    private boolean hasAds() {
        boolean result = false;
        synchronized(this.lock) {
            if (this.ads != null && this.ads.size() > 0) {
                this.removeUnavailableAds();
                if (this.onlyDownloadType) {
                    this.removeNonDownloadAds();
                }

                result = !this.ads.isEmpty();
            }
        }

        return result;
    }

    private void postAdLoaded(final AdInfo ad) {
        ThreadUtils.post(new Runnable() {
            public void run() {
                if (NativeAdsManager.this.listener != null) {
                    NativeAdsManager.this.listener.onAdLoaded();
                }

            }
        });
    }

    private void postFailed(final int code) {
        ThreadUtils.post(new Runnable() {
            public void run() {
                if (NativeAdsManager.this.listener != null) {
                    NativeAdsManager.this.listener.onFailed(code);
                }

            }
        });
    }

    private void recordFailedTime() {
        AdPrefs.putLong("last_failed_time_" + this.posid, System.currentTimeMillis());
    }

    /**
     * Wraps every remaining ad without pruning or locking, then empties the pool; returns null
     * when the pool is empty.
     */
    public List<NativeAd> getUsNativeAds() {
        if (this.ads != null && !this.ads.isEmpty()) {
            List<NativeAd> ads = new ArrayList();

            for(int i = 0; i < this.ads.size(); ++i) {
                NativeAd ad = new NativeAd(this.posid);
                ad.setRawAd((AdInfo)this.ads.get(i));
                ads.add(ad);
            }

            this.ads.clear();
            return ads;
        } else {
            return null;
        }
    }

    public void load() {
        if (!this.loading) {
            if (this.requested) {
                if (this.hasAds()) {
                    this.postAdLoaded((AdInfo)null);
                } else if (!this.hasAds && !this.isRetryAllowed()) {
                    this.postFailed(118);
                } else {
                    this.getLoader().load();
                    this.loading = true;
                }
            } else if (this.isRetryAllowed()) {
                this.getLoader().load();
                this.loading = true;
            } else {
                this.postFailed(118);
            }

            this.requested = true;
        }
    }

    public void setListener(NativeAdsListener listener) {
        this.listener = listener;
    }

    /**
     * Each PlaceHolder becomes a NativeAd or is dropped while load is triggered; other items keep
     * their order. For example, [a, P, b, P] with one pooled ad gives [a, ad, b].
     */
    public ArrayList<Object> mergeDataList(ArrayList<Object> originList) {
        if (originList == null) {
            return null;
        } else {
            ArrayList<Object> list = new ArrayList();

            for (Object item : originList) {
                if (item instanceof PlaceHolder) {
                    NativeAd nativeAd = this.createNativeAd();
                    if (nativeAd != null) {
                        list.add(nativeAd);
                        continue;
                    }

                    this.load();
                    continue;
                }

                list.add(item);
            }

            return list;
        }
    }

    public NativeAd nextNativeAd() {
        NativeAd nativeAd = this.createNativeAd();
        if (nativeAd != null) {
            return nativeAd;
        } else {
            // Returns null at once; the app learns that new ads have arrived through the listener.
            this.load();
            return null;
        }
    }

    /**
     * Requests only when pruning leaves the pool empty.
     */
    public void preload() {
        if (!this.hasAds()) {
            this.load();
        }

    }

    public void setOnlyDownloadType(boolean value) {
        this.onlyDownloadType = value;
    }

    public interface NativeAdsListener {
        void onAdLoaded();

        void onFailed(int code);
    }

    /**
     * Marker that mergeDataList replaces with an ad.
     */
    public static class PlaceHolder {
    }
}
