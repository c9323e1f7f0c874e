/*
 * Integer ids for ad formats; source retention means @AdType only marks int values for tools and
 * leaves no trace at runtime.
 */
package ads.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
    int TYPE_NONE = 0;
    int TYPE_NATIVE = 1;
    int TYPE_BANNER = 2;
    int TYPE_INTERSTITIAL = 3;
    int TYPE_REWARD_VIDEO = 4;
    int TYPE_MULTI = 5;
    int TYPE_FLOAT = 8;
}
