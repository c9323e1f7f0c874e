/*
 * Base for a single ad object bound to the AdController that created it. The constructor takes the
 * controller's ad spec, placement id and listeners, and wraps the listeners in AdDelegate
 * instances given one shared AdTiming, so impressions, taps and closes get time-stamped before
 * being passed on. Subclasses supply loadAd, onPrepare and releaseResources, and destroy calls
 * releaseResources through the destroyed flag. Load listeners are kept without duplicates and told
 * of a load through notifyListeners, while event callbacks live in a separate list.
 */
package app.ads.base2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;

import app.ad.callback.AdListenerRegistry;
import app.ad.callback.AdLoadListener;
import app.ad.callback.Destroyable;
import app.ads.core.InfoProvider;
import ad.cache.Ad;
import ad.config.AdConfig;
import ads.analytics.AdEventReporter;
import ads.base.view.ViewAttachListener;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;
import ads.listener.AdListeners.FullAdListener;
import ads.manager.factory.AdSource;
import app.ads.options.AdOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractAd extends BaseAdItem implements Ad, Destroyable, AdListenerRegistry, InfoProvider {

    /**
     * Volatile, so a destroy on one thread is seen by others; once it is true, destroy returns
     * early.
     */
    public volatile boolean destroyed;
    @Nullable
    public String unitId;
    @NonNull
    public AdEventListener loadListener;
    @NonNull
    public AdListener2 interactionListener;
    public final AdTiming timing;
    @NonNull
    public AdController ownerController;
    @Nullable
    public List<AdEventCallback> callbacks;
    public final List<AdLoadListener> listeners;
    @NonNull
    public final WeakReference<Context> contextRef;

    public AbstractAd(@NonNull Context context, @NonNull AdController controller) {
        super(controller.getAdSpec());
        listeners = new ArrayList<>();
        // A copy-on-write list, so callbacks can be added or removed while another thread walks
        // it.
        callbacks = new CopyOnWriteArrayList<>();
        timing = new AdTiming();
        ownerController = controller;
        // Both delegates are given the same timing object.
        loadListener = new AdDelegate(ownerController.getEventListener(), timing);
        interactionListener = new AdDelegate(ownerController.getLoadListener(), timing);
        contextRef = new WeakReference<>(context);
        unitId = controller.getPlacementId();
    }

    public abstract void loadAd();

    public abstract void onPrepare();

    @Override
    @NonNull
    public AdEventReporter getInfo() {
        return ((InfoProvider) ownerController).getInfo();
    }

    @NonNull
    public static AdController getOwnerController(@NonNull Ad ad) {
        if (ad instanceof AbstractAd) {
            return ((AbstractAd) ad).getOwnerController();
        } else if (ad instanceof AdController) {
            return (AdController) ad;
        } else {
            throw new RuntimeException("Can not get OwnerController.");
        }
    }

    public void setInteractionListener(@NonNull AdListener2 interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void removeListener(@NonNull AdLoadListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addListener(@NonNull AdLoadListener listener) {
        // Null and duplicates are ignored, so a listener is told of a load at most once per
        // notifyListeners call.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addCallback(@Nullable AdEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(@Nullable AdEventCallback callback) {
        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Calls onAdLoaded on each registered load listener in registration order, passing this ad.
     */
    public void notifyListeners() {
        for (AdLoadListener listener : listeners) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public @Nullable String getPlacementId() {
        return unitId;
    }

    /**
     * Returns null when the context has been collected or is not an Activity, such as an
     * application context.
     */
    public final @Nullable Activity getActivity() {
        Context context = contextRef.get();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public @NonNull AdSource getSettings() {
        return ownerController.getConfig();
    }

    public @NonNull AdTiming getTiming() {
        return timing;
    }

    @Override
    public final void destroy() {
        if (destroyed) {
            return;
        }

        destroyed = true;
        releaseResources();
    }

    public abstract void releaseResources();

    public @NonNull AdController getOwnerController() {
        return ownerController;
    }

    public final @NonNull WeakReference<Context> getContextRef() {
        return contextRef;
    }

    /**
     * Taken from the global config singleton, not from the context held by this ad.
     */
    public static final @NonNull Context getAppContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    /**
     * Listener wrapper that time-stamps some events on the shared AdTiming: impression marks
     * loaded, tap marks clicked and close marks shown, each only the first time. Impression, tap
     * and error go to loadListener; load, show, click, fail, start, close and dismiss go to
     * interactionListener. Each constructor sets only one of the two listeners.
     */
    public static class AdDelegate implements FullAdListener {
        @NonNull
        public AdListener2 interactionListener;
        @NonNull
        public AdEventListener loadListener;
        @NonNull
        public AdTiming timing;

        public AdDelegate(@Nullable AdListener2 callback, @NonNull AdTiming timing) {
            this.interactionListener = callback;
            this.timing = timing;
        }

        public AdDelegate(@NonNull AdEventListener loadListener, @NonNull AdTiming timing) {
            this.loadListener = loadListener;
            this.timing = timing;
        }

        @Override
        public void onAdImpression(@NonNull Ad ad) {
            timing.markLoaded();
            loadListener.onAdImpression(ad);
        }

        @Override
        public void onAdTapped(@NonNull Ad ad) {
            timing.markClicked();
            loadListener.onAdTapped(ad);
        }

        @Override
        public void onAdErrorOccurred(@NonNull Ad ad, @NonNull AdError2 error) {
            loadListener.onAdErrorOccurred(ad, error);
        }

        /**
         * The show-requested, event and show-finished callbacks throw a RuntimeException, so this
         * delegate must never be handed those calls.
         */
        @Override
        public void onShowRequested(@Nullable AdOptions params, @NonNull AdConfig attr) {
            throw new RuntimeException("Delegate onAdRequestStartSuccess should be not execute.");
        }

        @Override
        public void onEvent(@NonNull ViewAttachListener layout) {
            throw new RuntimeException("Delegate onAdChainBeginRun should be not execute.");
        }

        @Override
        public void onShowFinished(@Nullable AdOptions params, @NonNull AdConfig attr) {
            throw new RuntimeException("Delegate onAdRequestStartFailure should be not execute.");
        }

        @Override
        public void onAdLoaded(@NonNull Ad ad) {
            interactionListener.onAdLoaded(ad);
        }

        @Override
        public void onAdShown(@NonNull Ad ad) {
            interactionListener.onAdShown(ad);
        }

        @Override
        public void onAdClicked(@NonNull Ad ad) {
            interactionListener.onAdClicked(ad);
        }

        @Override
        public void onAdFailed(@NonNull Ad ad, @NonNull AdError2 error) {
            interactionListener.onAdFailed(ad, error);
        }

        @Override
        public void onAdStarted() {
            interactionListener.onAdStarted();
        }

        @Override
        public void onAdClosed(@NonNull Ad ad) {
            timing.markShown();
            interactionListener.onAdClosed(ad);
        }

        @Override
        public void onAdDismissed() {
            interactionListener.onAdDismissed();
        }
    }

    /**
     * Generic event hook taking an event name plus two untyped values.
     */
    public interface AdEventCallback {
        void onEvent(@NonNull String event, Object first, Object second);
    }
}
