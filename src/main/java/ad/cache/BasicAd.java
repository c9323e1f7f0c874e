/*
 * An ad that can be given its activity and later destroyed.
 */
package ad.cache;

import app.ad.callback.ActivityAware;
import app.ad.callback.Destroyable;

public interface BasicAd extends Ad, ActivityAware, Destroyable {
}
