/*
 * Declares start and stop notifications, each receiving the non-null AdController concerned.
 */
package ads.callback2;

import ads.controller.AdController;

import org.jetbrains.annotations.NotNull;

public interface AdStateCallback {
    void onStart(@NotNull AdController controller);

    void onStop(@NotNull AdController controller);
}
