package com.amber.lib.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.amber.lib.thread.ThreadDispatcher;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.UUID;

/**
 * Ids of this device. The device id is made once and kept in preferences, so it stays the same
 * for the install; the advertising id comes from Play services and is kept there as well.
 */
public final class DeviceId {

    private static final String PREFS = "_amber_lib_device_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_AD_ID = "ad_id";
    /** The ANDROID_ID that many old devices share; it identifies nothing. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static volatile boolean adIdRequested;

    private DeviceId() {
    }

    /**
     * The stable id of this device: its ANDROID_ID when it has a usable one, otherwise a random
     * UUID, made on the first call and stored.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId) || SHARED_ANDROID_ID.equals(androidId.toLowerCase(Locale.US))) {
                id = UUID.randomUUID().toString().replace("-", "");
            } else {
                id = androidId;
            }
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The advertising id, or "" while it is unknown. Play services may not be asked on the main
     * thread: there the stored id is returned and, once per process, a background thread asks
     * for it. Elsewhere Play services is asked at once.
     */
    public static String getDeviceAdID(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!adIdRequested) {
                adIdRequested = true;
                ThreadDispatcher.e(new Runnable() {
                    @Override
                    public void run() {
                        fetchAdId(app);
                    }
                });
            }
            return prefs(app).getString(KEY_AD_ID, "");
        }
        String id = fetchAdId(app);
        return id != null ? id : prefs(app).getString(KEY_AD_ID, "");
    }

    /**
     * Asks Play services for the advertising id and stores it; null when it cannot answer.
     */
    private static String fetchAdId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = info != null ? info.getId() : null;
            if (id != null) {
                prefs(context).edit().putString(KEY_AD_ID, id).apply();
            }
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
