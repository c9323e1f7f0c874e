package app.core.cleaner;

import java.util.List;

/**
 * Deletes and measures the caches of installed packages. Each package is reported once, through
 * the callback, when its request ends.
 */
public interface CleanTask {
    void deleteCaches(List<String> packageNames, DeleteCallback callback);

    void queryCaches(List<String> packageNames, SizeCallback callback);

    interface DeleteCallback {
        void onSuccess(String packageName);

        void onError(String packageName);
    }

    interface SizeCallback {
        void onSize(String packageName, long size);

        void onError(String packageName);
    }
}
