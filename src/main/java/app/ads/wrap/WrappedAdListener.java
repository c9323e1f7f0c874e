/*
 * Callbacks that report wrapped ad load, failure, click, show, close and dismiss events, plus
 * loaded feed ads, to one receiver.
 */
package app.ads.wrap;

import ads.manager.factory.FeedAd;

/**
 * 对广告事件进行封装
 */
public interface WrappedAdListener {

    void onLoaded(WrappedAdController controller);

    void onFailed(String error);

    void onClicked(WrappedAdController controller);

    void onShown(WrappedAdController controller);

    void onClosed(WrappedAdController controller);

    void onDismissed(WrappedAdController controller);

    void onFeedLoaded(FeedAd adController);
}
