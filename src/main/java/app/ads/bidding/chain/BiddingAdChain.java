/*
 * Ad loader for bidding chains that hands filling to an AdLoadManager built from the same
 * arguments as the base loader, and hands out that manager's proxy as the event callback.
 */
package app.ads.bidding.chain;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.lanbelor.ads.data.ControllerData;

import app.sdk.ads.base.loader.BaseAdLoader;
import app.ads.parallel.replace.AdLoadManager;
import ad.cache.Ad;
import ads.controller.AdController;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;

import java.util.List;

public class BiddingAdChain extends BaseAdLoader<Ad> {

    @NonNull
    public AdLoadManager loadManager;

    public BiddingAdChain(@NonNull app.ad.base.BaseAdLoader adManager,
                          @NonNull AdEventListener loadListener,
                          @NonNull AdListener2 interactionListener,
                          @NonNull ControllerData controllerData,
                          @NonNull List<AdController> controllers) {
        super(adManager, loadListener, interactionListener, controllerData, controllers);
        loadManager = new AdLoadManager(adManager, loadListener, interactionListener, controllerData, controllers);
    }

    @Override
    public void load() {
        loadManager.fill();
    }

    @Override
    public void loadControllers() {
        // Calls PinkiePie.DianePie() once per adapter, with no skip or stop condition, unlike the
        // serial chain.
        for (AdController controller : adapters) {
            PinkiePie.DianePie();
        }
    }

    @Override
    public AdEventListener<Ad> getCallback() {
        // Events go straight to the load manager's proxy, with no chaining on error.
        return loadManager.getProxy();
    }

}
