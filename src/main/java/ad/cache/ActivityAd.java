/*
 * Combines the ad description with activity awareness and destruction, and re-declares the
 * activity attach hook so it accepts a null activity.
 */
package ad.cache;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.ad.callback.ActivityAware;
import app.ad.callback.Destroyable;

public interface ActivityAd extends Ad, ActivityAware, Destroyable {

    @Override
    void onActivityAttached(@Nullable Activity activity);
}
