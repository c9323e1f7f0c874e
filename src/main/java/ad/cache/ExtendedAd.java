/*
 * Joins the timed and counted ad contracts into one destroyable, view-providing type.
 */
package ad.cache;

import app.ad.callback.Destroyable;
import ads.base.view.ViewProvidingAd;

public interface ExtendedAd extends TimedAd, CountedAd, ViewProvidingAd, Destroyable {
}
