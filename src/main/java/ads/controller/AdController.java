/*
 * Contract for one ad in a chain of controllers: it loads its ad, exposes its source config and
 * its load and event listeners, and steps to the following controller through hasNext and getNext.
 * It also narrows getAdSpec from Ad to a non-null result.
 */
package ads.controller;

import androidx.annotation.NonNull;

import ad.cache.Ad;
import ad.config.AdConfig;
import ads.listener.AdListeners;
import ads.manager.factory.AdSource;

public interface AdController extends Ad
{

    void loadAd();

    boolean hasNext();

    AdController getNext();

    @NonNull
    AdListeners.AdEventListener getEventListener();


    @NonNull
    AdSource getConfig();

    void setLoadListener(@NonNull AdListeners.AdListener2 loadListener);

    void setEventListener(@NonNull AdListeners.AdEventListener eventListener);

    @NonNull
    AdListeners.AdListener2 getLoadListener();

    @NonNull
    @Override
    AdConfig getAdSpec();
}
