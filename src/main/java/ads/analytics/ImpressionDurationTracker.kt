/*
 * Keeps a record of each ad impression that is still in progress and reports an
 * "_ad_impression_duration" event when it finishes. recordImpression hands the writing to one
 * background handler thread: an unfinished impression is saved as JSON in SharedPreferences under
 * its id, and a finished one has its entry deleted while its event is sent right away from the
 * calling thread. When the tracker is first built, it queues a read of the store. Every record
 * left there is sent as an event, and then the store is emptied.
 */
package ads.analytics

import ad.cache.Ad
import app.analytics.EventTracker
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager
import com.lanbelor.ads.analytics.ImpressionEventInfo

/**
 * Process-wide singleton, reached through getInstance. All SharedPreferences work runs on
 * handlerThread, one message after another in the order sent.
 */
class ImpressionDurationTracker private constructor() {
    private val appContext: Context
    private var preferences: SharedPreferences
    private val handlerThread: HandlerThread
    private val handler: Handler
    fun release() {}
    fun recordImpression(ad: Ad, duration: Long, finished: Boolean) {
        // A zero or negative duration is dropped, so nothing is stored, removed or sent.
        if (duration <= 0) return
        val info = ImpressionEventInfo.create(ad, duration)
        // A finished impression must remove the entry saved while it was unfinished. Only the id
        // is posted, and the event is built from the info in memory.
        if (finished) {
            val message = Message.obtain()
            message.what = 1
            message.obj = info.id
            handler.sendMessage(message)
            sendEvent(appContext, info.toMap())
        } else {
            val message = Message.obtain()
            message.what = 2
            message.obj = info
            handler.sendMessage(message)
        }
    }

    companion object {
        private const val MSG_READ_FROM_STORE = 0
        private const val MSG_FINISH_RECORD = 1
        private const val MSG_NEW_RECORD = 2

        private var instance: ImpressionDurationTracker? = null
        /**
         * Double-checked creation. The second null check inside the lock stops two threads from
         * each building a tracker and its own handler thread.
         */
        @JvmStatic
        val getInstance: ImpressionDurationTracker
            get() = instance ?: synchronized(this) {
                instance ?: ImpressionDurationTracker().also { instance = it }
            }

        @JvmStatic
        private fun parseAndSend(context: Context, value: String?) {
            if (value != null) {
                try {
                    // The JSON is read as a generic map, and the cast does not check the entry
                    // types. A null result is skipped, and parse errors are swallowed so that one
                    // bad record does not stop the loop in MSG_READ_FROM_STORE.
                    val map = com.google.gson.Gson().fromJson(value, MutableMap::class.java) as? MutableMap<String, String>
                    if (map != null) {
                        sendEvent(context, map)
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun sendEvent(context: Context, data: Map<String, String>?) {
            // Starts from the common ad parameters. A key in data replaces a common key of the
            // same name, and a null data sends only the common parameters.
            val values = AdParams.getCommonParams(context)
            data?.forEach { (key, value) ->
                values[key] = value
            }
            StatisticalManager.getInstance().sendEvent(context, 16, "_ad_impression_duration", values)
            EventTracker.getInstance().logEventInternal(context, 32, "_ad_impression_duration", values)
        }
    }

    init {
        val config = GlobalConfig.getInstance()
        appContext = config.globalContext
        preferences = appContext.getSharedPreferences("_lib_ad_impression_duration_tracker", Context.MODE_PRIVATE)
        handlerThread = HandlerThread("AdImpressionDurationTracker")
        handlerThread.start()
        handler = object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                run {
                    when (msg.what) {
                        MSG_NEW_RECORD -> {
                            val info = msg.obj as ImpressionEventInfo
                            preferences.edit().putString(info.id, info.toJson()).commit()
                        }
                        MSG_FINISH_RECORD -> {
                            val id = msg.obj.toString()
                            preferences.edit().remove(id).commit()
                        }
                        MSG_READ_FROM_STORE -> {
                            // Every stored value is sent before the store is cleared. A value that
                            // is not a String is passed on as null and skipped.
                            preferences.all?.let {
                                for ((_, value) in it) {
                                    parseAndSend(appContext, value as? String)
                                }
                                if (it.isNotEmpty()) {
                                    preferences.edit().clear().commit()
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // Sent from the constructor, so this read is queued ahead of any message from
        // recordImpression. It sees only the entries already in the file when the tracker was
        // built.
        handler.sendEmptyMessage(MSG_READ_FROM_STORE)
    }
}
