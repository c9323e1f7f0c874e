package sdk.security.scan.storage;

/**
 * Base of the cloud-scan SDK's list answers: whether the call succeeded, and its error code when
 * it did not.
 */
public class BaseList {
    public boolean success;
    public int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
