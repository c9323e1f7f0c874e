package g.r.a.facebookads;

/** Automatically generated file. DO NOT MODIFY */
public final class AdsBuildConfig {
  /**
   * Matches the package of the R class that NativeBannerViewBinder imports.
   */
  public static final String PACKAGE_NAME = "com.lanbelor.ads.facebook";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
