/*
 * Callbacks for an ad's lifecycle; load failures report a ListAd, while errors arrive only as a
 * message string.
 */
package app.ads.flow.base;

import ads.manager.factory.ListAd;

public interface AdEventListener {

    void onAdLoaded(TimedFlowAd ad);

    void onLoadFailed(ListAd ad);

    void onAdShown(TimedFlowAd ad);

    void onAdClicked(TimedFlowAd ad);

    void onError(String adError);

    void onAdClosed(TimedFlowAd ad);
}
