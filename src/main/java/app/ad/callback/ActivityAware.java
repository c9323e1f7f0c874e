/*
 * Contract for objects that report readiness and receive an Activity once one is attached.
 */
package app.ad.callback;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivityAware {

    boolean isReady();

    void onActivityAttached(@NonNull Activity activity);
}
