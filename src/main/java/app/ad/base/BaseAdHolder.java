/*
 * Holds the fixed identity of one ad request (context, ad type id, app id, placement id and the
 * outward listener) and returns those values through the AdSource getters. It also carries two
 * mutable inputs that are set before loading: blocked platform ids through setPositions and load
 * options through setListener. BaseAdLoader extends it and reads these fields while it filters and
 * dispatches ads.
 */
package app.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import ads.listener.AdListeners.FullAdListener;
import ads.manager.factory.AdSource;
import app.ads.options.AdOptions;
import app.ads.config.AdTestConfig;

public abstract class BaseAdHolder implements AdSource {

    @NonNull
    public Context context;

    public final int adTypeId;

    @NonNull
    public final String appId;

    @NonNull
    public final String placementId;

    @NonNull
    public final FullAdListener listener;

    /**
     * Platform ids that BaseAdLoader.filterAds drops from the ad list. Null or empty blocks
     * nothing.
     */
    @Nullable
    public int[] blockedPlatforms;

    /**
     * Load options. BaseAdLoader passes them into request reports and bidding ratios, so set them
     * before loading.
     */
    @Nullable
    public AdOptions loadInfo;

    /**
     * The base order is 0 for every holder unless a subclass overrides it.
     */
    public int getSortOrder() {
        return 0;
    }

    public BaseAdHolder(
            @NonNull Context context,
            int adTypeId,
            @NonNull String appId,
            @NonNull String placementId,
            @NonNull FullAdListener listener) {
        this.context = context;
        this.adTypeId = adTypeId;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    @Nullable
    public AdOptions getListener() {
        // Returns the load options, not the event listener; getListener2 returns the listener.
        return loadInfo;
    }

    @NonNull
    public FullAdListener getListener2() {
        return listener;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    public int getStatus() {
        return adTypeId;
    }

    @Override
    public @NonNull String getAdId() {
        return appId;
    }

    @Override
    public @NonNull String getTitle() {
        return placementId;
    }

    @Override
    public final void setPositions(@NonNull int[] positions) {
        blockedPlatforms = positions;
    }

    /**
     * True while ads that lose in this loader may go to the reuse pool (ReuseDiscardAdCore takes
     * them only then), so releasing such an ad must keep its SDK ad alive.
     */
    @Override
    public boolean isReusable() {
        // Returns false when the test config disables the ads cache or the SDK has no initial
        // config yet.
        AmberAdSdk.InitialConfig config = AmberAdSdk.getInstance().getInitialConfig();
        return !AdTestConfig.getInstance().isDisableAdsCacheActive() && config != null && config.isPersonalized();
    }

}
