package sdk.ads.core.avazu.base;

import android.content.Context;

import com.lanbelor.ads.avazusdk.base.Ad;
import com.lanbelor.ads.avazusdk.base.AdListener;

/**
 * Base of the Avazu SDK's full-screen and native ads: the app context and the ad's app and
 * placement ids.
 */
public abstract class BaseAd implements Ad {

    private final Context context;
    private final String appId;
    private final String placementId;

    public BaseAd(Context context, String appId, String placementId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.placementId = placementId;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public abstract void loadAd();

    public abstract void setAdListener(AdListener listener);

    public abstract void destroy();
}
