/*
 * Callback contract for ad lifecycle events: load, click, close, show, exposure, template
 * response, and errors reported as a message string.
 */
package app.ads.base3;

import ads.manager.factory.TemplateAd;

public interface AdEventListener {

    void onAdLoaded2(AdViewBase ad);

    void onAdClicked2(AdViewBase ad);

    void onAdClosed2(AdViewBase ad);

    void onAdShown(AdViewBase ad);

    void onAdResponse(TemplateAd adTemplate);

    void onAdExposed(AdViewBase adTemplate);

    void onError(String msg);
}
