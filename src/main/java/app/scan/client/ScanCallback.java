package app.scan.client;

/**
 * Hears the end of ScanClient.startInitAsync, on the main thread.
 */
public interface ScanCallback {

    void onFinished();

    void onError(int errorCode);
}
