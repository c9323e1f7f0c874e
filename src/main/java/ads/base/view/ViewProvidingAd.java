/*
 * An ad that builds its own view from an optional parent container; the returned view may be null.
 */
package ads.base.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ad.cache.Ad;

public interface ViewProvidingAd extends Ad {

    @Nullable
    View createView(@Nullable ViewGroup container);

}
