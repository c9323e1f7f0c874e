/*
 * Receives lifecycle events for a BaseAdView2. Subclasses must implement onInit and onRelease; the
 * message, attach, detach, show, click and close hooks do nothing by default.
 */
package app.ads.controller;

public abstract class AdLifecycleCallbacks {
    public void onMessage(String message) {

    }

    public abstract void onInit(BaseAdView2 adView);

    public void onAttach(BaseAdView2 adView) {

    }

    public void onDetach(BaseAdView2 adView) {

    }

    public void onShow(BaseAdView2 adView) {

    }

    public void onClick(BaseAdView2 adView) {

    }

    public void onClose(BaseAdView2 adView) {

    }

    public abstract void onRelease(BaseAdView2 adView);
}
