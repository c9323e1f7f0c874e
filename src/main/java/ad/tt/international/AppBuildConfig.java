/*
 * Fixed build constants for this module: a release build with debugging off.
 */
package ad.tt.international;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.lanbelor.ads.tt_international";
  public static final String BUILD_TYPE = "release";
}
