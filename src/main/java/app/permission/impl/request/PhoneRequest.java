package app.permission.impl.request;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneRequest extends GroupRequest {

    public PhoneRequest() {
        super(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    @Override
    @SuppressWarnings({"deprecation", "HardwareIds", "MissingPermission"})
    boolean tryAccess(Context context) throws Throwable {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without telephony has nothing to block; a blocked read throws.
        if (manager != null) {
            manager.getDeviceId();
        }
        return true;
    }
}
