package ads.platform;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Corner of a native ad that holds the AdChoices icon, as AmberAdSdk.setAdChoicesPlacement takes
 * it (the same values as AdMob's NativeAdOptions).
 */
public final class AdChoicesPlacement {

    public static final int TOP_LEFT = 0;
    public static final int TOP_RIGHT = 1;
    public static final int BOTTOM_RIGHT = 2;
    public static final int BOTTOM_LEFT = 3;

    private AdChoicesPlacement() {
    }

    @IntDef({TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }
}
