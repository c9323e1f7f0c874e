/*
 * Gathers all six per-format ad callback interfaces into one type that a single class can
 * implement.
 */
package ads.callback;

public interface AllAdCallbacks extends
        VideoAdCallback, ItemAdCallback,
        SplashAdCallback, RewardAdCallback,
        ExpressAdCallback, InterstitialAdCallback {

}
