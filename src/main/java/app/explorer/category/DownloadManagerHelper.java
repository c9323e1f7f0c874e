/*
 * Turns on two DownloadManager options that are not in the public SDK by looking them up through
 * reflection and invoking them with true. Each lookup or invocation failure is logged and
 * swallowed, so where the method is missing the call does nothing.
 */
package app.explorer.category;

import android.app.DownloadManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DownloadManagerHelper {

    // Calls the hidden DownloadManager API through reflection
    public static void enableAllDownloads(DownloadManager dm) {
        try {
            // getMethod finds only public methods, so a method that is absent or not public raises
            // NoSuchMethodException, which is caught below.
            Method method = DownloadManager.class.getMethod("setAccessAllDownloads", boolean.class);
            method.invoke(dm, Boolean.TRUE);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException |
                NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // Calls the hidden DownloadManager.Query API through reflection
    public static void enableVisibleInDownloadsUi(DownloadManager.Query dq) {
        try {
            Method method = DownloadManager.Query.class.getMethod("setOnlyIncludeVisibleInDownloadsUi", boolean.class);
            method.invoke(dq, Boolean.TRUE);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException |
                NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

}
