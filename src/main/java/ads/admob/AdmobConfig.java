/*
 * Compile-time build flags for this module: release build type, debug off, fixed package name.
 */
package ads.admob;

public final class AdmobConfig {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.lanbelor.ads.admob";
    public static final String BUILD_TYPE = "release";
}
