/*
 * Describes an ad's metadata: its config, step, platform, type, source, slot and unit ids,
 * priority, version and label, plus an optional placement id.
 */
package ad.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.config.AdConfig;

public interface Ad {

    @NonNull
    AdConfig getAdSpec();

    int getAdStep();

    int getAdPlatformId();

    String getAdPlatformName();

    String getAdPlatformKey();

    int getAdTypeId();

    String getAdTypeName();

    String getAdSourceId();

    String getAdSlotId();

    String getAdUnitId();

    int getAdPriority();

    String getAdVersion();

    String getAdLabel();

    @Nullable
    String getPlacementId();
}
