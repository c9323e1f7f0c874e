package app.scan.client;

/**
 * A scan failure with its error code (see ScanClient.errorCodeOf).
 */
public class ScanException extends Exception {
    public final int errorCode;

    public ScanException(int errorCode) {
        super("scan error " + errorCode);
        this.errorCode = errorCode;
    }
}
