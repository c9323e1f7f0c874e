/*
 * Fixed build values for the SDK: version code and name, build type, package name and a false
 * enabled flag.
 */
package lorlebex.cloudscan;

public final class LorlebexBuildConfig {
    public static final int sdkVersionCode = 19;
    public static final String sdkVersionName = "4.1.14.20181212";
    public static final String emptyValue = "";
    public static final String buildType = "release";
    public static final String packageName = "com.lorlebex.sdk";
    public static final boolean enabled = false;
}
