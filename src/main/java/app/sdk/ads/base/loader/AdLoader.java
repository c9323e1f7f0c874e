package app.sdk.ads.base.loader;

import ads.listener.AdEventListener;
import app.sdk.ads.base.listener.callback.AdInteractionListener;

/**
 * BaseAdLoader.bindAdapters hands getCallback and getListener to every adapter, so both must be
 * ready first.
 */
public interface AdLoader<Ad extends ad.cache.Ad> {
    void load();

    void destroy();

    void bindAdapters();

    /**
     * Get ad loader event callback
     *
     * @return ad callback
     * @see AdEventListener
     */
    AdEventListener<Ad> getCallback();

    AdInteractionListener<Ad> getListener();
}
