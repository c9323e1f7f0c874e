package androidx.arch.app.components.injector;

import android.app.Activity;

import androidx.arch.app.components.Faceplate;

/**
 * Adds a layer (state views, overlays) to an activity's layout once its content is set.
 */
public interface ActivityLayoutLayerInjector {
    void injectLayoutLayer(Faceplate faceplate, Activity activity);
}
