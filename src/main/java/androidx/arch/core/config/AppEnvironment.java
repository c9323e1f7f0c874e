package androidx.arch.core.config;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Facts about the running application, filled when it is created.
 */
public final class AppEnvironment {
    /**
     * The package name, which is also the main process's name.
     */
    public static String APPLICATION_PROCESS_NAME;
    /**
     * The application's label.
     */
    public static String APPLICATION_NAME;
    public static String VERSION_NAME;

    private AppEnvironment() {
    }

    public static void init(Application application) {
        APPLICATION_PROCESS_NAME = application.getPackageName();
        APPLICATION_NAME = String.valueOf(application.getApplicationInfo()
                .loadLabel(application.getPackageManager()));
        try {
            VERSION_NAME = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            VERSION_NAME = "";
        }
    }
}
