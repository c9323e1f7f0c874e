package app.ads.bidding.matcher;

import java.util.List;

import k.a3.w.k0;
import k.q2.f0;

import app.ads.bidding.AdTypeChecker;
import app.ads.parallel.replace.AdMatcherBase;
import ad.cache.Ad;
import ads.controller.AdController;
import org.jetbrains.annotations.NotNull;

/**
 * Decides whether a platform supports bidding, and returns the controller list through f0.L5.
 */
public final class BiddingChainList extends BiddingAdMatcher {

    public final AdMatcherBase<Ad> strategy;
    public final List<AdController> chains;

    public BiddingChainList(@NotNull AdMatcherBase<Ad> loadStrategy,
                            @NotNull List<? extends AdController> controllers) {
        super(loadStrategy, controllers);
        k0.q(loadStrategy, "loadStrategy");
        k0.q(controllers, "controllers");
        this.strategy = loadStrategy;
        // Keeps the caller's list by reference, not a copy, so later changes by the caller show up
        // here.
        this.chains = (List<AdController>) controllers;
    }

    @Override
    public boolean supportsBidding(int platformId) {
        // Bidding support comes only from the special-type check.
        return AdTypeChecker.impl.isSpecialType(platformId);
    }

    @Override
    @NotNull
    public List<AdController> sortControllers(@NotNull List<? extends AdController> adChains) {
        k0.q(adChains, "adChains");
        // No ordering of its own; the result is whatever f0.L5 returns.
        return f0.<AdController>L5(adChains);
    }
}
