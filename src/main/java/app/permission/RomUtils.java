/*
 * Works out which vendor ROM the device runs once, when the class loads, and serves the result
 * through static getters. The static block tests the upper-cased manufacturer and, for some
 * brands, system properties read through a getprop subprocess; the first matching branch wins. It
 * then reads a MIUI or EMUI version only for the matching ROM and derives the special-ROM flag
 * from the chosen type. Helpers also match the device against brand#model keys and check whether
 * an Intent resolves to an activity.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public final class RomUtils {

    public static final int ROM_OTHER = 0;
    public static final int ROM_FLYME = 1;
    public static final int ROM_EMUI = 2;
    public static final int ROM_COLOROS = 3;
    public static final int ROM_QIHOO = 4;
    public static final int ROM_MIUI = 5;
    public static final int ROM_VIVO = 6;
    public static final int ROM_LETV = 7;
    public static final int ROM_COOLPAD = 8;
    public static final int ROM_SAMSUNG = 9;
    public static final int ROM_SONY = 10;
    public static final int ROM_LG = 11;
    public static final String BRAND_OPPO = "OPPO";
    public static final String BRAND_HUAWEI = "HUAWEI";
    public static final String BRAND_VIVO = "VIVO";
    public static final String BRAND_MEIZU = "MEIZU";
    public static final String BRAND_QIKU = "QiKU";
    public static final String BRAND_360 = "360";
    public static final String BRAND_XIAOMI = "XIAOMI";
    public static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    public static final String PROP_DISPLAY_ID = "ro.build.display.id";

    public static int romType;

    public static final int miuiVersion;
    public static final float emuiVersion;
    /**
     * Entries use the MANUFACTURER#MODEL form that isKnownModel builds, for example SONY#F8332.
     */
    public static final List<String> KNOWN_MODELS = Arrays.asList(
            "SONY#F8332",
            "..."
    );

    public static final String MANUFACTURER = Build.MANUFACTURER.toUpperCase();

    static {
        // Branch order decides overlaps: a Huawei device that also exposes the MIUI property stays
        // EMUI. Meizu is tested first and can also match through the display id.
        if (RomUtils.isMeizuDevice()) {
            romType = ROM_FLYME;
        } else if (MANUFACTURER.contains(BRAND_HUAWEI)) {
            romType = ROM_EMUI;
        } else if (MANUFACTURER.contains(BRAND_OPPO)) {
            romType = ROM_COLOROS;
        } else if (MANUFACTURER.contains(BRAND_QIKU) || MANUFACTURER.contains(BRAND_360)) {
            romType = ROM_QIHOO;
        } else if (isMiui()) {
            romType = ROM_MIUI;
        } else if (MANUFACTURER.contains("SONY")) {
            romType = ROM_SONY;
        } else if (MANUFACTURER.contains("LETV")) {
            romType = ROM_LETV;
        } else if (MANUFACTURER.contains("COOLPAD")) {
            romType = ROM_COOLPAD;
        } else if (MANUFACTURER.contains("SAMSUNG")) {
            romType = ROM_SAMSUNG;
        } else if (MANUFACTURER.contains(BRAND_VIVO)) {
            romType = ROM_VIVO;
        } else if (MANUFACTURER.equals("LG")) {
            romType = ROM_LG;
        } else {
            romType = ROM_OTHER;
        }
        // Each version is read only for its own ROM; every other device gets -1.
        miuiVersion = romType == ROM_MIUI ? readMiuiVersion() : -1;
        emuiVersion = romType == ROM_EMUI ? readEmuiVersion() : -1;
        // This must follow the romType assignment, because the three helpers read romType; it is
        // true for ColorOS, MIUI or Flyme.
        isSpecialRom = isColorOs() || isMiuiRom() || isFlymeRom();
    }

    public static float readEmuiVersion() {
        try {
            final String emuiVersion = getSystemProperty("ro.build.version.emui");
            // Keeps the text after the first underscore; with no underscore, indexOf gives -1 and
            // the whole string is parsed. A value such as X_9.1 yields 9.1.
            final String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
            return Float.parseFloat(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 4f;
    }

    public static float getEmuiVersion() {
        return emuiVersion;
    }

    /**
     * The static block above assigns this blank final before its declaration, which Java allows
     * because nothing reads it first.
     */
    public static final boolean isSpecialRom;

    public static int readMiuiVersion() {
        String miuiCode = getSystemProperty(PROP_MIUI_VERSION);
        if (miuiCode != null) {
            try {
                //strip leading char
                miuiCode = miuiCode.substring(1);
                // For a property like V12 this parses 12; an empty value or a non-numeric rest
                // throws, and the method returns -1.
                return Integer.parseInt(miuiCode);
            } catch (Throwable ignore) {
            }
        }
        return -1;
    }

    public static int getRomType() {
        return romType;
    }

    /**
     * 读取系统属性
     */
    public static String getSystemProperty(String key) {
        String line;
        BufferedReader input = null;
        try {
            // Returns only the first line of the getprop output. readLine gives null when there is
            // no output, and an IOException while starting or reading returns null.
            Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    public static int getMiuiVersion() {
        return miuiVersion;
    }

    /**
     * with brand model
     *
     * @return known model
     */
    public static boolean isKnownModel() {
        // The manufacturer is upper-cased but Build.MODEL is used as is, so list entries must
        // match the model's exact case.
        return KNOWN_MODELS.contains(MANUFACTURER + "#" + Build.MODEL);
    }

    public static boolean isIntentResolvable(Intent intent, Context context) {
        if (intent == null) {
            return false;
        }
        final List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean isMeizuDevice() {
        if (MANUFACTURER.contains(BRAND_MEIZU)) {
            return true;
        } else {
            String displayId = getSystemProperty(PROP_DISPLAY_ID);
            // Runs during class loading, so it relies only on MANUFACTURER and the display id,
            // never on romType.
            if (!TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFlymeRom() {
        return romType == RomUtils.ROM_FLYME;
    }

    public static boolean isMiui() {
        if (MANUFACTURER.contains(BRAND_XIAOMI)) {
            return true;
        }
        // Any device with a non-empty MIUI version property counts, whatever its manufacturer.
        return !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION));
    }

    public static boolean isColorOs() {
        return romType == RomUtils.ROM_COLOROS;
    }

    public static boolean isSpecialRomFlag() {
        return isSpecialRom;
    }

    public static boolean isMiuiRom() {
        return romType == ROM_MIUI;
    }
}
