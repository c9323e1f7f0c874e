/*
 * Callback for basic ads, with the base ad events plus open and close notifications.
 */
package ads.callback;

import ad.cache.BasicAd;
import app.ad.callback.AdCloseListener;
import app.ad.callback.AdOpenListener;

public interface RewardAdCallback<T extends BasicAd> extends AdCallback<T>,AdCloseListener<T>, AdOpenListener<T> {

}
