/*
 * Callback for timed ads with general events, base ad events and close notifications, but no open
 * notification.
 */
package ads.callback;

import ad.cache.TimedAd;
import app.ad.callback.AdCloseListener;
import app.ad.callback.AdEventListener;

public interface VideoAdCallback<T extends TimedAd> extends AdEventListener, AdCallback<T>, AdCloseListener<T> {

}
