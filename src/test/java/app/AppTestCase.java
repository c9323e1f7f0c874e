package app;

import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The app under Robolectric as a device gives it: a mounted shared storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected File storage;

    @Before
    public void mountStorage() {
        storage = ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    protected static Intent intentFor(Class<?> activity) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), activity.getName());
    }
}
