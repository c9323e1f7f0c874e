/*
 * Callback for counted ads that adds a general event listener and open and close notifications to
 * the base ad callback.
 */
package ads.callback;

import ad.cache.CountedAd;
import app.ad.callback.AdCloseListener;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdOpenListener;

public interface ItemAdCallback<T extends CountedAd> extends AdEventListener,AdCallback<T>, AdCloseListener<T>, AdOpenListener<T> {

}
