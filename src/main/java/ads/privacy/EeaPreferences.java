/*
 * Stores an EEA status as an int in private shared preferences. The status is unknown, EEA or
 * non-EEA, and an absent entry reads as STATUS_UNKNOWN.
 */
package ads.privacy;

import android.content.Context;

/**
 * 记录是否是EEA用户的状态
 */
public class EeaPreferences {

    public static final int STATUS_UNKNOWN = 0x0;
    public static final int STATUS_EEA = 0x1;
    public static final int STATUS_NON_EEA = 0x2;

    public static final String PREFERENCE_NAME = "_ads_lib_eea_user_preference";
    public static final String KEY_IS_EEA_USER = "_is_eea_user";

    public static int getEeaStatus(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_IS_EEA_USER, STATUS_UNKNOWN);
    }

    /**
     * Stores any int as given, without checking it against the three status constants, and writes
     * with apply().
     */
    public static void setEeaStatus(Context context, int status) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_IS_EEA_USER, status)
                .apply();
    }
}
