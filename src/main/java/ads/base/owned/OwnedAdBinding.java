/*
 * Gives the interstitial callback fixed to ActivityAd a single name, with no added members.
 */
package ads.base.owned;

import ad.cache.ActivityAd;
import ads.callback.InterstitialAdCallback;

public interface OwnedAdBinding extends InterstitialAdCallback<ActivityAd> {
}
