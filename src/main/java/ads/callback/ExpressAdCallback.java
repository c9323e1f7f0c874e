/*
 * Callback for AdVariant ads that adds open notifications to the base ad events, plus three
 * deprecated legacy hooks for load, show and close.
 */
package ads.callback;

import androidx.annotation.NonNull;

import ad.cache.AdVariant;
import app.ad.callback.AdOpenListener;

public interface ExpressAdCallback<T extends AdVariant> extends AdCallback<T>, AdOpenListener<T> {

    @Deprecated
    void onLegacyLoad(@NonNull T ad);

    @Deprecated
    void onLegacyShow(@NonNull T ad);

    @Deprecated
    void onLegacyClose(@NonNull T ad);

}
