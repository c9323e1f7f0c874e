/*
 * Wraps a template ad built through the SDK factory's createTemplate and forwards config reads,
 * platform disabling, options, load and destroy to it. style is passed as the template setting.
 * With AdManagerFactoryImpl it becomes SpaceAd's layout style.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import app.ad.callback.Destroyable;
import app.ads.base3.AdEventListener;
import app.ads.options.RatioOptions;
import app.bridge.Adapters;

public class AdManagerWrapper implements Destroyable {

    public TemplateAd adManager;

    public AdManagerWrapper(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull AdEventListener listener, int style) {
        // The AdEventListener is wrapped by Adapters.newTaskAdapter before the factory sees it.
        adManager = AmberAdSdk.getInstance().getAdManagerFactory().createTemplate(context, appId, unitId, style, Adapters.newTaskAdapter(listener));
    }

    @NonNull
    public AdSource.Caption getConfig() {
        return adManager.getCaption();
    }

    public void disablePlatforms(@NonNull int[] disablePlatform) {
        adManager.setPositions(disablePlatform);
    }

    /**
     * The options may be null and are passed on as they are through setListener.
     */
    public void setAdOptions(@Nullable RatioOptions options) {
        adManager.setListener(options);
    }

    @Override
    public void destroy() {
        adManager.destroy();
    }

    public void load() {
        adManager.load();
    }

}
