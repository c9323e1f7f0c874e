/*
 * Abstract ad base that, right after the superclass constructor runs, reads the extras from the ad
 * spec and keeps them in adCache when they are CornerOptions, or null otherwise. Subclasses and
 * callers read that one fixed value through getAdCache.
 */
package ads.base.owned;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads.base2.AbstractAd;
import ad.cache.ActivityAd;
import ads.controller.AdController;
import app.ads.options.AdOptions;
import app.ads.options.CornerOptions;

public abstract class OwnedAdBase extends AbstractAd implements ActivityAd {
    @Nullable
    public final CornerOptions adCache;

    /**
     * instanceof is false for null, so null extras and any other AdOptions subtype both give null
     * here.
     */
    private final CornerOptions resolveCache() {
        AdOptions options = getAdSpec().extras;
        return (CornerOptions) (!(options instanceof CornerOptions) ? null : options);
    }

    public OwnedAdBase(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);
        // Runs after super(), so getAdSpec is read only once the base class is built.
        this.adCache = resolveCache();
    }

    @Nullable
    public final CornerOptions getAdCache() {
        return this.adCache;
    }
}
