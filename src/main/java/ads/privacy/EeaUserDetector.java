package ads.privacy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells whether the user is in the European Economic Area (GDPR applies). The answer is worked out
 * once, from the SIM, the network or else the locale country, and kept in EeaPreferences.
 */
public final class EeaUserDetector {

    /**
     * EU members, EEA members and the UK, as ISO 3166 country codes.
     */
    public static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private EeaUserDetector() {
    }

    public static boolean isEeaUser(Context context) {
        int status = EeaPreferences.getEeaStatus(context);
        if (status == EeaPreferences.STATUS_UNKNOWN) {
            status = EEA_COUNTRIES.contains(getCountry(context))
                    ? EeaPreferences.STATUS_EEA : EeaPreferences.STATUS_NON_EEA;
            EeaPreferences.setEeaStatus(context, status);
        }
        return status == EeaPreferences.STATUS_EEA;
    }

    private static String getCountry(Context context) {
        String country = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                country = manager.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = manager.getNetworkCountryIso();
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
