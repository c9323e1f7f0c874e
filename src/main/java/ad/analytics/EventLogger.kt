/*
 * Sends analytics events through the statistical manager and writes an info log line for each one
 * sent, and reports ad revenue with converted currency and shortened parameter values. The
 * companion's init block runs once, on first use of any static method, and registers a controller
 * built from a fixed list of revenue event names. logValueFull builds a bundle from the converted
 * value and currency plus the caller's params, then sends it through sendEvent3. When asked, it
 * also forwards the same map, extended with value, currency and precision_type, to the event
 * tracker. Errors from either send are swallowed and never reach the caller.
 */
package ad.analytics

import android.annotation.SuppressLint
import android.os.Bundle
import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager
import com.amber.lib.statistical.firebase.FirebaseEvent
import com.amber.lib.statistical.firebase.extra.EventControllerAlways
import ad.common.AdLogger
import app.analytics.EventTracker
import ads.uac3.value.Uac3EventHelper
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 事件上报：Sender
 */
class EventLogger {
    /** 事件上报器  */
    @SuppressLint("MissingPermission")
    companion object {
        /**
         * Registration happens here so the listed revenue names are handed to the Firebase event
         * controller before any event leaves this class.
         */
        init {
            val eventsNeedCloseDebug = listOf(
                "user_ad_value_ac25_01",
                "user_ad_value_ac25_02",
                "user_ad_value_ac25_05",
                "user_ad_value_ac25_1",
                "user_ad_value_ac25_15",
                "user_ad_value_ac25_2",
                "admob_value_pingback",
                "user_ad_value_new",
                "user_ad_value_ac30_05_new"
            )
            FirebaseEvent.y().w(EventControllerAlways(eventsNeedCloseDebug))
        }

        @JvmStatic
        private fun debugLog(eventName: String?, params: Bundle?) {
            AdLogger.info("FAE==>eventName:$eventName,bundle:$params")
        }

        /**
         * 记录只有名称，没有其他参数的事件
         */
        @JvmStatic
        fun logEventName(eventName: String) {
            // With a null bundle the event carries no parameters, and the debug line prints
            // bundle:null.
            sendEvent3(eventName, null)
        }

        /**
         * 事件上报
         * @param eventName event name
         * @param bundle    event params
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun sendEvent3(eventName: String, bundle: Bundle?) {
            val config = GlobalConfig.getInstance()
            val context = config.globalContext
            // Any Throwable from sending or logging is caught and dropped. If sendEvent throws,
            // the debug line is skipped.
            try {
                StatisticalManager.getInstance()
                    .sendEvent(context, 4, eventName, bundle)
                debugLog(eventName, bundle)
            } catch (e: Throwable) {
            }
        }

        /**
         * 广告收益上报
         * @param value           ad ecpm value
         * @param currency        ad ecpm currency unit
         * @param params          put other param
         * @param precisionType   reported as precision_type
         * @param reportToTracker also report to the event tracker
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        @JvmOverloads
        fun logValueFull(
            eventName: String,
            value: Double,
            currency: String?,
            params: HashMap<String, String>? = null,
            precisionType: Int = 0,
            reportToTracker: Boolean = false
        ) {
            val config = GlobalConfig.getInstance()
            val context = config.globalContext
            val bundle = Bundle()
            // The converted pair supplies the value (first) and currency (second) for both the
            // bundle and the tracker map, so both reports carry the same numbers.
            val preprocessResult = Uac3EventHelper.convertCurrency(
                eventName,
                value,
                currency
            )
            bundle.putDouble("value", preprocessResult.first)
            bundle.putString("currency", preprocessResult.second)
            // extend params
            val paramsReal = params ?: LinkedHashMap()
            // When params is non-null the caller's own map is used. With reportToTracker it gains
            // the keys value, currency and precision_type after this call.
            for (key in paramsReal.keys) {
                var entry = paramsReal[key]
                if (entry != null) {
                    val ENTRY_MAX_LENGTH = 99
                    // Values longer than 99 characters are cut to their first 98. A 150-character
                    // value becomes 98 characters, while one of exactly 99 is kept whole. Null
                    // values are put as null strings.
                    if (entry.length > ENTRY_MAX_LENGTH) {
                        entry = entry.substring(0, ENTRY_MAX_LENGTH - 1)
                    }
                }
                bundle.putString(key, entry)
            }
            sendEvent3(eventName, bundle)

            // The tracker gets the untruncated map, and these three keys overwrite any caller
            // entries with the same names.
            if (reportToTracker) {
                // tracker
                paramsReal["value"] = preprocessResult.first.toString()
                paramsReal["currency"] = preprocessResult.second
                paramsReal["precision_type"] = precisionType.toString()
                try {
                    EventTracker.getInstance().logEventInternal(
                        context,
                        32,
                        eventName,
                        paramsReal
                    )
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
