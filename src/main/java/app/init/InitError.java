/*
 * Value object for an init failure that holds an int code and a message. A null or empty message
 * becomes DEFAULT_MESSAGE, and NO_APP_KEY is a shared ready-made instance.
 */
package app.init;

import android.text.TextUtils;

/**
 * 初始化错误
 */
public class InitError {

    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_NO_APP_KEY = 1000;

    public static final String DEFAULT_MESSAGE = "unknown error";

    public static final InitError NO_APP_KEY = new InitError(CODE_NO_APP_KEY, "No App Key");

    public final int errorCode;
    public final String errorMessage;

    public InitError(int errorCode, String errorMessage) {
        // TextUtils.isEmpty treats both null and "" as empty, so errorMessage is never null or
        // empty after construction.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = DEFAULT_MESSAGE;
        }
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static InitError create(int errorCode, String errorMessage) {
        return new InitError(errorCode, errorMessage);
    }

    public static InitError fromMessage(String errorMessage) {
        // Uses -1, the same value as CODE_UNKNOWN.
        return new InitError(-1, errorMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "InitError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
