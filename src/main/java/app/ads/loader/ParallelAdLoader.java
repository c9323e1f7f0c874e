package app.ads.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import java.util.ArrayList;
import java.util.List;

import ad.cache.Ad;
import ad.cloudsmith.AdChainFacade;
import ad.cloudsmith.AdChainFacade.ChainConfig;
import ad.cloudsmith.CloudSmithController;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;
import app.ad.base.BaseAdLoader;
import app.sdk.ads.base.loader.AdLoader;

/**
 * Loads a placement with more than three AdMob units next to a bidding platform, in two groups.
 * Group A holds the bidding entries and the last selected AdMob unit and loads first. When its
 * bidding controller has a price (or has none), group B is chosen from the other AdMob units by
 * that price ({@link AdChainFacade.Companion#selectChains}) and loads too. The first ad loaded by
 * either group is reported; a failure is reported once every group has failed. AdMob results move
 * the cloud-smith level as in {@link ChainedAdLoader}.
 */
public class ParallelAdLoader implements AdLoader<Ad>, AdStrategy {
    public final BaseAdLoader adManager;
    public final AdEventListener<Ad> loadListener;
    public final AdListener2<Ad> interactionListener;
    public final ControllerData controllerData;
    public final String uniqueId;
    public final ChainConfig mainConf;
    public final CloudSmithController requestChains;
    public final List<AdData> groupA;
    public final List<GroupAdLoader> groups = new ArrayList<>();
    public final GroupResultListener resultListener = new GroupResultListener();
    /**
     * True until group B has been chosen (it may turn out empty).
     */
    public boolean groupBPending = true;

    public ParallelAdLoader(@NonNull BaseAdLoader adManager, @NonNull AdEventListener<Ad> loadListener,
                            @NonNull AdListener2<Ad> interactionListener, @NonNull ControllerData controllerData,
                            @NonNull String uniqueId) {
        this.adManager = adManager;
        this.loadListener = loadListener;
        this.interactionListener = interactionListener;
        this.controllerData = controllerData;
        this.uniqueId = uniqueId;
        this.mainConf = AdChainFacade.Companion.buildConfig(controllerData.getAdList());
        this.requestChains = new CloudSmithController(adManager.placementId, mainConf);
        AdChainFacade.Companion.logDebug(adManager.placementId, "\n" + mainConf);
        requestChains.setChains(mainConf.getSelectedAdMobChains());
        requestChains.start();
        this.groupA = AdChainFacade.Companion.filterChains(mainConf);
        groups.add(createGroup(groupA, "GroupA"));
    }

    private GroupAdLoader createGroup(List<AdData> ads, String name) {
        // Each group rewrites the ad list of its controller data, so each gets its own copy.
        ControllerData data = controllerData.clone();
        data.setAdList(new ArrayList<>(ads));
        return new GroupAdLoader(this, adManager, resultListener, interactionListener, data, uniqueId, mainConf, name);
    }

    @Override
    public void load() {
        groups.get(0).load();
        // Without a bidding controller in group A no price will come, so group B starts at once.
        boolean hasBidding = false;
        for (AdData ad : groupA) {
            if (ad.getPlatform() == 50001) {
                hasBidding = true;
                break;
            }
        }
        if (!hasBidding) {
            notifyWinner(null);
        }
    }

    @Override
    public synchronized void destroy() {
        for (GroupAdLoader group : groups) {
            group.destroy();
        }
    }

    @Override
    public void bindAdapters() {
        groups.get(0).bindAdapters();
    }

    @NonNull
    @Override
    public AdListener2<Ad> getListener() {
        return interactionListener;
    }

    @NonNull
    @Override
    public AdEventListener<Ad> getCallback() {
        return resultListener;
    }

    /**
     * Group A's bidding controller has a price (or none, when null): group B is chosen by it and
     * started. Only the first call counts.
     */
    @Override
    public void notifyWinner(@Nullable AdController controller) {
        GroupAdLoader groupB = null;
        synchronized (this) {
            if (!groupBPending) {
                return;
            }
            List<AdData> ads = AdChainFacade.Companion.selectChains(mainConf, controller, groupA);
            AdChainFacade.Companion.logDebug(adManager.placementId, "GroupB: " + ads);
            if (!ads.isEmpty()) {
                groupB = createGroup(ads, "GroupB");
                groups.add(groupB);
            }
            groupBPending = false;
        }
        if (groupB != null) {
            groupB.bindAdapters();
            groupB.load();
        } else {
            resultListener.reportFailureIfDone();
        }
    }

    @Override
    public void notifyShow(@NonNull Ad ad) {
        requestChains.onAdLoadSuccess(ad);
    }

    @Override
    public void notifyClick(@NonNull Ad ad) {
        requestChains.onAdRequest(ad);
    }

    @Override
    public void notifyError(@NonNull Ad ad, @NonNull AdError2<Ad> error) {
        requestChains.onAdLoadFailure(ad, error);
    }

    /**
     * Gathers the groups' load results into one: the first request start, the first load, and a
     * failure once no group can load any more.
     */
    public class GroupResultListener implements AdEventListener<Ad> {
        private boolean requested;
        private boolean finished;
        private int failedGroups;
        @Nullable
        private Ad lastFailedAd;
        @Nullable
        private AdError2<Ad> lastError;

        @Override
        public void onAdImpression(@NonNull Ad ad) {
            synchronized (ParallelAdLoader.this) {
                if (requested) {
                    return;
                }
                requested = true;
            }
            loadListener.onAdImpression(ad);
        }

        @Override
        public void onAdTapped(@NonNull Ad ad) {
            synchronized (ParallelAdLoader.this) {
                if (finished) {
                    return;
                }
                finished = true;
            }
            loadListener.onAdTapped(ad);
        }

        @Override
        public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2<Ad> error) {
            synchronized (ParallelAdLoader.this) {
                failedGroups++;
                lastFailedAd = ad;
                lastError = error;
            }
            reportFailureIfDone();
        }

        void reportFailureIfDone() {
            synchronized (ParallelAdLoader.this) {
                if (finished || groupBPending || lastError == null || failedGroups < groups.size()) {
                    return;
                }
                finished = true;
            }
            loadListener.onAdErrorOccurred(lastFailedAd, lastError);
        }
    }
}
