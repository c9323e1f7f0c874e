/*
 * Groups the listener contracts that controllers use: an event listener for impressions, taps and
 * errors, and a load listener for the load, click, close, fail, start, show and dismiss stages.
 * Each of the two has a do-nothing class bound to the plain Ad type that can serve as a non-null
 * default. FullAdListener joins both with the app-level event listener and adds two show hooks.
 */
package ads.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ad.config.AdConfig;
import ads.error.AdError2;
import app.ads.options.AdOptions;

public interface AdListeners {
    interface AdEventListener<T extends Ad> {
        void onAdImpression(@NonNull T ad);

        void onAdTapped(@NonNull T ad);

        void onAdErrorOccurred(@NonNull T ad, @NonNull AdError2<T> error);
    }

    interface AdListener2<T extends Ad> {


        void onAdLoaded(@NonNull T ad);

        void onAdClicked(@NonNull T ad);

        void onAdClosed(@NonNull T ad);

        void onAdFailed(@NonNull T ad, @NonNull AdError2<T> error);

        /**
         * Unlike most callbacks here, this one and onAdDismissed receive no ad.
         */
        void onAdStarted();

        void onAdShown(@NonNull T ad);

        void onAdDismissed();
    }

    /**
     * Ignores every event; fits where a non-null event listener is required but nothing should
     * happen.
     */
    class NoOpAdEventListener implements AdEventListener<Ad> {

        @Override
        public void onAdImpression(@NonNull Ad ad) {

        }

        @Override
        public void onAdTapped(@NonNull Ad ad) {

        }

        @Override
        public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2<Ad> error) {

        }

    }

    /**
     * Ignores every load-stage callback, serving as a non-null default for setLoadListener.
     */
    class NoOpAdListener implements AdListener2<Ad> {


        @Override
        public void onAdLoaded(@NonNull Ad ad) {

        }

        @Override
        public void onAdClicked(@NonNull Ad ad) {

        }

        @Override
        public void onAdClosed(@NonNull Ad ad) {

        }

        @Override
        public void onAdFailed(@NonNull Ad ad, @NonNull AdError2<Ad> error) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onAdShown(@NonNull Ad ad) {

        }

        @Override
        public void onAdDismissed() {

        }
    }

    /**
     * Extends both listeners as raw types, so their inherited methods take plain Ad arguments.
     */
    interface FullAdListener extends AdListener2, AdEventListener,
            app.ad.callback.AdEventListener {

        /**
         * Both show hooks receive optional AdOptions and the non-null ad config.
         */
        void onShowRequested(@Nullable AdOptions options, @NonNull AdConfig adSpec);

        void onShowFinished(@Nullable AdOptions options, @NonNull AdConfig adSpec);
    }
}
