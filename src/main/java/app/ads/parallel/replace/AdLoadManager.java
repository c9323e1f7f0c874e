/*
 * Builds one ad matcher for a chain of controllers and forwards ad events to it. The load method
 * picks ParallelReplaceAd, BiddingAdMatcher or TimeoutAdMatcher, and a matcher that is a
 * BiddingStepHolder can also get a step strategy, at construction or later through sendToBidding.
 * isLoaded and fill just delegate, and the proxy listener hands each event to whichever matcher
 * the field holds at call time.
 */
package app.ads.parallel.replace;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.ControllerData;

import ad.cache.Ad;
import ads.config2.AdTypeHelper;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.ad.base.BaseAdLoader;
import app.ads.bidding.AdTypeChecker;
import app.ads.bidding.matcher.BiddingChainList;
import app.ads.bidding.matcher.BiddingStepHolder;

import java.util.List;

public class AdLoadManager {

    @NonNull
    public List<AdController> ads;
    public AdMatcherBase matcher;
    @NonNull
    public AdListenerProxy proxy;

    public AdLoadManager(@NonNull BaseAdLoader config,
                         @NonNull AdListeners.AdEventListener listener,
                         @NonNull AdListeners.AdListener2 callback,
                         @NonNull ControllerData controllerData,
                         @NonNull List<AdController> chain) {
        ads = chain;
        final int loadMethod = controllerData.getLoadMethod();
        if (AdTypeHelper.isThreeOrSeven(loadMethod)) {
            matcher = new ParallelReplaceAd(config, listener, callback, controllerData, chain);
        } else if (AdTypeHelper.isFourOrEight(loadMethod)) {
            matcher = new BiddingAdMatcher(config, listener, callback, controllerData, chain);
        } else {
            matcher = new TimeoutAdMatcher(config, listener, callback, controllerData, chain);
        }
        // The strategy registered here is the bidding package's BiddingAdMatcher, a different
        // class from this package's one; it wraps the matcher and the chain.
        if (matcher instanceof BiddingStepHolder && AdTypeChecker.isCommonType(loadMethod)) {
            ((BiddingStepHolder) matcher).register(new app.ads.bidding.matcher.BiddingAdMatcher(matcher, chain));
        }
        proxy = new AdListenerProxy();
    }

    public static boolean isBiddingAd(@NonNull Ad ad) {
        return ParallelReplaceAd.isParallelAd(ad);
    }

    @NonNull
    public AdListeners.AdEventListener<Ad> getProxy() {
        return proxy;
    }

    public boolean isLoaded() {
        return matcher.isLoaded();
    }

    public void fill() {
        matcher.fill();
    }

    /**
     * In BiddingAdMatcher and its subclass, register replaces the strategy, so this chain list
     * supersedes any strategy set in the constructor.
     */
    public void sendToBidding() {
        if (matcher instanceof BiddingStepHolder) {
            ((BiddingStepHolder) matcher).register(new BiddingChainList(matcher, ads));
        }
    }

    /**
     * Given out by getProxy as the event listener, so impressions, taps and errors reach the
     * matcher rather than this manager.
     */
    public class AdListenerProxy implements AdListeners.AdEventListener<Ad> {
        @Override
        public void onAdImpression(@NonNull Ad ad) {
            getMatcher(AdLoadManager.this).onAdImpression(ad);
        }

        @Override
        public void onAdTapped(@NonNull Ad ad) {
            getMatcher(AdLoadManager.this).onAdTapped(ad);
        }

        @Override
        public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2<Ad> error) {
            getMatcher(AdLoadManager.this).onAdErrorOccurred(ad, error);
        }
    }

    public static AdMatcherBase getMatcher(AdLoadManager manager) {
        return manager.matcher;
    }
}
