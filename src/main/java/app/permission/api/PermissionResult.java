package app.permission.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The final result of a permission request: 1 granted, 2 denied, 3 blocked (denied without asking
 * again), 4 error, 5 cancelled.
 */
@IntDef({1, 2, 3, 4, 5})
@Retention(RetentionPolicy.SOURCE)
public @interface PermissionResult {
}
