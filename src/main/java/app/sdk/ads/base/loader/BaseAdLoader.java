package app.sdk.ads.base.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.ControllerData;

import ads.controller.AdController;
import ads.listener.AdListeners.AdEventListener;
import ads.listener.AdListeners.AdListener2;

import java.util.List;

public abstract class BaseAdLoader<Ad extends ad.cache.Ad>
        implements AdLoader<Ad> {
    /**
     * Created once when the class loads and shared by every loader. Posted work runs on the main
     * thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    public final app.ad.base.BaseAdLoader loader;
    @NonNull
    public final AdEventListener<Ad> callback;
    @NonNull
    public final AdListener2<Ad> listener;
    @NonNull
    public final ControllerData controllerData;
    @NonNull
    public final List<AdController> adapters;
    @NonNull
    public final Context context;
    public final int adapterCount;

    public BaseAdLoader(@NonNull app.ad.base.BaseAdLoader loader,
                 @NonNull AdEventListener<Ad> callback,
                 @NonNull AdListener2<Ad> listener,
                 @NonNull ControllerData controllerData,
                 @NonNull List<AdController> adapters) {
        this.loader = loader;
        this.callback = callback;
        this.listener = listener;
        this.controllerData = controllerData;
        // The list is kept by reference. adapterCount below is a snapshot of its size at
        // construction and does not follow later changes.
        this.adapters = adapters;
        this.context = loader.getContext();
        this.adapterCount = this.adapters.size();
    }

    @Override
    public void load() {

    }

    /**
     * Starts the controllers in the order of the chain; a loader that starts them in load() has
     * nothing to do here.
     */
    public void loadControllers() {
    }

    /**
     * Holds nothing of its own to release: the controllers are destroyed with their ads through
     * the owner loader's AdRecycler key.
     */
    @Override
    public void destroy() {
    }

    /**
     * Bind event listeners to adapters
     */
    @Override
    public void bindAdapters() {
        // getCallback and wrapListener are called again for every adapter, so each adapter gets
        // its own result. Calling this twice sets the listeners again.
        for (AdController adapter : adapters) {
            adapter.setEventListener(app.ad.base.BaseAdLoader.wrapListener(getCallback()));
            adapter.setLoadListener(getListener());
        }
    }

    @Override
    public final AdListener2<Ad> getListener() {
        return listener;
    }
}
