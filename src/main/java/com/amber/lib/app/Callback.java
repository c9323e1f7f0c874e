package com.amber.lib.app;

import android.content.pm.PackageInfo;

/**
 * Hears packages being installed, removed and replaced.
 */
public interface Callback {

    /**
     * A package was installed.
     */
    void a(String packageName, PackageInfo packageInfo);

    /**
     * A package was removed; its info is gone, so it is null.
     */
    void b(String packageName, PackageInfo packageInfo);

    /**
     * A package was replaced by a new version.
     */
    void c(String packageName, PackageInfo packageInfo);
}
