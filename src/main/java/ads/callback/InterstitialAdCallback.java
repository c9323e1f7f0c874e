/*
 * Callback for activity ads covering errors, clicks, impressions, taps, and both open and close
 * events.
 */
package ads.callback;

import ad.cache.ActivityAd;
import app.ad.callback.AdCloseListener;
import app.ad.callback.AdOpenListener;

public interface InterstitialAdCallback<T extends ActivityAd> extends AdCallback<T>,AdCloseListener<T>, AdOpenListener<T> {
}
