/*
 * Fixed build values for the Unity adapter: package name, debug off, release build.
 */
package ads.unity;

public final class UnityConstants {

    public static final String PACKAGE_NAME = "com.lanbelor.ads.unity";

    public static final boolean IS_DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
