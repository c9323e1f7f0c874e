/*
 * A view-providing ad that takes a delay in milliseconds, reports readiness, shows itself and can
 * be destroyed.
 */
package ad.cache;

import app.ad.callback.Destroyable;
import ads.base.view.ViewProvidingAd;

public interface TimedAd extends ViewProvidingAd, Destroyable {

    void setDelay(long millis);

    boolean isReady();

    void show();

    void destroy2();

}
