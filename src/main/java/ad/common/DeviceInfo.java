/*
 * Supplies device and app identifiers: the advertising id gated by consent, the device id, the
 * Firebase instance id and the Firebase Analytics app instance id. The two Firebase values live in
 * static fields. fetchAppInstanceId loads the app instance id from AdPreferences or requests it
 * asynchronously, and readers see null until one of these succeeds.
 */
package ad.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.device.DeviceId;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import ads.privacy.PrivacyConsent;
import ads.manager.factory.AdPreferences;

public class DeviceInfo {

    public static String firebaseId;

    public static String appInstanceId;

    public static String getAppInstanceId() {
        return appInstanceId;
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static String setAppInstanceId(String s) {
        appInstanceId = s;
        return s;
    }

    @Nullable
    public static String getAdId(Context context) {
        // Null whenever PrivacyConsent does not allow data collection.
        if (PrivacyConsent.isDataCollectionAllowed(context)) {
            return DeviceId.getDeviceAdID(context);
        } else {
            return null;
        }
    }


    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        return DeviceId.getDeviceId(context);
    }

    @NonNull
    public static synchronized String getAppInstanceIdSafe() {
        // Reads the same field as getAppInstanceId but gives "" while the id is unknown.
        return appInstanceId == null ? "" : appInstanceId;
    }

    /**
     * @return Firebase Instance ID。
     */
    @NonNull
    public static synchronized String getFirebaseId() {
        // Loaded lazily and cached; an empty cached value makes the next call try again. Any
        // throwable is swallowed and null becomes "", so the result is never null.
        if (TextUtils.isEmpty(firebaseId)) {
            try {
                firebaseId = FirebaseInstanceId.getInstance().getId();
            } catch (Throwable ignored) {
            }
            if (firebaseId == null) {
                firebaseId = "";
            }
        }
        return firebaseId;
    }

    /**
     * The stored id is first copied from AdPreferences into appInstanceId, even when empty, and
     * only an empty value leads to a FirebaseAnalytics request whose answer arrives later on the
     * success listener.
     */
    @SuppressLint("MissingPermission")
    public static void fetchAppInstanceId(final Context context) {

        // 同步firebaseId
        if(TextUtils.isEmpty(appInstanceId = AdPreferences.getFirebaseId(context))){
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
                        .getInstance(context);
                firebaseAnalytics.getAppInstanceId().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Empty answers are dropped, so neither the field nor the stored
                        // preference is overwritten with an empty id.
                        if (!TextUtils.isEmpty(s)) {
                            setAppInstanceId(s);
                            AdPreferences.saveFirebaseId(context, getAppInstanceId());
                        }
                    }
                });
            } catch (Exception ignore) {

            }
        }

    }


}
