/*
 * Builds a minimal AdInfo from a package name and resource type and sends one event with it
 * through AdEventReporter.reportEventFull. The two shorter overloads each pass null for the
 * missing arguments (and 0 for macPr) and delegate down to the nine-argument version.
 */
package com.sdk.api;

import ad.report.AdEventReporter;
import ad.device.AdInfo;

import java.util.Map;

/**
 * 事件上报。
 */

public class ExternalReport {

    /**
     * 发送事件
     *
     * @param event        事件
     * @param pkg          包名
     * @param resType      广告类型
     * @param info         事件附加信息。
     * @param featureStr   事件附加信息
     */
    public static void report(final String event, final String pkg,
                              final int resType, String info, String featureStr) {
        report(event, pkg, resType, info, featureStr, null);
    }

    public static void report(final String event, final String pkg,
                              final int resType, String info, String featureStr,
                              Map<String, String> extraData) {
        report(event, pkg, resType, info, featureStr, extraData, null, null, 0);
    }

    public static void report(final String event, final String pkg,
                              final int resType, String info, String featureStr,
                              Map<String, String> extraData,
                              String streamId, String pr, int macPr) {
        // The AdInfo is reset with initEmpty before only resType and pkg are set, so the reported
        // ad carries just those two caller values; info, featureStr, extraData, streamId, pr and
        // macPr go straight to the reporter.
        AdInfo ad = new AdInfo();
        ad.initEmpty("");
        ad.setResType(resType);
        ad.setPkg(pkg);
        AdEventReporter.reportEventFull(event, ad, info, featureStr, extraData,
                streamId, pr, macPr);
    }



}
