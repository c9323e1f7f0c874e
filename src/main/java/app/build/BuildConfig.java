package app.build;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.file.explorer.manager.space.clean";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 141;

  public static final String VERSION_NAME = "1.4.3";
}
