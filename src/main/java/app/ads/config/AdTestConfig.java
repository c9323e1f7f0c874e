package app.ads.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;

import ad.common.AdLogger;

/**
 * There are some test ads related global configuration in this class.
 */
public class AdTestConfig {
    private static final String TAG = AdTestConfig.class.getSimpleName();

    /**
     * Broadcast action that carries the global test configuration.
     */
    public static final String ACTION_GLOBAL_CONFIG = "com.lanbelor.ads.test.global_configuration";

    /**
     * Extra flag of the global configuration; true disables the ads cache.
     */
    public static final String EXTRA_DISABLE_ADS_CACHE = "disable_ads_cache";

    private static final AdTestConfig INSTANCE = new AdTestConfig();

    private boolean disableAdsCache;

    public static AdTestConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Register the configuration receiver, only register once in this method.
     */
    public synchronized void registerConfigReceiver() {
        // The flag is set under the lock before registering, so repeated or concurrent calls add
        // only one receiver. If getting the context or registering throws, the flag stays true and
        // later calls do not retry.
        if (!receiverRegistered) {
            receiverRegistered = true;
            final IntentFilter filter = new IntentFilter(ACTION_GLOBAL_CONFIG);
            final Context context = GlobalConfig.getInstance().getGlobalContext();
            // The receiver is attached to the global context and never unregistered, so it stays
            // active for the life of the process.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without the extra leaves the current value unchanged instead of
                    // resetting it to false.
                    if (intent != null && ACTION_GLOBAL_CONFIG.equals(intent.getAction()) && intent.hasExtra(EXTRA_DISABLE_ADS_CACHE)) {
                        disableAdsCache = intent.getBooleanExtra(EXTRA_DISABLE_ADS_CACHE, false);
                        AdLogger.info(TAG + "=>isDisableAdsCacheMode:" + disableAdsCache);
                    }
                }
            }, filter);
        }
    }

    /**
     * Whether need global disable ads cache.
     *
     * @return The value of the switch refers to the global configuration.
     */
    public boolean isDisableAdsCacheActive() {
        // Only disable ads cache in test mode.
        return AmberAdSdk.getInstance().isTestAd() && disableAdsCache;
    }

    private volatile boolean receiverRegistered;
}
