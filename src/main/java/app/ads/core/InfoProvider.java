package app.ads.core;

import androidx.annotation.NonNull;

import ads.analytics.AdEventReporter;

/**
 * 返回广告事件上报信息提供者
 */
public interface InfoProvider {
    /**
     * 返回广告事件上报信息提供者
     */
    @NonNull
    AdEventReporter getInfo();
}
