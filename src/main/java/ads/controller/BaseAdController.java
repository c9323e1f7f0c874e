/*
 * Base for one controller in an ordered chain whose members share a single controllers list. The
 * constructor keeps the context both directly and through a weak reference, and builds an
 * AdEventTracker from the config and that reference; getInfo returns this tracker. Listeners,
 * source config, placement id and the shared list are assigned after construction, so
 * setControllers must run before hasNext or getNext, which find this controller's place in the
 * list with indexOf. setEcpm reports the old and new eCPM to an optional value listener before
 * storing the new value.
 */
package ads.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;

import ad.cache.Ad;
import ad.config.AdConfig;
import ads.analytics.AdEventTracker;
import ads.listener.AdListeners;
import ads.manager.factory.AdSource;
import app.ads.base2.AbstractAd;
import app.ads.base2.BaseAdItem;
import app.ads.core.InfoProvider;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class BaseAdController extends BaseAdItem implements AdController, InfoProvider {

    /**
     * Stays null until setEventListener is called, since no constructor assigns it.
     */
    @NonNull
    public AdListeners.AdEventListener eventListener;
    @NonNull
    public AdListeners.AdListener2 loadListener;

    /**
     * Assigned only through setConfig; no constructor sets it.
     */
    @NonNull
    public AdSource config;
    @NonNull
    public final Context context;
    @NonNull
    public final WeakReference<Context> contextRef;
    /**
     * The chain this controller belongs to, shared with its siblings; it has to contain this
     * controller, because hasNext and getNext locate it by indexOf, which compares with equals.
     */
    @NonNull
    public List<AdController> controllers;

    @Nullable
    public String placementId;

    @NonNull
    public final AdEventTracker eventTracker;

    /**
     * Fetches the global context from the GlobalConfig singleton rather than the context passed to
     * this controller.
     */
    @NonNull
    public static final Context getAppContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    // Controllers of the chain that owns the given ad
    @NonNull
    public static List<AdController> getOwnerControllers(@NonNull Ad ad) {
        // Casts the owner of the ad to BaseAdController, so an owner of any other type makes this
        // throw ClassCastException.
        BaseAdController ownerAd = (BaseAdController) AbstractAd.getOwnerController(ad);
        List<AdController> controllers = ownerAd.getControllers();
        // Throws rather than returning null when the owner was never given a controllers list.
        if (controllers == null)
            throw new RuntimeException("Can not get OwnerControllers.");
        return controllers;
    }


    public BaseAdController(@NonNull Context context, @NonNull AdConfig adConfig) {
        super(adConfig);
        this.context = context;
        this.contextRef = new WeakReference<>(context);
        // The tracker receives the weak reference rather than the strong context.
        this.eventTracker = new AdEventTracker(adConfig, contextRef);
    }


    @Override
    public void setLoadListener(@NonNull AdListeners.AdListener2 loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void setEcpm(double ecpm) {
        // Fires only when a listener is set and the value differs; it sees the previous value
        // because super.setEcpm runs afterwards. Example: with ecpm at 1.5, setting 2.0 reports
        // (1.5, 2.0), while setting 1.5 reports nothing.
        if (valueListener != null) {
            if (ecpm != this.ecpm)
                valueListener.onValueChanged(this.ecpm, ecpm);
        }
        super.setEcpm(ecpm);
    }

    public void setPlacementId(@Nullable String placementId) {
        this.placementId = placementId;
    }

    public void setConfig(@NonNull AdSource config) {
        this.config = config;
    }

    public void setControllers(@NonNull List<AdController> controllers) {
        this.controllers = controllers;
    }


    @NonNull
    @Override
    public AdListeners.AdEventListener getEventListener() {
        return eventListener;
    }

    @NonNull
    @Override
    public AdSource getConfig() {
        return config;
    }

    @NonNull
    public List<AdController> getControllers() {
        return controllers;
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return placementId;
    }

    @NonNull
    public final WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public void setValueListener(@Nullable OnValueChangeListener listener) {
        valueListener = listener;
    }

    /**
     * Optional; while it is null, eCPM changes are not reported.
     */
    public OnValueChangeListener valueListener;

    // Notified when the eCPM changes
    public interface OnValueChangeListener {
        void onValueChanged(final double from, final double to);
    }

    @Override
    public void setEventListener(@NonNull AdListeners.AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public AdListeners.AdListener2 getLoadListener() {
        return loadListener;
    }

    @NonNull
    @Override
    public AdEventTracker getInfo() {
        return eventTracker;
    }

    @Override
    public final boolean hasNext() {
        // indexOf gives the first match, or -1 if this controller is absent. Example with three
        // controllers: index 0 or 1 gives true and index 2 gives false; index -1 also gives true,
        // and an empty list gives false.
        final int index = controllers.indexOf(this);
        return index < controllers.size() - 1;
    }

    @Override
    final public AdController getNext() {
        if (hasNext()) {
            // Looks the index up again instead of sharing it with hasNext; at the last controller,
            // hasNext is false and NoSuchElementException is thrown.
            final int index = controllers.indexOf(this);
            return controllers.get(index + 1);
        } else {
            throw new NoSuchElementException();
        }
    }
}
