/*
 * Integer error codes in a source-retained annotation; failures sit near 50000, and FLOW_PLATFORM
 * matches the id AdPlatformNames maps to flow.
 */
package ads.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdErrorCode {
    int NONE = 0;

    int LOAD_FAILED = 50001;

    int SHOW_FAILED = 50002;

    int REWARD_FAILED = 50003;

    int FLOW_PLATFORM = 50010;
}
