/*
 * Compile-time constants for the debug flag, implementation package and build type, inlined into
 * any code that reads them.
 */
package app.config2;

public final class AppConfig {

    /**
     * 是否开启Debug模式
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String IMPL_PACKAGE = "com.lanbelor.ads.impl";

    /**
     * 构建版本类型
     */
    public static final String BUILD_TYPE = "release";
}
