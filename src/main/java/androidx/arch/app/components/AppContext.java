package androidx.arch.app.components;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * The application base. On create it fills {@link AppEnvironment}, then installs the modules that
 * the manifest names: each {@code <meta-data android:name="<module class>"
 * android:value="androidx.arch.module"/>} of the application.
 */
public class AppContext extends Application {
    public static final String MODULE_META_VALUE = "androidx.arch.module";

    public static Application getApp() {
        return AppContextLike.getAppContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CoreServiceInternals.reset();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextLike.attach(this);
        AppEnvironment.init(this);
        CoreServiceInternals.install(this, loadModules());
    }

    private List<Module> loadModules() {
        List<Module> modules = new ArrayList<>();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return modules;
            }
            for (String name : metaData.keySet()) {
                if (MODULE_META_VALUE.equals(metaData.get(name))) {
                    modules.add((Module) Class.forName(name).newInstance());
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the modules", e);
        }
        return modules;
    }
}
