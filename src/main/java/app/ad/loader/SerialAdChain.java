/*
 * Runs ad controllers in a serial order around one shared AdLoadManager. The constructor builds
 * that manager with a load method chosen from the manager's ad type and sends it to bidding.
 * loadControllers starts a head run from the front, a tail walk from the back and every unstarted
 * special-platform controller. SerialAdListener forwards impression, tap and error events to the
 * manager's proxy and, on errors from controllers not in completed, starts the next unstarted
 * controller. loadedIndexes records started steps so each path skips them, and forward stepping
 * stops once the manager reports it is loaded.
 */
package app.ad.loader;

import com.PinkiePie;
import com.lanbelor.ads.data.ControllerData;

import app.sdk.ads.base.loader.BaseAdLoader;
import app.ads.parallel.replace.AdLoadManager;
import app.ads.base2.AbstractAd;
import app.ads.bidding.AdTypeChecker;
import ad.cache.Ad;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SerialAdChain extends BaseAdLoader<Ad> {

    public final app.ad.base.BaseAdLoader adManager;
    public final ControllerData controllerData;
    public final List<AdController> controllers;
    /**
     * Ad steps already started; each start adds to it first, and findNextIndex and every loop in
     * loadControllers skip its entries.
     */
    public final Set<Integer> loadedIndexes;
    public AdLoadManager loadManager;
    /**
     * Controllers started by the third loop of loadControllers; SerialAdListener does not advance
     * the chain on their errors.
     */
    public final List<AdController> completed;
    public final SerialAdListener serialListener;

    public SerialAdChain(@NotNull app.ad.base.BaseAdLoader adManager,
                         @NotNull AdEventListener<Ad> loadListener,
                         @NotNull AdListener2<Ad> interactionListener,
                         @NotNull ControllerData controllerData,
                         @NotNull List<? extends AdController> controllers) {
        super(adManager, loadListener, interactionListener, controllerData,
                (List<AdController>) controllers);
        Intrinsics.checkNotNullParameter(adManager, "adManager");
        Intrinsics.checkNotNullParameter(loadListener, "loadListener");
        Intrinsics.checkNotNullParameter(interactionListener, "interactionListener");
        Intrinsics.checkNotNullParameter(controllerData, "controllerData");
        Intrinsics.checkNotNullParameter(controllers, "controllers");
        this.adManager = adManager;
        this.controllerData = controllerData;
        this.controllers = (List<AdController>) controllers;
        this.loadedIndexes = new LinkedHashSet<>();
        this.loadManager = this.createLoader();
        this.completed = new ArrayList<>();
        this.serialListener = new SerialAdListener();
    }

    private final AdLoadManager createLoader() {
        // Ad type 3 gives load method 4, types 1, 2 and 5 give 3, and any other type keeps 2; it
        // is stored in controllerData before that object is passed to the new manager.
        int loadMethod = 2;
        if (adManager.adTypeId == 3) {
            loadMethod = 4;
        } else if (CollectionsKt.listOf(new Integer[]{1, 2, 5}).contains(adManager.adTypeId)) {
            loadMethod = 3;
        }
        controllerData.setLoadMethod(loadMethod);
        AdLoadManager manager = new AdLoadManager(adManager, callback, listener,
                controllerData, controllers);
        manager.sendToBidding();
        return manager;
    }

    /**
     * Returns the first index after index that lies in [0, adapterCount) and is not in
     * loadedIndexes, or -1 once the scan leaves that range. Example: index 1, adapterCount 5 and
     * loadedIndexes {2, 3} give 4; with {2, 3, 4} the result is -1.
     */
    private final int findNextIndex(int index) {
        int offset = 1;
        while (true) {
            int candidate = index + offset;
            if (candidate < 0 || adapterCount <= candidate || loadedIndexes.contains(candidate)) {
                if (candidate < 0 || adapterCount <= candidate) {
                    return -1;
                }
                offset++;
            } else {
                return candidate;
            }
        }
    }

    private final boolean isLoadFinished() {
        return loadManager.isLoaded();
    }

    private final void loadAt(int index) {
        // Recorded before starting, so the nested loadFrom below cannot pick this index again.
        loadedIndexes.add(index);
        Ad ad = controllers.get(index);
        if (ad != null) {
            PinkiePie.DianePie();

            // platform 50003 moves on to the next step right away
            if (ad.getAdPlatformId() == 50003) {
                // loadFrom calls back into loadAt, so a run of consecutive 50003 controllers is
                // started one after another until another platform, the end of the list or a
                // finished load stops it.
                loadFrom(index);
            }
        }
    }

    private final void loadFrom(int index) {
        if (isLoadFinished()) {
            return;
        }
        int nextIndex = findNextIndex(index);
        if (nextIndex != -1) {
            loadAt(nextIndex);
        }
    }

    private final void loadAfter(AdController controller) {
        // A 50003 controller already moved the chain on when it was started, so its failure must
        // not do so again; other controllers search forward from their ad step.
        if (controller.getAdPlatformId() == 50003) {
            return;
        }
        loadFrom(controller.getAdStep());
    }

    @Override
    public void load() {
        loadManager.fill();
    }

    @Override
    public void loadControllers() {
        // head: load from the front until a controller of another platform than 50003 was started
        Iterator<AdController> iterator = controllers.iterator();
        while (iterator.hasNext()) {
            Ad ad = (Ad) iterator.next();
            if (loadedIndexes.contains(ad.getAdStep())) {
                continue;
            } else {
                loadedIndexes.add(ad.getAdStep());
                PinkiePie.DianePie();

                // The head covers the leading 50003 controllers plus the first one after them; for
                // platforms 50003, 50003, 7, 9 it starts the first three.
                if (ad.getAdPlatformId() != 50003) {
                    break;
                }
            }
        }
        // tail: load from the back
        iterator = CollectionsKt.reversed(controllers).iterator();
        while (iterator.hasNext()) {
            Ad ad = (Ad) iterator.next();
            int index = ad.getAdStep();
            if (loadedIndexes.contains(index)) {
                continue;
            }

            // From the back, a type 3 controller is started, and the walk goes on only if its
            // platform is 50010. A type 1, 2 or 5 controller on platform 50010 is passed over
            // unstarted, and anything else is started and ends the walk. Example: a type 2 list
            // whose last platforms are 8, 50010 starts the one on 8.
            if (ad.getAdTypeId() == 3) {
                loadedIndexes.add(index);
                PinkiePie.DianePie();
                if (ad.getAdPlatformId() == 50010) {
                    continue;
                } else {
                    break;
                }
            } else if (CollectionsKt.listOf(new Integer[]{1, 2, 5}).contains(ad.getAdTypeId())) {
                if (ad.getAdPlatformId() == 50010) {
                    continue;
                }
                loadedIndexes.add(index);
                PinkiePie.DianePie();
            } else {
                loadedIndexes.add(index);
                PinkiePie.DianePie();
            }
            break;
        }

        // every remaining controller of a special platform is loaded as well
        iterator = controllers.iterator();

        while (iterator.hasNext()) {
            Ad ad = (Ad) iterator.next();
            if (loadedIndexes.contains(ad.getAdStep()) ||
                    !AdTypeChecker.impl.isSpecialType(ad.getAdPlatformId())) {
                continue;
            }

            loadedIndexes.add(ad.getAdStep());
            PinkiePie.DianePie();
            ((List) completed).add(ad);
        }
    }

    @Override
    @NotNull
    public AdEventListener<Ad> getCallback() {
        return serialListener;
    }

    public final class SerialAdListener implements AdEventListener<Ad> {

        @Override
        public void onAdImpression(@NotNull Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            loadManager.getProxy().onAdImpression(ad);
        }

        @Override
        public void onAdTapped(@NotNull Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            loadManager.getProxy().onAdTapped(ad);
        }

        @Override
        public void onAdErrorOccurred(@NotNull Ad ad, @NotNull AdError2<Ad> adError) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(adError, "adError");
            loadManager.getProxy().onAdErrorOccurred(ad, adError);

            AdController ownerController = AbstractAd.getOwnerController(ad);
            AdController owner = ownerController;
            Intrinsics.checkNotNullExpressionValue(owner, "AbstractAd.getOwnerController(ad)");
            // Errors from special-platform controllers listed in completed stop here; any other
            // error starts the next unstarted step through loadAfter.
            if (AdTypeChecker.impl.isSpecialType(owner.getAdPlatformId()) &&
                    completed.contains(AbstractAd.getOwnerController(ad))) {
                return;
            }
            loadAfter(owner);
        }
    }
}
