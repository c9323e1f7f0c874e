/*
 * Compile-time build flags for the MoPub module: release build type with debugging disabled.
 */
package ads.mopub;

public final class MopubBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.lanbelor.ads.mopub";
    public static final String BUILD_TYPE = "release";
}
