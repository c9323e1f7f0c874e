/*
 * Holds one request's fixed settings from the builder plus two counters: retries, advanced by
 * PermissionHandler once per dispatch, and attempts, advanced by PermissionManager once per
 * rationale shown.
 */
package app.permission;

import android.os.Bundle;

public final class PermissionRequest {

    public final String[] permissions;
    public int retries;
    public final int maxRetries;
    public final int flags;
    public final int maxAttempts;
    public final Bundle options;
    public final Bundle extras;
    public int attempts=0;
    public PermissionRequest(PermissionRequest2.PermissionRequestBuilder builder){
        this.permissions=builder.getPermissions();
        this.retries=0;
        this.options=builder.getRationaleArgs();
        this.extras=builder.getSettingsArgs();
        this.maxRetries=builder.getMaxRetry();
        this.flags=builder.getFlags();
        this.maxAttempts=builder.getMode();
    }

    public final void incrementRetries(){
        retries++;
    }

    public final int getRetries(){
        return retries;
    }

    public int getFlags(){
        return flags;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public Bundle getOptions() {
        return options;
    }

    public final void incrementAttempts(){
        attempts+=1;
    }

    /**
     * Stops once attempts reach maxAttempts. Without flag 0x20 another try is allowed; with it,
     * attempts is already below maxAttempts, so the answer depends on retries: true if retries is
     * positive or already at maxRetries.
     */
    public boolean canRetry(){
        if(attempts>=maxAttempts){
            return false;
        }
        if((flags & 0x20)==0){
            return true;
        }

        return retries>=maxRetries
            || attempts > maxAttempts - 1
            || retries > 0;
    }

    /**
     * Holds only after retries passes maxRetries, so with maxRetries 2 it first holds after the
     * third dispatch.
     */
    public final boolean isRetriesExhausted() {
        return retries > maxRetries;
    }

}
