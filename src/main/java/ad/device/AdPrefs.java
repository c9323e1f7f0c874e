/*
 * Wraps the SDK's multi-process preference store with typed getters and setters for ad settings,
 * privacy flags and per-posid expiry values, and keeps some values in static fields so they are
 * not re-read on each call. Expiry lookups go from getExpireTime through getPosidExpireTime to
 * computeExpireMillis, which falls back from a stored per-posid value to a per-posid default and
 * then to the global cache time, and then never returns less than the posid minimum. parseConfig
 * fills the in-memory control ratios that shouldShowByRatio reads, so ratio checks return false
 * until a config holding a control array has been parsed.
 */
package ad.device;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.api.AdSdk;
import com.sdk.imp.internal.loader.MultiProcessPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.util.UserAgentUtils;
import ads.common.ThreadUtils;

public class AdPrefs {
    public static final String POSID_EXPIRE_TIME_SUFFIX = "_posid_expire_time";
    public static final String POSID_EXPIRE_DEF_TIME_SUFFIX = "_posid_expire_def_time";
    public static final String POSID_EXPIRE_MIN_TIME_SUFFIX = "_posid_expire_min_time";
    public static final String USER_AGENT_KEY = "uer_agent";
    public static final String PERSONALIZATION_ENABLED_KEY = "key_personalization_enabled";
    public static final String IS_EU_USER_KEY = "key_is_eu_user";
    public static final String GDPR_DIALOG_SHOWED_KEY = "key_gdpr_dialog_showed";
    public static final int PREPARE_WEB_VIEW_NEEDED = 1;
    public static final int PREPARE_WEB_VIEW_DONE = 2;
    public static final String NEED_PREPARE_WEB_VIEW_KEY = "key_need_prepare_web_view";
    public static final String AD_SHOWN_SUFFIX = "_ad_shown_";
    public static final String US_PRIVACY_KEY = "us_privacy";
    public static final String US_PRIVACY_DEFAULT = "1---";
    public static final String US_PRIVACY_OPTED_OUT = "1NYN";
    public static final String US_PRIVACY_NOT_OPTED_OUT = "1YNN";
    public static final String SCHEME_KEY = "scheme";
    public static final String HOST_KEY = "host";

    public static final String ADVERTISING_ID_KEY = "advertising_id";
    public static final String IMPRESSION_DELAYED_SECOND_KEY = "impression_delayed_second";
    public static final String IMPRESSION_HEIGHT_KEY = "impression_height";
    public static final String MARKET_CONFIG_PREFS = "market_config";
    public static final String RP_KEY = "key_rp";
    public static boolean initialized;
    public static final int DEFAULT_CACHE_TIME_SECONDS = 60 * 60;
    public static final int MIN_EXPIRE_SECONDS = 1800;
    public static final int ONE_HOUR_SECONDS = 60 * 60;
    public static final int ONE_MINUTE_SECONDS = 60;
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * Per-posid expiry in seconds; when this map is non-empty, getExpireTime reads it instead of
     * the stored preference.
     */
    public static Map<String, Long> posidExpireTimes; //posid: time-seconds
    /**
     * Global cache time in seconds, loaded lazily by getCacheTimeMillis; it stays 0 until the
     * first call.
     */
    public static int cacheTimeSeconds;
    public static String userAgentCache;
    /**
     * Percentage thresholds keyed by the posid as a string, filled only by parseConfig and read by
     * shouldShowByRatio.
     */
    public static Map<String, Long> controlRatios;    //posid=>ratio
    public static String oaidCache;
    public static String imeiCache;
    public static Map<String, Integer> posidIntCache;
    public static Map<String, Long> posidDefaultExpireTimes;
    public static Map<String, Integer> ratioCache;

