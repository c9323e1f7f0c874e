/*
 * Compile-time build constants for this module: debugging off, a release build type and its
 * package name.
 */
package app.applovin;

public final class ApplovinBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.lanbelor.ads.applovin";
    public static final String BUILD_TYPE = "release";
}
