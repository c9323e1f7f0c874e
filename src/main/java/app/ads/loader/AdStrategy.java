package app.ads.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ads.controller.AdController;
import ads.error.AdError2;

/**
 * The main strategy of a grouped load: each GroupAdLoader reports its ads' events to it.
 * notifyClick comes with a request start, notifyShow with a load, notifyError with a load
 * failure, and notifyWinner with the outcome of a bidding controller (null when it did not win).
 */
public interface AdStrategy {

    void notifyWinner(@Nullable AdController controller);

    void notifyShow(@NonNull Ad ad);

    void notifyClick(@NonNull Ad ad);

    void notifyError(@NonNull Ad ad, @NonNull AdError2<Ad> error);
}
