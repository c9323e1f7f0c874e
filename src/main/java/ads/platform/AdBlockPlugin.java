package ads.platform;

import androidx.annotation.NonNull;

/**
 * Set on AmberAdSdk by the app to keep chosen ad slots from loading: an ad loader asks it before
 * it fetches its config, and fails with "Ad block_plugin" when the slot is blocked.
 */
public interface AdBlockPlugin {

    /**
     * @param adTypeId    the loader's ad type
     * @param appId       the amber app id
     * @param placementId the amber placement id
     * @return true to keep this slot from loading
     */
    boolean isBlocked(int adTypeId, @NonNull String appId, @NonNull String placementId);
}
