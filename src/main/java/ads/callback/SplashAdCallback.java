/*
 * Callback for extended ads, combining a general event listener, the base ad events and open and
 * close notifications.
 */
package ads.callback;

import ad.cache.ExtendedAd;
import app.ad.callback.AdCloseListener;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdOpenListener;

public interface SplashAdCallback<T extends ExtendedAd> extends AdEventListener, AdCallback<T>,
        AdCloseListener<T>, AdOpenListener<T> {
}
