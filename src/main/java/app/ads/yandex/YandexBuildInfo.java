/*
 * Build-time constants for the Yandex ad module: a release build with debugging off.
 */
package app.ads.yandex;

public final class YandexBuildInfo {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.lanbelor.ads.yandex";

    public static final String BUILD_TYPE = "release";
}
