/*
 * Immutable result of an operation: an integer code plus an optional error, with factories for the
 * common success and failure cases.
 */
package app.permission.ui;

public final class OpResult {
    public static final int SUCCESS = 1;
    public static final int FAILURE = -1;

    public final int code;
    public final Throwable error;

    public OpResult(int code, Throwable error) {
        this.code = code;
        this.error = error;
    }

    public static OpResult create(int code, Throwable error) {
        return new OpResult(code, error);
    }

    public static OpResult failure(Throwable error) {
        return new OpResult(FAILURE, error);
    }

    public static OpResult success() {
        return new OpResult(SUCCESS, null);
    }

    /**
     * Both conditions are needed, so create(SUCCESS, someError) still counts as a failure.
     */
    public final boolean isSuccess() {
        return this.error == null && this.code == SUCCESS;
    }

}