    /**
     * Compares year and day-of-year in the default time zone, so two instants count as the same
     * day only by local calendar date, not by being less than 24 hours apart.
     */
    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) &&
                ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isEuUser(boolean defValue) {
        return getBoolean(IS_EU_USER_KEY, defValue);
    }

    public static boolean isGdprDialogShown(boolean defValue) {
        return getBoolean(GDPR_DIALOG_SHOWED_KEY, defValue);
    }

    public static boolean isPersonalizationEnabled(boolean defValue) {
        return getBoolean(PERSONALIZATION_ENABLED_KEY, defValue);
    }

    public static String getString(String key, String defValue) {
        return MultiProcessPreferences.getInstance(AdSdk.getContext()).getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return MultiProcessPreferences.getInstance(AdSdk.getContext()).getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return MultiProcessPreferences.getInstance(AdSdk.getContext()).getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return MultiProcessPreferences.getInstance(AdSdk.getContext()).getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        MultiProcessPreferences.getInstance(AdSdk.getContext()).putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        MultiProcessPreferences.getInstance(AdSdk.getContext()).putInt(key, value);
    }

    public static void putLong(String key, long value) { MultiProcessPreferences.getInstance(AdSdk.getContext()).putLong(key, value); }

    /**
     * Stores "rp" only when it is non-empty, so an empty value keeps the earlier one. Control
     * entries are merged into the existing map without clearing it: a posid missing from a new
     * config keeps its old ratio, and a duplicate posid in one array ends with the last entry's
     * value.
     */
    public static void parseConfig(JSONObject info) {
        String rp = info.optString("rp");
        if (!TextUtils.isEmpty(rp)) {
            putString(RP_KEY, rp);
        }

        final JSONArray control = info.optJSONArray("control");

        if (control != null && control.length() != 0) {
            if (controlRatios == null) {
                controlRatios = new HashMap<>();
            }

            for (int i = 0; i < control.length(); i++) {
                JSONObject singleControl = control.optJSONObject(i);
                if (singleControl == null) continue;

                // optInt returns 0 for a missing or non-numeric field, so such entries are stored
                // under the key "0".
                final int posidKey = singleControl.optInt("posid");
                final long ratioVal = singleControl.optInt("ratio");
                controlRatios.put(String.valueOf(posidKey), ratioVal);
            }
        }
    }

    public static void putString(String key, String value) {
        MultiProcessPreferences.getInstance(AdSdk.getContext()).putString(key, value);
    }

    public static String getUsPrivacy() {
        return getString(US_PRIVACY_KEY, US_PRIVACY_DEFAULT);
    }

    /**
     * Get posid
     * default expire time in seconds
     *
     * @param posid
     * @return default value
     */
    public static long getPosidDefaultExpireTime(String posid) {
        // Stored in seconds; when nothing is stored for the posid, it falls back to 3600.
        return getLong(posid + POSID_EXPIRE_DEF_TIME_SUFFIX, DEFAULT_CACHE_TIME_SECONDS);
    }

    /**
     * apply() writes in the background on API levels above 8, while commit() blocks until the
     * write finishes.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * A non-positive millis means no stored value. Example: stored 0 leads to the per-posid
     * default of 3600 s, giving 3600000 ms, which beats the 1800000 ms minimum. A stored 600 s
     * gives 600000 ms, which is raised to 1800000.
     */
    public static long computeExpireMillis(String posid, long millis) {
        if (millis <= 0) {
            millis = getPosidDefaultExpireTime(String.valueOf(posid)) * 1000;
            if (millis <= 0) {
                millis = getCacheTimeMillis();
            }
        }

        // Both sides are in milliseconds because the stored minimum is in seconds and is
        // multiplied by 1000.
        return Math.max(getPosidMinExpireTime(posid) * 1000, millis);
    }

    /**
     * Get posid
     * TTL value
     *
     * @param posid
     * @return TTL value
     */
    public static long getPosidExpireTime(String posid) {
        // The stored value is in seconds; 0 means unset, and computeExpireMillis then applies the
        // fallbacks.
        long expireTime = getLong(posid + POSID_EXPIRE_TIME_SUFFIX, 0);
        //millis
        return computeExpireMillis(posid, expireTime * 1000);
    }

    public static void setPosidDefaultExpireTime(String posid, long expireSeconds) {
        // Values under 1800 seconds or an empty posid are ignored. The write is skipped when the
        // value equals what getLong already returns, so writing 3600 to an absent key stores
        // nothing, because reads already default to 3600.
        if (!TextUtils.isEmpty(posid) && expireSeconds >= MIN_EXPIRE_SECONDS) {
            final String key = posid + POSID_EXPIRE_DEF_TIME_SUFFIX;
            if (getLong(key, DEFAULT_CACHE_TIME_SECONDS) != expireSeconds) {
                putLong(key, expireSeconds);
            }
        }
    }

    /**
     * Whether the posid passes its control ratio
     *
     * @param posid: ad ID
     */
    public static boolean shouldShowByRatio(String posid) {
        // With no parsed control config, or no entry for this posid, the posid fails the check.
        if (controlRatios == null || controlRatios.size() == 0) {
            return false;
        }
        Long ratio = controlRatios.get(posid);
        if (ratio == null) {
            return false;
        }
        Random rd = new Random();
        // The draw is 0 to 99 inclusive and passes when it is at most ratio. Example: ratio 30
        // passes on draws 0 to 30.
        int random = rd.nextInt(100);
        return random <= ratio;
    }

    public static String getRp() {
        return getString(RP_KEY, "");
    }

    /**
     * Get default cache time, unit: mills
     *
     * @return default period
     */
    public static int getCacheTimeMillis() {
        // The config string is read only while the cached value is under the 1800 s floor. After
        // one call the value is either a valid config or 3600, so later calls reuse it. Example:
        // "cache_time" of "900" is too small and becomes 3600, giving 3600000 ms.
        if (cacheTimeSeconds < MIN_EXPIRE_SECONDS) {
            cacheTimeSeconds = parseIntOrDefault(getString("cache_time", ""));

            if (cacheTimeSeconds < MIN_EXPIRE_SECONDS) {
                cacheTimeSeconds = DEFAULT_CACHE_TIME_SECONDS;
            }
        }

        return cacheTimeSeconds * 1000;
    }

    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgentCache)) {
            return userAgentCache;
        }

        // Loading runs on a background thread so the caller is not blocked. Until the cache is
        // filled, the system http.agent property is returned instead.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                initUserAgent();
            }
        });
        return System.getProperties().getProperty("http.agent");
    }

    /**
     * Loads the stored user agent, fetching and storing it when missing,
     * falling back to the system http.agent.
     */
    public static void initUserAgent() {
        // Any non-null cache, even an empty one, stops a second load.
        if (userAgentCache != null) {
            return;
        }

        try {
            userAgentCache = getString(USER_AGENT_KEY, "");
            if (TextUtils.isEmpty(userAgentCache)) {
                // Fetched only when no stored value exists, then stored so later processes and
                // launches read it directly.
                userAgentCache = UserAgentUtils.getUserAgent(AdSdk.getContext());
                putString(USER_AGENT_KEY, userAgentCache);
            }
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }

        // Runs after the try block, so a failure in the fetch or the store still leaves the system
        // property as the value.
        if (TextUtils.isEmpty(userAgentCache)) {
            userAgentCache = System.getProperties().getProperty("http.agent");
        }
    }

    /**
     * Advertising ID
     */
    public static String getAdvertisingId() {
        return getString(ADVERTISING_ID_KEY, "");
    }

    public static void setAdvertisingId(String advertisingId) {
        putString(ADVERTISING_ID_KEY, advertisingId);
    }

    public static void setUsPrivacy(String usPrivacy) {
        putString(US_PRIVACY_KEY, usPrivacy);
    }

    public static void setGdprDialogShown(boolean shown) {
        putBoolean(GDPR_DIALOG_SHOWED_KEY, shown);
    }

    public static void setEuUser(boolean isEu) {
        putBoolean(IS_EU_USER_KEY, isEu);
    }

    public static void setPersonalizationEnabled(boolean enabled) {
        putBoolean(PERSONALIZATION_ENABLED_KEY, enabled);
    }

    /**
     * Returns the in-memory field rather than a preference; it is null until something assigns it.
     */
    public static String getImei() {
        return imeiCache;
    }

    public static boolean shouldPrepareWebView(String posid) {
        // The key is the flag key with the posid appended. A missing key counts as needed, so only
        // a stored value of 2 skips preparation.
        int flag = getInt(NEED_PREPARE_WEB_VIEW_KEY + posid, PREPARE_WEB_VIEW_NEEDED);
        return !(flag == PREPARE_WEB_VIEW_DONE);
    }

    public static String getOaid() {
        return oaidCache;
    }

    public static String getScheme() {
        return getString(SCHEME_KEY, "");
    }

    /**
     * Expiration time of a posid in millis
     *
     * @param posid
     * @return
     */
    public static long getExpireTime(String posid) {
        // An empty posid gets one hour, 3600000 ms, without any lookup.
        if (TextUtils.isEmpty(posid)) {
            return ONE_HOUR_SECONDS * 1000L;
        }
        long millis;
        if (posidExpireTimes == null || posidExpireTimes.size() == 0) {
            millis = getPosidExpireTime(posid);
            //millis
        } else {
            Long expireTimeSeconds = posidExpireTimes.get(posid);
            // A posid missing from the in-memory map counts as 0, so computeExpireMillis applies
            // the same fallbacks as for an unset preference.
            millis = expireTimeSeconds == null ? 0 : expireTimeSeconds * 1000;
            millis = computeExpireMillis(posid, millis);
        }

        return millis;
    }

    public static int getAdShownCount(int interval, long now) {
        // The key joins interval, suffix and the now value, so each distinct now has its own
        // counter. Example: interval 1 and now 5 use key "1_ad_shown_5".
        return getInt(interval + AD_SHOWN_SUFFIX + now, 0);
    }

    public static void incrementAdShown(int interval, long now) {
        int count = getAdShownCount(interval, now);
        // Reads the count and writes it back plus one, starting from 0 when the key is absent.
        putInt(interval + AD_SHOWN_SUFFIX + now, ++count);
    }

    public static void resetAdShown(int interval, long now) {
        putInt(interval + AD_SHOWN_SUFFIX + now, 0);
    }

    public static int getImpressionDelayedSecond(int def) {
        return getInt(IMPRESSION_DELAYED_SECOND_KEY, def);
    }

    public static int getImpressionHeight(int def) {
        return getInt(IMPRESSION_HEIGHT_KEY, def);
    }

    /**
     * Minimum expire time of a posid in seconds, 1800 by default.
     */
    public static long getPosidMinExpireTime(String posid) {
        // Stored in seconds. computeExpireMillis multiplies it by 1000 and uses it as the lower
        // bound for every expiry.
        return getLong(posid + POSID_EXPIRE_MIN_TIME_SUFFIX, MIN_EXPIRE_SECONDS);
    }

    /**
     * @param value
     * @return -1 非数字
     */
    public static int parseIntOrDefault(String value) {
        // Digit-only strings are parsed. Empty strings and strings with a sign or other characters
        // return -1, which getCacheTimeMillis treats as below the floor.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return -1;
    }
}
