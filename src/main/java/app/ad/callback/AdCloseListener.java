/*
 * Generic callback notified when an ad of type T is closed.
 */
package app.ad.callback;

import androidx.annotation.NonNull;

import ad.cache.Ad;

public interface AdCloseListener<T extends Ad> {
    void onAdClosed(@NonNull T ad);
}
