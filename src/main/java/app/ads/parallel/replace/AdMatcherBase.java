/*
 * Shared base for matchers that receive ad events for a chain and decide which ad to report. It
 * keeps the constructor inputs and caches values read once from the loader config, which
 * subclasses use without asking the loader again; subclasses supply isLoaded, fill, getType and
 * the listener callbacks.
 */
package app.ads.parallel.replace;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.ControllerData;

import ads.controller.AdController;
import ads.listener.AdListeners;
import app.ad.base.BaseAdLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class AdMatcherBase<Ad extends ad.cache.Ad> implements AdListeners.AdEventListener<Ad> {

    @NonNull
    public final BaseAdLoader config;
    @NonNull
    public final AdListeners.AdEventListener listener;
    @NonNull
    public final AdListeners.AdListener2 callback;
    @NonNull
    public final ControllerData controllerData;
    @NonNull
    public final List<AdController> chain;

    @NonNull
    public final Context context;
    public final int maxFillCount;
    @NonNull
    public final String placementId;
    @NonNull
    public final String adType;
    public final int level;
    /**
     * Fixed at construction, so later changes to the list do not change it; matchers compare their
     * counters with this value.
     */
    public final int chainSize;

    public AdMatcherBase(@NonNull BaseAdLoader config, @NonNull AdListeners.AdEventListener listener,
                         @NonNull AdListeners.AdListener2 callback, @NonNull ControllerData controllerData,
                         @NonNull List<AdController> chain) {
        this.config = config;
        this.listener = listener;
        this.callback = callback;
        this.controllerData = controllerData;
        this.chain = chain;

        this.context = config.getContext();
        this.maxFillCount = config.getStatus();
        this.placementId = config.getAdId();
        this.adType = config.getTitle();
        this.level = config.getSortOrder();
        chainSize = chain.size();
    }

    public abstract boolean isLoaded();

    public abstract void fill();

    public abstract int getType();

    /**
     * Source-only constants; the 0 and 1 returned by getType in TimeoutAdMatcher and
     * BiddingAdMatcher equal MODE_NONE and MODE_SINGLE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MatchMode {
        int MODE_NONE = 0;
        int MODE_SINGLE = 1;
        int MODE_BIDDING = 2;
    }
}
