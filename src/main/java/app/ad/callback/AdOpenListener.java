/*
 * Generic callback notified when an ad of type T is opened.
 */
package app.ad.callback;

import androidx.annotation.NonNull;

import ad.cache.Ad;

public interface AdOpenListener<T extends Ad> {
    void onAdOpened(@NonNull T ad);
}
