/*
 * Fixed build constants for the release build: application id, build type, a false debug flag, and
 * the version code and name.
 */
package app.clean;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.file.explorer.clean";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 120;
    public static final String VERSION_NAME = "1.2.0";
}
