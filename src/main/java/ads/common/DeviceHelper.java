/*
 * Static helpers that read device, locale, SIM, memory, storage, CPU and location facts, open URLs
 * or app packages through intents, check JSON schedule windows, and convert between hex text,
 * bytes and DES-encrypted data. Most device facts are cached in public static fields declared at
 * the end of the class: a getter fills its field the first time it finds it empty and returns the
 * cached value after that. Every intent launch goes through startActivitySafely. When the keyguard
 * is up and the SDK asks to delay landing pages, the intent is wrapped in a PendingIntent and
 * queued in pendingIntents. UnlockReceiver sends the queue on ACTION_USER_PRESENT, then clears it
 * and unregisters itself. The location getters depend on updateLocation, which also fills
 * lastAddress through reverseGeocode.
 */
package ads.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.api.AdSdk;
import com.sdk.utils.internal.PicksTransparentActivity;

import ad.device.AdInfo;
import ad.device.AdPrefs;
import ad.support.util.InstalledPackageCache;
import ad.support.util.TimeWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public final class DeviceHelper {

    /**
     * Package that openUrlPreferringChrome picks first when it is one of several handlers for a
     * URL.
     */
    public static final String CHROME_PACKAGE = "com.android.chrome";
    /**
     * Looked up by reflection in both getSystemProperty overloads; if the lookup fails they return
     * their fallback value.
     */
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    /**
     * Both encryptDes and decryptDes use this same transformation, so data encrypted by one can be
     * decrypted by the other with the same key text.
     */
    public static final String CIPHER_TRANSFORMATION = "DES/ECB/PKCS5Padding";
    /**
     * Launches waiting for unlock. queueIntentUntilUnlock and UnlockReceiver both lock on this
     * list, and it is emptied once every entry has been sent.
     */
    public static ArrayList<PendingIntent> pendingIntents = new ArrayList<>();
    /**
     * Each queued PendingIntent takes the next value through addAndGet(1), so the first gets
     * 666667. Distinct request codes keep the system from matching two queued launches to the same
     * PendingIntent.
     */
    public static AtomicInteger requestCode = new AtomicInteger(666666);
    /**
     * Null means no receiver is registered. It is set and cleared only inside the synchronized
     * register and unregister methods.
     */
    public static UnlockReceiver unlockReceiver = null;

    /**
     * Read and written only through getMode and setMode; this class gives its values no meaning.
     */
    public static int mode;

    /**
     * Maps one hex digit to 0..15 by testing against 'a', then 'A', then '0'. For example 'f'
     * gives 15, 'B' gives 11 and '7' gives 7. The mask keeps any input in range, so 'z' gives (25
     * + 10) & 15 = 3 rather than an error.
     */
    public static int hexCharToInt(char c) {
        if (c >= 'a') return (c - 'a' + 10) & 0x0f;
        if (c >= 'A') return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    /**
     * Divides by 2^30 and formats to one decimal place in the default locale, so 1610612736 bytes
     * gives "1.5", or "1,5" where a comma is the decimal mark.
     */
    public static String formatGigabytes(long sizeInBytes) {
        return String.format("%.1f", (float) sizeInBytes / (1024L * 1024L * 1024L));
    }

    /**
     * Prefers the locale from the context's current configuration. It falls back to the JVM
     * default when the context, its resources, the configuration or its locale is null, so the
     * result is never null.
     */
    public static Locale getLocale(Context context) {
        Locale locale = null;
        if (context == null) {
            locale = Locale.getDefault();
        } else {
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration config = resources.getConfiguration();
                if (config != null) locale = config.locale;
                if (locale == null) locale = Locale.getDefault();
            } else {
                locale = Locale.getDefault();
            }
        }

        return locale;
    }

    /**
     * Returns an empty string when the class, the method or the call fails.
     */
    public static String getSystemProperty(String propName) {
        String value = "";
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method get = c.getMethod("get", new Class[]{String.class});
            // The receiver is null because get is a static method.
            value = (String) get.invoke(null, new Object[]{propName});
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * The default is passed into the property lookup and is also returned if reflection fails, so
     * isMiui can spot an unset property by comparing against its sentinel.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method get = c.getMethod("get", new Class[]{String.class, String.class});
            value = (String) get.invoke(null, new Object[]{propName, defaultValue});
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * Appends a comma after every ABI, so {"arm64-v8a", "armeabi-v7a"} gives
     * "arm64-v8a,armeabi-v7a,". Before Lollipop only CPU_ABI and CPU_ABI2 are used, and an empty
     * CPU_ABI2 still adds its comma. The result is cached in cpuAbis.
     */
    public static String getCpuAbis() {
        if (TextUtils.isEmpty(cpuAbis)) {
            StringBuilder cpuAbisBuilder = new StringBuilder();
            String[] cpuAbiList;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpuAbiList = Build.SUPPORTED_ABIS;
            } else {
                cpuAbiList = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }

            for (String abi : cpuAbiList) {
                cpuAbisBuilder.append(abi).append(',');
            }

            cpuAbis = cpuAbisBuilder.toString();
        }

        return cpuAbis;
    }

    public static String getAppPackageName(Context context) {
        String result = "";
        try {
            // Any failure, including a null context, is caught and leaves the empty result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Resolves the label through the labelRes string resource. An app whose label is a literal
     * rather than a resource has labelRes 0, so getString throws and the method returns an empty
     * string.
     */
    public static String getAppLabel(Context context) {
        String result = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int stringId = packageInfo.applicationInfo.labelRes;
            result = context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns 0 when the package lookup fails, so callers cannot tell a failure from a real
     * version code of 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }

        return versionCode;
    }

    /**
     * Returns coordinates only when AdPrefs.isPersonalizationEnabled(true) is true. An empty
     * cached value triggers one updateLocation attempt, which can still leave it empty if there is
     * no fix or no permission.
     */
    public static String getLatitude(Context context) {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            if (TextUtils.isEmpty(latitude)) updateLocation(context);
            return latitude;
        }

        return "";
    }

    /**
     * Same gate and lazy refresh as getLatitude; one updateLocation call sets latitude and
     * longitude together.
     */
    public static String getLongitude(Context context) {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            if (TextUtils.isEmpty(longitude)) updateLocation(context);
            return longitude;
        }

        return "";
    }

    /**
     * Unlike the coordinate getters, the address getters are not gated by personalization. They
     * try updateLocation once when no address is cached and return an empty string if geocoding
     * still found none. The returned field can be null when the Address lacks it.
     */
    public static String getLocality(Context c) {
        if (lastAddress == null) {
            updateLocation(c);
            if (lastAddress == null) return "";
        }

        return lastAddress.getLocality();
    }

    /**
     * Same caching as getLocality, returning the admin-area field of the cached address.
     */
    public static String getAdminArea(Context c) {
        if (lastAddress == null) {
            updateLocation(c);
            if (lastAddress == null) return "";
        }

        return lastAddress.getAdminArea();
    }

    /**
     * Filled as a side effect of updateSimOperator, which sets the country code at the same time.
     * It stays null if the context is null or the operator string is shorter than five characters.
     */
    public static String getMobileNetworkCode(Context context) {
        if (TextUtils.isEmpty(mobileNetworkCode)) {
            updateSimOperator(context);
        }

        return mobileNetworkCode;
    }

    /**
     * Shares updateSimOperator with getMobileNetworkCode; a string of three or four characters
     * fills only this code.
     */
    public static String getMobileCountryCode(Context context) {
        if (TextUtils.isEmpty(mobileCountryCode)) {
            updateSimOperator(context);
        }

        return mobileCountryCode;
    }

    /**
     * Caches the raw operator name; a null context stores an empty string, so the lookup runs
     * again on the next call. When toUrlEncode is set, the value is encoded on each call but
     * stored unencoded, so "A&B" is returned as "A%26B".
     */
    public static String getSimOperatorName(Context context, boolean toUrlEncode) {
        if (TextUtils.isEmpty(simOperatorName)) {
            simOperatorName = "";

            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    simOperatorName = telephonyManager.getSimOperatorName();
                } catch (Exception ignored) {
                }
            }
        }

        if (toUrlEncode && !TextUtils.isEmpty(simOperatorName)) {
            try {
                return URLEncoder.encode(simOperatorName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return simOperatorName;
    }

    /**
     * Counts cpuN entries under /sys/devices/system/cpu using cpuDirFilter and caches a positive
     * count; API 10 and below are fixed at one core. If the directory cannot be listed, listFiles
     * returns null and the caught NullPointerException sets 0, so the count is tried again on the
     * next call.
     */
    public static int getCpuCount() {
        if (cpuCount > 0) return cpuCount;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            cpuCount = 1;
            return cpuCount;
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(cpuDirFilter);
            cpuCount = files.length;
        } catch (SecurityException se) {
            cpuCount = 0;
        } catch (NullPointerException npe) {
            cpuCount = 0;
        }

        return cpuCount;
    }

    /**
     * Recomputed on every call, unlike getTotalMemory, and empty if ActivityManager cannot be
     * reached.
     */
    public static String getAvailableMemory(Context context) {
        String result = "";
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            result = formatGigabytes(memoryInfo.availMem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Total RAM is computed once and cached in totalMemory; a failure leaves it empty, so the next
     * call tries again.
     */
    public static String getTotalMemory(Context context) {
        if (TextUtils.isEmpty(totalMemory)) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                totalMemory = formatGigabytes(memoryInfo.totalMem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return totalMemory;
    }

    /**
     * Available blocks times block size on the data partition. Below API 18 the long-returning
     * StatFs methods are not called, so the result stays empty.
     */
    public static String getAvailableStorage() {
        String result = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                result = formatGigabytes(bytesAvailable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Cached after the first success, with the same API 18 requirement as getAvailableStorage.
     */
    public static String getTotalStorage() {
        if (TextUtils.isEmpty(totalStorage)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                    long bytesTotal = stat.getBlockCountLong() * stat.getBlockSizeLong();
                    totalStorage = formatGigabytes(bytesTotal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return totalStorage;
    }

    /**
     * Scans /proc/cpuinfo for the first line whose key is Hardware and caches its value. If no
     * such line exists, hardware stays empty and the file is read again on the next call.
     */
    public static String getHardware() {
        if (TextUtils.isEmpty(hardware)) {
            BufferedReader bufferedReader = null;
            try {
                String line;
                FileReader fileReader = new FileReader("/proc/cpuinfo");
                bufferedReader = new BufferedReader(fileReader);
                while ((line = bufferedReader.readLine()) != null) {
                    // Splits at the first colon plus the whitespace after it, so "Hardware\t: ABC"
                    // gives ["Hardware\t", "ABC"], and the trimmed key matches. The limit of 2
                    // keeps any later colons inside the value.
                    String[] args = line.split(":\\s+", 2);
                    if (args.length >= 2 && "Hardware".equals(args[0].trim())) {
                        hardware = args[1];
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the file even after a read error; any failure
                    // while closing is swallowed.
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return hardware;
    }

    /**
     * getLocale never returns null, so this yields the locale's language code, such as "en".
     */
    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        return (locale != null ? locale.getLanguage() : null);
    }

    /**
     * Yields the region code, such as "US", or an empty string for a locale without a country.
     */
    public static String getCountry(Context context) {
        Locale locale = getLocale(context);
        return (locale != null ? locale.getCountry() : null);
    }

    /**
     * Reads the last known GPS fix only when both fine and coarse location are granted; it does
     * not request a new fix. Coordinates are stored as decimal strings through concatenation, and
     * the same fix is then reverse geocoded. With no fix, earlier values stay, and any exception
     * is swallowed.
     */
    @SuppressLint("MissingPermission")
    public static void updateLocation(Context context) {
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";

                    reverseGeocode(location, context);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Splits the numeric operator string into the first three characters as the country code and
     * the next two as the network code, so "46001" gives "460" and "01". An empty string leaves
     * earlier values alone; only a thrown exception resets both to empty.
     */
    public static void updateSimOperator(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            boolean isParamsSuccess = true;
            try {
                String simOperator = telephonyManager.getSimOperator();
                if (!TextUtils.isEmpty(simOperator)) {
                    if (simOperator.length() >= 3) mobileCountryCode = simOperator.substring(0, 3);
                    if (simOperator.length() >= 5) mobileNetworkCode = simOperator.substring(3, 5);
                }
            } catch (Exception ignored) {
                isParamsSuccess = false;
            }

            if (!isParamsSuccess) {
                mobileCountryCode = "";
                mobileNetworkCode = "";
            }
        }
    }

    /**
     * Asks the platform Geocoder for at most one address and caches it; an empty result keeps the
     * previous address. getFromLocation is a blocking lookup, so the calling thread waits for it.
     */
    public static void reverseGeocode(Location location, Context context) {
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (!list.isEmpty()) {
                    lastAddress = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null and whitespace-only strings are rejected first because TextUtils.isDigitsOnly returns
     * true for an empty string. " 12" passes the trim test but fails the digit check because of
     * the space.
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str.trim())) return false;

        return TextUtils.isDigitsOnly(str);
    }

    /**
     * A case-sensitive prefix check: http and https Play Store web URLs, or any market: URI.
     */
    public static boolean isPlayStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("https://play.google.com")
                || url.startsWith("http://play.google.com")
                || url.startsWith("market:");
    }

    /**
     * Asks the shared InstalledPackageCache first, passing true for its flag only above API 20. A
     * null or empty cached list falls back to a direct PackageManager lookup, where an exception
     * means not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstall = false;
        if (context != null && packageName != null) {
            List<String> packages = InstalledPackageCache.getInstance().getPackageNames(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH);
            if (packages != null && packages.size() > 0) {
                return packages.contains(packageName);
            }

            PackageManager localPackageManager = context.getPackageManager();
            try {
                localPackageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
                isInstall = true;
            } catch (Exception ignored) {
            }
        }

        return isInstall;
    }

    /**
     * Same as the two-argument check, except the caller chooses the cache flag; openUrlInPackage
     * passes true.
     */
    public static boolean isPackageInstalled(Context context, String packageName, boolean disableSystemPackages) {
        boolean isInstall = false;
        if (context != null && packageName != null) {
            List<String> packages = InstalledPackageCache.getInstance().getPackageNames(disableSystemPackages);
            if (packages != null && packages.size() > 0) {
                return packages.contains(packageName);
            }

            PackageManager localPackageManager = context.getPackageManager();
            try {
                localPackageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
                isInstall = true;
            } catch (Exception ignored) {
            }
        }

        return isInstall;
    }

    /**
     * True when the property in MIUI_FLAG has any value other than the sentinel. The sentinel
     * comes back both when the property is unset and when reflection fails.
     */
    public static boolean isMiui() {
        final String MIUI_FLAG = "ro.miui.ui.version.name";
        return !getSystemProperty(MIUI_FLAG, "UNKNOWN").equals("UNKNOWN");
    }

    /**
     * Checks both flags, so a system app that has been updated still counts as a system app.
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Parses the key text as hex. DESKeySpec needs at least 8 bytes, so fewer than 16 hex digits
     * makes it throw.
     */
    public static Key createDesKey(String key) throws Exception {
        byte[] keyBytes = hexToBytes(key);
        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }

    /**
     * Resolves the launch intent through the SDK's application context but launches with the
     * caller's context, so an Activity caller skips the new-task flags. If the package has no
     * launch intent, or the lookup throws, nothing is launched.
     */
    public static void launchPackage(Context context, String packageName) {
        Context appContext = AdSdk.getContext();
        PackageManager packageManager = appContext.getPackageManager();
        Intent launchIntent = null;
        try {
            launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }
        if (launchIntent != null) {
            startActivitySafely(context, launchIntent);
        }
    }

    /**
     * An empty URL launches defaultPackageName instead and returns true whether or not that launch
     * happens. Otherwise it returns startActivitySafely's result.
     */
    public static boolean openUrl(Context context, String defaultPackageName, String url) {
        if (TextUtils.isEmpty(url)) {
            launchPackage(context, defaultPackageName);
            return true;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return startActivitySafely(context, intent);
    }

    /**
     * With several default handlers, Chrome wins if present; otherwise the last system app seen,
     * or else the first handler, is pinned with setPackage. For example, handlers [A user, B
     * system, C system] pick C. One handler gets the unpinned intent, and none returns false. A
     * true result means a handler existed, not that the launch succeeded.
     */
    public static boolean openUrlPreferringChrome(Context context, String url) {
        boolean result = true;
        if (TextUtils.isEmpty(url)) return false;

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        String defaultPackage = "";
        String commonPackage = "";
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.size() > 1) {
            /* if chrome app exists, open in chrome */
            for (ResolveInfo info : resolveInfo) {
                if (CHROME_PACKAGE.equals(info.activityInfo.packageName)) {
                    defaultPackage = info.activityInfo.packageName;
                    break;
                }

                if (isSystemApp(info.activityInfo.applicationInfo)) {
                    commonPackage = info.activityInfo.packageName;
                }
            }

            /* else open in a system app, or in the first match */
            if (TextUtils.isEmpty(defaultPackage)) {
                if (TextUtils.isEmpty(commonPackage)) commonPackage = resolveInfo.get(0).activityInfo.packageName;
                defaultPackage = commonPackage;
            }

            intent.setPackage(defaultPackage);
            startActivitySafely(context, intent);
        } else if (resolveInfo != null && resolveInfo.size() == 1) {
            startActivitySafely(context, intent);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Pins the intent to defaultPackage only when that package is installed; otherwise any
     * matching handler may take it. Returns false when nothing resolves the intent.
     */
    public static boolean openUrlInPackage(Context context, String url, String defaultPackage) {
        boolean result = true;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        if (!TextUtils.isEmpty(defaultPackage) && isPackageInstalled(context, defaultPackage, true)) {
            intent.setPackage(defaultPackage);
        }

        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            startActivitySafely(context, intent);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true without checking.
     * From API 23 on it asks PackageManager about this app, and a failure counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            hasPermission = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager
                    .PERMISSION_GRANTED;
        } catch (Exception ignored) {
        }

        return hasPermission;
    }

    /**
     * Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, which startActivity needs outside an
     * Activity, plus CLEAR_TASK; the caller's intent is changed in place. On a locked keyguard
     * with delayed landing pages, the launch is queued for unlock and a transparent activity is
     * started instead. True means started or queued; any Throwable gives false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = false;
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            KeyguardManager keyguardMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardMgr != null && keyguardMgr.inKeyguardRestrictedInputMode() && AdSdk.getDelayOpenLandingPage()) {
                queueIntentUntilUnlock(context, intent);
                PicksTransparentActivity.start(AdSdk.getContext());
            } else {
                context.startActivity(intent);
            }

            result = true;
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    public static boolean contains(int[] array, int element) {
        boolean result = false;

        for (int j : array) {
            if (j == element) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        DeviceHelper.mode = mode;
    }

    /**
     * A window counts as missing when it is empty, is not valid JSON, or lacks a non-empty st or
     * et. The time values themselves are not parsed here.
     */
    public static boolean isScheduleMissing(String window) {
        if (TextUtils.isEmpty(window)) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(window);
            String st = jsonObject.optString("st", "");
            String et = jsonObject.optString("et", "");

            if (TextUtils.isEmpty(st) || TextUtils.isEmpty(et)) {
                return true;
            }
        } catch (Exception e) {
            Logger2.error("extension parse", e.toString());
            return true;
        }
        return false;
    }

    /**
     * Reads st, et and localtime from the JSON window and checks them with TimeWindow; only
     * localtime 2 sets TimeWindow's third argument. Missing or reversed bounds return
     * defaultValue, but an error parsing the JSON or the times returns false.
     */
    public static boolean isWithinSchedule(String window, boolean checkActive, boolean defaultValue) {
        if (TextUtils.isEmpty(window)) {
            return defaultValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(window);
            String currentSt = jsonObject.optString("st", "");
            String currentEt = jsonObject.optString("et", "");

            Logger2.debug("TimeHelper", "before:st:" + currentSt + ";et:" + currentEt);

            int timeType = jsonObject.optInt("localtime", 1);
            if (TextUtils.isEmpty(currentSt) || TextUtils.isEmpty(currentEt)) {
                return defaultValue;
            }
            long currentStrTime = 0;
            long currentEndTime = 0;


            // A start longer than 10 characters that begins with "20" is read as a date string.
            // Anything else is Unix seconds scaled to milliseconds, so "3600" becomes 3600000. The
            // end value is read in the same format as the start.
            boolean isRelative = (currentSt.length() > 10 && currentSt.startsWith("20")) ? false : true;
            if (isRelative) {
                currentStrTime = Long.parseLong(currentSt) * 1000;
                currentEndTime = Long.parseLong(currentEt) * 1000;
            } else {
                // Only a 14-character start selects the seconds pattern; every other length uses
                // yyyyMMddHHmm. SimpleDateFormat here is lenient and uses the default time zone.
                String fmt = (currentSt.length() == 14) ? "yyyyMMddHHmmss" : "yyyyMMddHHmm";
                SimpleDateFormat df = new SimpleDateFormat(fmt);
                currentStrTime = df.parse(currentSt).getTime();
                currentEndTime = df.parse(currentEt).getTime();
            }


            // Reversed bounds are treated as no usable window, not as an error.
            if (currentStrTime > currentEndTime) return defaultValue;

            final TimeWindow timeWindow = new TimeWindow(currentStrTime, currentEndTime, timeType == 2);
            if (checkActive) {
                return timeWindow.isActive();
            }

            return timeWindow.isWithinWindow();
        } catch (Exception e) {
            Logger2.error("extension parse", e.toString());
        }

        return false;
    }

    /**
     * The caller states the format instead of it being inferred: seconds when isTimestamp is set,
     * otherwise yyyyMMddHHmm only. Unlike isWithinSchedule, an empty window returns false rather
     * than defaultValue, and with no start-after-end check, reversed bounds go straight to
     * TimeWindow.
     */
    public static boolean isWithinScheduleSimple(String window, boolean isTimestamp, boolean checkActive, boolean defaultValue) {
        if (TextUtils.isEmpty(window)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(window);
            String currentSt = jsonObject.optString("st", "");
            String currentEt = jsonObject.optString("et", "");
            int timeType = jsonObject.optInt("localtime", 1);
            if (TextUtils.isEmpty(currentSt) || TextUtils.isEmpty(currentEt)) {
                return defaultValue;
            }

            long currentStrTime;
            long currentEndTime;
            if (isTimestamp) { // unix timestamp (second)
                currentStrTime = Long.parseLong(currentSt) * 1000;
                currentEndTime = Long.parseLong(currentEt) * 1000;
            } else { // yyyyMMddHHmm
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmm");
                currentStrTime = dataFormat.parse(currentSt).getTime();
                currentEndTime = dataFormat.parse(currentEt).getTime();
            }


            final TimeWindow timeWindow = new TimeWindow(currentStrTime, currentEndTime, timeType == 2);
            if (checkActive) {
                return timeWindow.isActive();
            }

            return timeWindow.isWithinWindow();
        } catch (Exception e) {
            Log.e("stacktrace_tag", "loader stackerror:", e);
        }

        return false;
    }

    /**
     * Wraps the intent in a one-shot activity PendingIntent with a new request code and queues it.
     * This takes the list lock and then, inside registerUnlockReceiver, the class lock;
     * UnlockReceiver takes them in the same order.
     */
    public static void queueIntentUntilUnlock(Context context, Intent intent) {
        synchronized (pendingIntents) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode.addAndGet(1),
                    intent, PendingIntent.FLAG_ONE_SHOT);
            pendingIntents.add(pendingIntent);
            registerUnlockReceiver(context);
        }
    }

    /**
     * Synchronized on the class, so concurrent queueing registers at most one receiver; later
     * calls do nothing until it is unregistered.
     */
    public static synchronized void registerUnlockReceiver(Context context) {
        if (unlockReceiver == null) {
            unlockReceiver = new UnlockReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(unlockReceiver, intentFilter);
        }
    }

    /**
     * Unregisters with the given context; does nothing when no receiver is registered.
     */
    public static synchronized void unregisterUnlockReceiver(Context context) {
        if (unlockReceiver != null) {
            context.unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
    }

    /**
     * Returns the shared list itself, so callers that walk or change it must lock on it, as
     * UnlockReceiver does.
     */
    public static ArrayList getPendingIntents() {
        return pendingIntents;
    }

    public static void openUrlWithReferrer(String url, Context context, AdInfo adInfo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (adInfo != null) {
            String referrerKey = "referrer=";
            if (!url.contains(referrerKey)) {
                url += (Uri.parse(url).getQuery() == null ? "?" : "&") + "referrer=utm_source%3Dads";
            }
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivitySafely(context, intent);
    }

    /**
     * Called by UnlockReceiver once the queue has been sent.
     */
    public static void stopUnlockWatch(Context context) {
        unregisterUnlockReceiver(context);
    }

    /**
     * Null, blank, decimal or out-of-range input such as "2147483648" logs and returns 0, so 0 can
     * mean either a real zero or a failure.
     */
    public static int parseIntOrZero(String value) {
        int result = 0;
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {
            Log.e("stacktrace_tag", "loader stackerror:", e);
        }

        return result;
    }

    /**
     * Gives the same results as parseIntOrZero; only the log message differs.
     */
    public static int parseIntSafe(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }

        return result;
    }

    /**
     * Long version of the same rule: "12.5", null or overflow all give 0.
     */
    public static long parseLongSafe(String value) {
        long result = 0;
        try {
            result = Long.valueOf(value);
        } catch (Exception e) {
            Log.e("stacktrace_tag", "loader stackerror:", e);
        }

        return result;
    }

    /**
     * Compares text, not numbers, so "00" and " 0" count as non-zero.
     */
    public static boolean isNotZero(String value) {
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    /**
     * Returns the text after the last dot: "a.b.Foo" gives "Foo", and a name with no dot comes
     * back whole. split drops trailing empty parts, so "a.b." gives "b" and "..." gives "". A null
     * name returns null.
     */
    public static String getLastDotSegment(String name) {
        if (name != null) {
            String[] strings = name.split("\\.");

            return strings.length > 0 ? strings[strings.length - 1] : "";
        }

        return null;
    }

    /**
     * Writes two lowercase hex digits per byte, so {0x0A, (byte) 0xFF} gives "0aff". Null or empty
     * input returns null, not "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");

        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0..255, so toHexString never returns the
            // sign-extended eight-digit form.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                // Values below 0x10 produce one digit, so a leading zero keeps every byte two
                // characters wide.
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);
        }

        return stringBuilder.toString();
    }

    /**
     * Reverses bytesToHex for even-length input, high nibble first, so "0aff" gives {0x0A, (byte)
     * 0xFF}. With an odd length the array size rounds down, and the last digit is never read.
     */
    public static byte[] hexToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];

        int i = 0;
        int j = 0;
        while (i < bytes.length) {
            char c0 = hexString.charAt(j++);
            char c1 = hexString.charAt(j++);

            bytes[i] = (byte) ((hexCharToInt(c0) << 4) | hexCharToInt(c1));
            i++;
        }

        return bytes;
    }

    /**
     * Any exception, such as a SecurityException when the phone-state permission is missing,
     * returns an empty string. A null from the platform is passed through as is.
     */
    public static String getDeviceId2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel(String key, String defaultValue) {
        // falls back to Build.MODEL when the system property is empty
        String model = getSystemProperty(key);
        // key names a system property; defaultValue is returned only when both that property and
        // Build.MODEL are empty.
        if (TextUtils.isEmpty(model)) {
            model = (Build.MODEL != null ? Build.MODEL : null);
        }
        if (!TextUtils.isEmpty(model)) return model;

        return defaultValue;
    }

    /**
     * keyBytes is read as text holding hex digits, not as the raw key, so 16 hex characters decode
     * to the 8 key bytes. A wrong key or corrupt data usually fails the padding check and throws
     * to the caller.
     */
    public static byte[] decryptDes(byte[] keyBytes, byte[] data) throws Exception {
        Key key = createDesKey(new String(keyBytes));
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(data);
    }

    /**
     * Uses the same hex-text key as decryptDes. PKCS5 padding rounds the output up to the next
     * multiple of 8 and adds a full block when the input is already aligned, so 10 bytes give 16
     * and 16 give 24.
     */
    public static byte[] encryptDes(byte[] keyBytes, byte[] data) throws Exception {
        Key key = createDesKey(new String(keyBytes));
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(data);
    }

    // unlock receiver
    public static class UnlockReceiver extends BroadcastReceiver {
        /**
         * On ACTION_USER_PRESENT, sends every queued PendingIntent in the order queued while
         * holding the list lock, then clears the queue and unregisters. If any send throws, the
         * rest are skipped and both the queue and the registration stay as they are.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                synchronized (getPendingIntents()) {
                    try {
                        for (PendingIntent pendingIntent : (ArrayList<PendingIntent>) getPendingIntents()) {
                            if (pendingIntent != null) {
                                pendingIntent.send();
                            }
                        }
                        getPendingIntents().clear();
                        stopUnlockWatch(context);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Null until updateSimOperator reads an operator string long enough to fill them.
     */
    public static String mobileCountryCode;
    public static String mobileNetworkCode;
    /**
     * Null until the first getSimOperatorName call.
     */
    public static String simOperatorName;
    /**
     * For these four caches, an empty string means not yet computed, so a failed lookup is tried
     * again on the next call.
     */
    public static String totalMemory = "";
    public static String totalStorage = "";
    public static String cpuAbis = "";
    public static String hardware = "";
    /**
     * Zero means not yet counted or counting failed; getCpuCount returns a cached positive value
     * at once.
     */
    public static int cpuCount = 0;
    /**
     * Accepts names that are "cpu" followed only by digits, such as cpu0 and cpu12, and rejects
     * cpufreq and cpuidle. A bare "cpu" also passes, because the digit loop runs zero times.
     */
    public static FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (!path.startsWith("cpu")) return false;

            for (int i = 3; i < path.length(); i++) {
                if (path.charAt(i) < '0' || path.charAt(i) > '9') return false;
            }

            return true;
        }
    };

    /**
     * Decimal coordinate strings set together by updateLocation; they stay empty until a fix is
     * read.
     */
    public static String latitude = "";
    public static String longitude = "";
    /**
     * Most recent reverse-geocoded address; kept when a later lookup finds nothing.
     */
    public static Address lastAddress = null;
}
