package com.sdk.api;

/**
 * An error inside the ad SDK while an ad's material is prepared: a code and a message. The
 * constants are the shared errors; {@link #withMessage(String)} gives one with a detail message.
 */
public class InternalAdError {
    public static final InternalAdError UNKNOWN_ERROR = new InternalAdError(1000, "unknown error");
    public static final InternalAdError EXCEPTION_ERROR = new InternalAdError(1001, "exception");
    public static final InternalAdError NOT_WIFI_ERROR = new InternalAdError(1002, "not in wifi");
    public static final InternalAdError APP_EXISTED_ERROR = new InternalAdError(1003, "app already installed");
    public static final InternalAdError MEDIA_TYPE_ERROR = new InternalAdError(1004, "unsupported media type");

    private final int errorCode;
    private final String errorMessage;

    public InternalAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The same error code with another message. */
    public InternalAdError withMessage(String message) {
        return new InternalAdError(errorCode, message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "InternalAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
