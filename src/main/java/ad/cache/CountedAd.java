/*
 * A view-providing, destroyable ad that also reports a count of ads.
 */
package ad.cache;

import app.ad.callback.Destroyable;
import ads.base.view.ViewProvidingAd;

public interface CountedAd extends ViewProvidingAd, Destroyable {

    int getAdCount();

}
