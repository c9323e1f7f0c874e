/*
 * Routes ad analytics and revenue events to the statistical backends through one shared
 * EventSender. The public functions are static entry points that each delegate to SENDER, and the
 * revenue variants all end in trackRevenueFull with its defaults filled in. The init block runs on
 * first access to the object, so the listed eCPM event names are wrapped in an
 * EventControllerAlways and handed to the Firebase event object before any event is sent.
 */
package sdk.ads.core.common

import android.annotation.SuppressLint
import android.os.Bundle
import ad.common.AdLogger
import ads.uac3.value.Uac3EventHelper
import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager
import com.amber.lib.statistical.facebook.FacebookEvent
import com.amber.lib.statistical.firebase.FirebaseEvent
import com.amber.lib.statistical.firebase.extra.EventControllerAlways
import com.lanbelor.ads.AmberAdSdk
import java.math.BigDecimal
import java.util.Currency
import java.util.LinkedHashMap

object EventTracker {
    /**
     * Currency passed to the FacebookEvent call in trackRevenueFull, whatever currency the
     * converted event carries.
     */
    const val CURRENCY = "USD"
    private val SENDER = EventSender()

    init {
        val ecpmEvents = listOf(
            "ecpm_user_ad_value_ac25_02",
            "ecpm_user_ad_value_ac25_03",
            "ecpm_user_ad_value_ac25_05",
            "ecpm_user_ad_value_ac25_08",
            "ecpm_user_ad_value_ac25_1",
            "ecpm_user_ad_value_ac25_15",
            "ecpm_user_ad_value_ac25_2",
            "ecpm_user_ad_value_ac25_25",
            "ecpm_user_ad_value_ac25_3",
            "ecpm_user_ad_value_ac25_35",
            "ecpm_user_ad_value_ac25_4",
            "ecpm_user_ad_value_ac25_45",
            "ecpm_user_ad_value_new",
            "ecpm_user_ad_value_ac30_05_new"
        )
        val controller = EventControllerAlways(ecpmEvents)
        val firebaseEvent = FirebaseEvent.y()
        firebaseEvent.w(controller)
    }

    /**
     * Only logs the event; nothing is sent to any backend.
     */
    @JvmStatic
    fun trackEvent(eventName: String, bundle: Bundle?) {
        SENDER.logDebug(eventName, bundle)
    }

    /**
     * Notifies the initial config's event callback, if there is one, then sends the event with an
     * empty bundle.
     */
    @JvmStatic
    fun trackSimpleEvent(eventName: String) {
        SENDER.trackAdEvent(eventName)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun trackEventWithBundle(eventName: String, bundle: Bundle?) {
        SENDER.sendStatisticalEvent(eventName, bundle)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun trackRevenue(eventName: String, value: Double, currencyUnit: String?) {
        SENDER.trackRevenue(eventName, value, currencyUnit)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun trackRevenueWithParams(eventName: String, value: Double, currencyUnit: String?, eventParams: HashMap<String, String>?) {
        SENDER.trackRevenueWithParams(eventName, value, currencyUnit, eventParams)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun trackRevenueWithPrecision(eventName: String, value: Double, currencyUnit: String?, eventParams: HashMap<String, String>?, precision: Int) {
        SENDER.trackRevenueWithPrecision(eventName, value, currencyUnit, eventParams, precision)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun trackRevenueFull(eventName: String, value: Double, currencyUnit: String?, eventParams: HashMap<String, String>?, precision: Int, isALlPushed: Boolean) {
        // When isALlPushed is true, value, currency and precision are also forwarded to a third
        // channel.
        SENDER.trackRevenueFull(eventName, value, currencyUnit, eventParams, precision, isALlPushed)
    }

    internal class EventSender {

        fun logDebug(eventName: String?, bundle: Bundle?) {
            AdLogger.info("FAE_ECPM==>eventName:$eventName,bundle:$bundle")
        }

        fun trackAdEvent(eventName: String) {
            val adSdk = AmberAdSdk.getInstance()
            val mInitialConfig = adSdk.initialConfig

            // If either part is null the callback is skipped, but the statistical send below still
            // runs.
            mInitialConfig?.getEventCallback()?.onEvent(eventName, null)

            sendStatisticalEvent(eventName, null)
        }

        @SuppressLint("MissingPermission")
        fun sendStatisticalEvent(eventName: String, bundle: Bundle?) {
            val context = GlobalConfig.getInstance().globalContext
            try {
                // The same event goes to channel ids 4 and 16, with an empty bundle used in place
                // of null. Any throwable is swallowed, so a failure in the first send also skips
                // the second send and the log.
                StatisticalManager.getInstance().sendEvent(context, 4, eventName, bundle ?: Bundle())
                StatisticalManager.getInstance().sendEvent(context, 16, eventName, bundle ?: Bundle())
                logDebug(eventName, bundle)
            } catch (ignore: Throwable) {
            }
        }

        @SuppressLint("MissingPermission")
        fun trackRevenue(eventName: String, value: Double, currencyUnit: String?) {
            trackRevenueFull(eventName, value, currencyUnit)
        }

        @SuppressLint("MissingPermission")
        fun trackRevenueWithParams(eventName: String, value: Double, currencyUnit: String?, eventParams: HashMap<String, String>?) {
            trackRevenueFull(eventName, value, currencyUnit, eventParams)
        }

        @SuppressLint("MissingPermission")
        fun trackRevenueWithPrecision(eventName: String, value: Double, currencyUnit: String?, eventParams: HashMap<String, String>?, precision: Int) {
            trackRevenueFull(eventName, value, currencyUnit, eventParams, precision)
        }

        @SuppressLint("MissingPermission")
        @JvmOverloads
        fun trackRevenueFull(eventName: String, value: Double, currencyUnit: String?, eventParams: HashMap<String, String>? = null, precision: Int = 0, isALlPushed: Boolean = false) {
            val context = GlobalConfig.getInstance().globalContext
            val bundle = Bundle()
            // Returns the converted value and currency as a pair; the first element must be a
            // Double for the cast below, which sits outside any try.
            val ret = Uac3EventHelper.convertCurrency(eventName, value, currencyUnit)

            bundle.putDouble("value", ret.first as Double)
            bundle.putString("currency", ret.second)

            // When the caller passes params, that same map is later extended with value, currency
            // and precision_type.
            val params = eventParams ?: LinkedHashMap<String, String>()
            val keys = params.keys
            for (key in keys) {
                var param = params[key]
                // Values longer than 99 characters are cut to their first 98; a null value is put
                // into the bundle as null.
                if (param != null && param.length > 99) {
                    param = param.substring(0, 98)
                }
                bundle.putString(key, param)
            }
            try {
                // The FacebookEvent call gets the original, unconverted value with USD rather than
                // the converted pair in the bundle; an exception in either call skips the log.
                StatisticalManager.getInstance().sendEvent(context, 4, eventName, bundle)
                FacebookEvent.z().h(context, BigDecimal.valueOf(value), Currency.getInstance(CURRENCY))
                logDebug(eventName, bundle)
            } catch (ignore: Exception) {
            }
            if (isALlPushed) {
                // These keys overwrite any caller params with the same names; precision becomes
                // its decimal string, so 0 gives "0".
                params["value"] = ret.first.toString()
                params["currency"] = ret.second
                params["precision_type"] = "" + precision
                try {
                    // Sends the map rather than the bundle, inside its own catch, so a failure
                    // here does not undo or block the sends above.
                    app.analytics.EventTracker.getInstance().logEventInternal(context, 32, eventName, params)
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
