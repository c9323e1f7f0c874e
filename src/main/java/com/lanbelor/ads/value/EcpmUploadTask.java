package com.lanbelor.ads.value;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

import ads.analytics.AdParams;
import ads.ecpm.EcpmReporter;
import app.ads.base2.AbstractAd;
import app.analytics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads the eCPM of each ad impression to the ad-log server. An impression whose eCPM is not
 * known yet waits here until the ad config is refreshed (flush), then is resolved again.
 */
public class EcpmUploadTask {

    public static final String EVENT_ECPM_UPLOAD = "ecpm_upload";

    private static final EcpmUploadTask INSTANCE = new EcpmUploadTask();

    public static EcpmUploadTask getInstance() {
        return INSTANCE;
    }

    private final List<AbstractAd> pendingAds = new ArrayList<>();
    private boolean started;

    private EcpmUploadTask() {
    }

    /**
     * Starts uploading; impressions seen before the start are resolved now.
     */
    public void start() {
        synchronized (this) {
            started = true;
        }
        flush();
    }

    /**
     * Keeps an impression whose eCPM is not known yet, until the next flush.
     */
    public synchronized void addEvent(@NonNull String placementId, @NonNull AbstractAd ad) {
        if (!pendingAds.contains(ad)) {
            pendingAds.add(ad);
        }
    }

    /**
     * Resolves the waiting impressions again against the current config; those still without an
     * eCPM wait for the next flush.
     */
    public void flush() {
        List<AbstractAd> ads;
        synchronized (this) {
            if (!started || pendingAds.isEmpty()) {
                return;
            }
            ads = new ArrayList<>(pendingAds);
            pendingAds.clear();
        }
        for (AbstractAd ad : ads) {
            EcpmReporter.resolveAndUploadEcpm(ad);
        }
    }

    /**
     * Sends one impression with its eCPM to the ad-log server.
     */
    public void uploadEcpm(@NonNull String placementId, @NonNull AbstractAd ad) {
        EcpmEventBean bean = EcpmEventBean.from(ad);
        HashMap<String, String> params = AdParams.getBasicParams();
        params.put("ad_style", bean.getAd_style());
        params.put("ad_platform", bean.getAd_platform());
        params.put("ad_amber_app_id", bean.getAd_amber_app_id());
        params.put("ad_unit_id", bean.getAd_unit_id());
        params.put("ad_placement_id", bean.getAd_placement_id());
        params.put("ad_event_time", String.valueOf(bean.getAd_event_time()));
        params.put("ad_step", bean.getAd_step());
        params.put("ad_load_method", bean.getAd_load_method());
        params.put("ad_ecpm", String.valueOf(bean.getEcpm()));
        EventTracker.getInstance().logEventInternal(GlobalConfig.getInstance().getGlobalContext(), 32, EVENT_ECPM_UPLOAD, params);
    }

    /**
     * One ad impression with its eCPM, as the eCPM events report it.
     */
    public static class EcpmEventBean {
        private String ad_style;
        private String ad_platform;
        private String ad_amber_app_id;
        private String ad_unit_id;
        private String ad_placement_id;
        private long ad_event_time;
        private String ad_step;
        private String ad_load_method;
        private double ecpm;

        public static EcpmEventBean from(@NonNull AbstractAd ad) {
            EcpmEventBean bean = new EcpmEventBean();
            bean.ad_style = ad.getAdSourceId();
            bean.ad_platform = String.valueOf(ad.getAdPlatformId());
            bean.ad_amber_app_id = ad.getAdPlatformName();
            bean.ad_unit_id = ad.getAdPlatformKey();
            bean.ad_placement_id = ad.getAdTypeName();
            bean.ad_event_time = System.currentTimeMillis();
            bean.ad_step = String.valueOf(ad.getAdStep());
            bean.ad_load_method = String.valueOf(ad.getAdPriority());
            bean.ecpm = ad.getEcpm();
            return bean;
        }

        public String getAd_style() {
            return ad_style;
        }

        public String getAd_platform() {
            return ad_platform;
        }

        public String getAd_amber_app_id() {
            return ad_amber_app_id;
        }

        public String getAd_unit_id() {
            return ad_unit_id;
        }

        public String getAd_placement_id() {
            return ad_placement_id;
        }

        public long getAd_event_time() {
            return ad_event_time;
        }

        public String getAd_step() {
            return ad_step;
        }

        public String getAd_load_method() {
            return ad_load_method;
        }

        public double getEcpm() {
            return ecpm;
        }
    }
}
