package app.sdk.ads.base.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.ControllerData;

import ads.controller.AdController;
import ads.listener.AdEventListener;
import app.sdk.ads.base.listener.callback.AdInteractionListener;
import app.sdk.ads.base.manager.AdManager;

import java.util.List;

public abstract class BaseAdLoader<Ad extends ad.cache.Ad>
        implements AdLoader<Ad> {
    /**
     * Created once when the class loads and shared by every loader. Posted work runs on the main
     * thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    public final AdManager loader;
    @NonNull
    public final AdEventListener<Ad> callback;
    @NonNull
    public final AdInteractionListener<Ad> listener;
    @NonNull
    public final ControllerData controllerData;
    @NonNull
    public final List<AdController> adapters;
    @NonNull
    public final Context context;
    public final int adapterCount;

    public BaseAdLoader(@NonNull AdManager loader,
                 @NonNull AdEventListener<Ad> callback,
                 @NonNull AdInteractionListener<Ad> listener,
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
     * Bind event listeners to adapters
     */
    @Override
    public void bindAdapters() {
        // getCallback and wrapListener are called again for every adapter, so each adapter gets
        // its own result. Calling this twice sets the listeners again.
        for (AdController adapter : adapters) {
            adapter.setEventListener(AdManager.wrapListener(getCallback()));
            adapter.setLoadListener(getListener());
        }
    }

    @Override
    public final AdInteractionListener<Ad> getListener() {
        return listener;
    }
}
