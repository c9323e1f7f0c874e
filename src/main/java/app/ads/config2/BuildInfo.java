package app.ads.config2;

/**
 * A class to expose the developer provided build time data.
 */
public final class BuildInfo {
    /**
     * Build-time constants; DEBUG is fixed to false for this release build.
     */
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.lanbelor.ads.core";

    public static final String BUILD_TYPE = "release";
}
