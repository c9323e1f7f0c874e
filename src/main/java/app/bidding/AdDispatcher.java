package app.bidding;

import androidx.annotation.NonNull;

import ads.controller.AdController;
import ads.error.AdError2;

/**
 * Reports a controller's failed load to the event listener its loader gave it.
 */
public final class AdDispatcher {

    private AdDispatcher() {
    }

    public static void dispatch(@NonNull AdController controller, @NonNull AdError2 error) {
        controller.getEventListener().onAdErrorOccurred(controller, error);
    }
}
