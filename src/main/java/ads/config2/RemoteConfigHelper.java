/*
 * Wraps the Firebase Remote Config singleton with a six-hour refresh window. getConfig and
 * getString2 first call fetchIfNeeded, then return the shared instance. fetchIfNeeded starts
 * fetchAndActivate only when the last successful fetch is stale and the fetching flag is clear.
 * getRemoteConfig applies the minimum fetch interval settings once, under a class lock. After a
 * successful fetch, the event "remoteconfig_arrive_tag" is logged once, and only if that key reads
 * "true" and AdValueStorage has not yet marked it reported.
 */
package ads.config2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ads.uac3.value.AdValueStorage;
import ads.uac3.value.Uac3EventHelper;

public class RemoteConfigHelper {
    public static final String TAG = "RemoteConfig";
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours. Divided by 1000, the same value
     * becomes the 21,600-second minimum fetch interval given to Firebase.
     */
    public static final long FETCH_INTERVAL_MS = 6 * 60 * 60 * 1000L;

    /**
     * Starts at 0, so the first isCacheValid call returns false and forces a fetch. It is set only
     * on success, so a failed fetch is retried on the next call.
     */
    public static volatile long lastFetchTime = 0;
    /**
     * Set before the fetch starts and cleared in the completion listener whether the fetch
     * succeeds or fails.
     */
    public static volatile boolean fetching = false;

    public static boolean settingsApplied = false;


    /**
     * For example, a fetch five hours ago gives 18,000,000 < 21,600,000, which is valid. Seven
     * hours ago is not.
     */
    public static boolean isCacheValid() {
        return System.currentTimeMillis() - lastFetchTime < FETCH_INTERVAL_MS;
    }

    public static FirebaseRemoteConfig getConfig() {
        fetchIfNeeded();
        return getRemoteConfig();
    }

    public static FirebaseRemoteConfig getRemoteConfig(){
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Lock-free fast path once settings have been applied; the second check inside the lock
        // stops two threads from both applying them.
        if (settingsApplied) return remoteConfig;
        synchronized (RemoteConfigHelper.class) {
            if (!settingsApplied) {
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_MS / 1000)
                        .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
                settingsApplied = true;
            }
        }

        return remoteConfig;
    }

    public static String getString2(String key) {
        return getConfig().getString(key);
    }

    public static void fetchIfNeeded() {
        if (isCacheValid()) {
            return;
        }
        if (fetching) {
            return;
        }
        fetching = true;

        // Inside the listener, getString2 calls getConfig and so fetchIfNeeded again.
        // lastFetchTime has just been updated, so that nested call returns without starting
        // another fetch.
        getRemoteConfig().fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                lastFetchTime = System.currentTimeMillis();

                if ("true".equals(getString2("remoteconfig_arrive_tag"))
                        && !AdValueStorage.getInstance().isReported("remoteconfig_arrive_tag")) {

                    AdValueStorage.getInstance().markReported("remoteconfig_arrive_tag");
                    Uac3EventHelper.logEvent("remoteconfig_arrive_tag");
                }
            }
            fetching = false;
        });
    }
}
