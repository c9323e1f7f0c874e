/*
 * Callback handed the ViewGroup container once it is ready.
 */
package app.ad.callback;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface ContainerListener {
    void onContainerReady(@NonNull ViewGroup container);
}
