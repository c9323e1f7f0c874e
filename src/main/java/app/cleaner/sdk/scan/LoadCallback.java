package app.cleaner.sdk.scan;

public interface LoadCallback {
    void onLoaded(ScanTask scanTask);

    void onError(String message);
}
