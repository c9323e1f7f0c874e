/*
 * Generic callback notified with the ad of type T once it has loaded.
 */
package app.ad.callback;

import androidx.annotation.NonNull;

import ad.cache.Ad;

public interface AdLoadListener<T extends Ad> {
    void onAdLoaded(@NonNull T ad);
}
