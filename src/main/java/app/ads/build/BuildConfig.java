package app.ads.build;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.lanbelor.ads.avazusdk";
  public static final String buildType = "release";
}
