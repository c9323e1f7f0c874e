package ads.analytics;

import androidx.annotation.Nullable;

/**
 * Reports the life of one ad (request, fill, impression, click, reward, errors) to analytics.
 * Each controller has one, handed out by InfoProvider.getInfo().
 */
public interface AdEventReporter {

    void onAdRequest();

    void onAdFilled(boolean isResult);

    void onAdImpression();

    void onAdFailImpression();

    void onAdClick();

    void onAdRewarded();

    void onError(@Nullable String msg);

    void onTimeoutError(@Nullable String msg);

    /**
     * The id that joins every event of this ad.
     */
    String getUniqueId();

    void setPlacementIds(String configId, String winPlacementId, String pid);
}
