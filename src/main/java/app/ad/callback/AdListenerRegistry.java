/*
 * Lets callers add and remove load listeners for ads of type T.
 */
package app.ad.callback;

import androidx.annotation.NonNull;

import ad.cache.Ad;

public interface AdListenerRegistry<T extends Ad> {

    void addListener(@NonNull AdLoadListener<T> l);

    void removeListener(@NonNull AdLoadListener<T> l);
}
