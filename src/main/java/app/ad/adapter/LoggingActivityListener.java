/*
 * Implements the express ad callback for AdVariant, with every method body empty. Opened, clicked,
 * error, impression, tapped and the three legacy events are all accepted and dropped, with nothing
 * recorded or forwarded.
 */
package app.ad.adapter;

import androidx.annotation.NonNull;

import ad.cache.AdVariant;
import ads.callback.ExpressAdCallback;
import ads.error.AdError2;

public class LoggingActivityListener implements ExpressAdCallback<AdVariant> {

    @Override
    public void onAdOpened(@NonNull AdVariant ad) {
    }

    @Override
    public void onClicked(@NonNull AdVariant ad) {
    }

    @Override
    public void onError(@NonNull AdError2 ad) {
    }

    @Override
    public void onImpression(@NonNull AdVariant ad) {
    }

    @Override
    public void onTapped(@NonNull AdVariant ad) {
    }

    @Override
    public void onLegacyClose(@NonNull AdVariant ad) {

    }

    @Override
    public void onLegacyLoad(@NonNull AdVariant ad) {

    }

    @Override
    public void onLegacyShow(@NonNull AdVariant ad) {

    }
}
