package androidx.arch.app.components;

import android.app.Activity;

import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.injector.ActivityLayoutLayerInjector;
import androidx.arch.app.components.proto.ActionBarContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Dresses activities once their content is set: an {@link ActionBarContainer} gets its action bar
 * from the action bar injector, then every layout layer injector runs, in the order registered.
 */
public final class Faceplate {
    private static final Faceplate DEFAULT = new Faceplate();

    private final List<ActivityLayoutLayerInjector> layoutLayerInjectors = new ArrayList<>();
    private ActionBarInjector actionBarInjector;

    public static Faceplate getDefault() {
        return DEFAULT;
    }

    public void setActionBarInjector(ActionBarInjector injector) {
        actionBarInjector = injector;
    }

    public void registerLayoutLayerInjector(ActivityLayoutLayerInjector injector) {
        layoutLayerInjectors.add(injector);
    }

    /**
     * Called by the activity right after it sets its content.
     */
    public void dress(Activity activity) {
        if (activity instanceof ActionBarContainer && actionBarInjector != null) {
            actionBarInjector.injectActionBarLayout(activity);
        }
        for (ActivityLayoutLayerInjector injector : layoutLayerInjectors) {
            injector.injectLayoutLayer(this, activity);
        }
    }
}
