package ads.location;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amber.lib.config.GlobalConfig;

import java.util.Locale;

/**
 * The user's country code (ISO 3166, upper case) for ad requests: the SIM's, else the network's,
 * else the locale's.
 */
public final class LocationCodeProvider {

    private static final LocationCodeProvider INSTANCE = new LocationCodeProvider();

    public static LocationCodeProvider getInstance() {
        return INSTANCE;
    }

    private LocationCodeProvider() {
    }

    public String getLocationCode() {
        String code = null;
        try {
            Context context = GlobalConfig.getInstance().getGlobalContext();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                code = manager.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = manager.getNetworkCountryIso();
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
