/*
 * Decides which ad events reach Firebase: a fixed list goes to an EventControllerAlways and a
 * growable whitelist lives in a WhitelistEventController. Both are handed to FirebaseEvent when
 * the class initializes.
 */
package ad.common;

import androidx.annotation.NonNull;

import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.statistical.firebase.extra.EventControllerAlways;

import ads.event.filter.WhitelistEventController;

import java.util.Arrays;
import java.util.List;

public class EventRegistry {

    /**
     * The controller handed to FirebaseEvent in the static block; trackEvent adds names to this
     * same instance.
     */
    @NonNull
    public final static WhitelistEventController eventListener = new WhitelistEventController();

    static {

        // Fixed event names given to the EventControllerAlways.
        List<String> adEvents = Arrays.asList(
                "bi_ad_impression",
                "bi_ad_click",
                "avazu_api_ad_click",
                "ecpm_user_ad_total_value_enough",
                "ecpm_user_ad_total_value_high",
                "remoteconfig_arrive_tag",
                "ecpm_user_ad_value_ac30_new",
                "ecpm_user_ad_imp_ac30_new",
                "bi_ad_bid_imp",
                "bi_ad_bid_click",
                "lib_ad_request",
                "lib_ad_fill",
                "lib_ad_fail",
                "lib_ad_show",
                "lib_ad_click",
                "lib_ad_close",
                "lib_ad_call_return",
                "lib_ad_fot",
                "lib_ad_config_result",
                "ad_cache_put",
                "ad_cache_get"
        );

        // 注册事件全量发送
        FirebaseEvent.y().w(new EventControllerAlways(adEvents));
        // 注册事件按需发送
        FirebaseEvent.y().w(eventListener);
    }

    /**
     * @param eventName 白名单事件名
     */
    public static void trackEvent(@NonNull String eventName) {
        // Adds the name to the controller given to FirebaseEvent; if the class is not yet
        // initialized, the static block runs first.
        eventListener.addToWhitelist(eventName);
    }


    /**
     * Has no body, but calling it makes the JVM run the static block, so both controllers reach
     * FirebaseEvent at a point the caller chooses.
     */
    public static void init() {
    }
}
