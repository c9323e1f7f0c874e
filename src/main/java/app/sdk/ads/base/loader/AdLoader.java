package app.sdk.ads.base.loader;

import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;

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

    AdListener2<Ad> getListener();
}
