/*
 * Holds preference key names and reads and writes two values in the SharedPreferences file
 * PREFS_FILE_NAME, apart from the MMKV stores. A missing first-open group reads as -1, so
 * isGroupZero, isGroupOne and isGroupTwo all return false until setFirstOpenGroup runs.
 */
package app.prefs;

import android.content.Context;

public class PrefsKeys {
	public static final String SEND_FCM_EVENT_KEY = "send_fcm_event";

	public static final String PREFS_FILE_NAME = "pomelofile";
	public static final String TEST_FCM_GROUP_KEY = "test_fcm_group";
	public static final String SURVEY_ITEM_SHOW_KEY = "survey_item_show";
	public static final String REMOTE_CONFIG_SURVEY_SHOW_KEY = "remote_config_survey_show";


	public static int getFirstOpenGroup(Context context) {
		return context
				.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
				.getInt("first_open_group_141", -1);
	}

	public static boolean isFcmEventEnabled(Context context) {
		return context
				.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(SEND_FCM_EVENT_KEY, false);
	}

	public static boolean isGroupZero(Context context) {
		return getFirstOpenGroup(context) == 0;
	}

	public static boolean isGroupOne(Context context) {
		return getFirstOpenGroup(context) == 1;
	}

	public static boolean isGroupTwo(Context context) {
		return getFirstOpenGroup(context) == 2;
	}

	/**
	 * apply writes in the background and returns nothing. setFcmEventEnabled uses commit, which
	 * writes synchronously and returns whether it succeeded.
	 */
	public static void setFirstOpenGroup(Context context, int group) {
		context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
				.edit()
				.putInt("first_open_group_141", group)
				.apply();
	}

	public static boolean setFcmEventEnabled(Context context, boolean enabled) {
		return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(SEND_FCM_EVENT_KEY, enabled)
				.commit();
	}
}
