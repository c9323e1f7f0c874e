/*
 * Callback that attaches something into a given non-null view container.
 */
package ads.base.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface ViewAttachListener {
    void attachToContainer(@NonNull ViewGroup container);
}
