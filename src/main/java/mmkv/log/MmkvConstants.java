/*
 * Build constants: build type, a false enabled flag, -1 as the invalid value, package names and
 * the SharedCpp name. legacyPackageName holds the same string as packageName.
 */
package mmkv.log;

public final class MmkvConstants {
    public static final String buildType = "release";
    public static final boolean enabled = false;
    public static final int invalidValue = -1;
    @Deprecated
    public static final String legacyPackageName = "com.tencent.mmkv";
    public static final String packageName = "com.tencent.mmkv";
    public static final String sharedCppName = "SharedCpp";
    public static final String emptyString = "";
}
