/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The configuration the SDK initialises with: an ad unit, a log level and the mediated networks. */
public class SdkConfiguration {
    private final String adUnitId;
    private final MoPubLog.LogLevel logLevel;
    private final Set<String> additionalNetworks;
    private final Map<String, Map<String, String>> mediatedNetworkConfigurations;

    SdkConfiguration(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.logLevel = builder.logLevel;
        this.additionalNetworks = builder.additionalNetworks;
        this.mediatedNetworkConfigurations = builder.mediatedNetworkConfigurations;
    }

    /** Builds a SdkConfiguration. */
    public static class Builder {
        private final String adUnitId;
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;
        private final Set<String> additionalNetworks = new HashSet<>();
        private final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClassName) {
            additionalNetworks.add(adapterConfigurationClassName);
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClassName,
                                                        Map<String, String> configuration) {
            mediatedNetworkConfigurations.put(adapterConfigurationClassName, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
