/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), a service that is not
 * used here. It has only the members that the app calls. The Remote Config backend cannot be
 * reached, so a fetch fails as it does on a device that is offline, and every key reads as the
 * SDK's static default: "" for a string, false for a boolean.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Remote Config of the default app: its settings; no value is ever activated. */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;

    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches and activates the values; the backend cannot be reached, so the task fails. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new Exception("Remote Config fetch failed: the backend cannot be reached."));
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }

    public boolean getBoolean(String key) {
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }
}
