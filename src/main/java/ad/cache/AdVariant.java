/*
 * Marks a basic ad that can also be destroyed, as one named variant type.
 */
package ad.cache;

import app.ad.callback.Destroyable;

public interface AdVariant extends BasicAd, Destroyable {
}
