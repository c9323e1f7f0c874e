package app;

import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The app under Robolectric as a device gives it: a mounted, empty shared storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected File storage;

    @Before
    public void mountStorage() {
        storage = ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The JVM keeps the storage's base folder from test to test.
        File[] left = storage.listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            delete(left[i]);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    protected static Intent intentFor(Class<?> activity) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), activity.getName());
    }
}
