package com.file.explorer.clean;

import static app.AppTestCase.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.router.service.PathLinker;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the cleaner tests do on the device: install user apps, put files on the storage, open a
 * route as the app's screens do, let time pass, find a list row by its text.
 */
public final class Steps {
    private Steps() {
    }

    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static File write(File root, String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The intent the route starts. */
    public static Intent open(PathLinker.AppLink link) {
        Application app = RuntimeEnvironment.getApplication();
        link.go(app);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Animations (Lottie loads its own on a thread) and timers: moves the clock on until done (10 s at most). */
    public static void until(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            idle(100);
        }
    }

    /** The row of the list that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text)) {
                return row;
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
