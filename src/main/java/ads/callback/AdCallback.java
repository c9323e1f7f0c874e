/*
 * Generic callback for an ad of type T: click, impression and tap events carry the ad, while an
 * error carries only an AdError2, and use is restricted to the library group.
 */
package ads.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ad.cache.Ad;
import ads.error.AdError2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AdCallback<T extends Ad> {

    void onClicked(@NonNull T ad);

    void onImpression(@NonNull T ad);

    void onTapped(@NonNull T ad);

    void onError(@NonNull AdError2 error);

}
