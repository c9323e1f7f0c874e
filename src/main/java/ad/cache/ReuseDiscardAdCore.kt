/*
 * Holds ads from platform ids 50001 and 50002 in a priority queue so that a loader in status 3 can
 * take one back. put adds an ad only when the test cache switch is off and the initial config is
 * personalized. get polls entries in priority order, destroys stale ones until it finds a fresh
 * one, and logs ad_cache_get with hit true or false. CacheEntry.compareTo sets the order: first
 * the ad's position among its owner controllers on those platforms, then the owner's ecpm, then
 * the recorded time. Freshness compares the ad's clicked time with elapsedRealtime against a 30
 * minute limit.
 */
package ad.cache

import android.os.Bundle
import android.os.SystemClock
import app.ads.base2.AbstractAd
import ads.controller.AdController
import ads.controller.BaseAdController
import app.ad.base.BaseAdLoader
import ad.common.AdEventLogger
import ad.common.AdLogger
import app.ads.config.AdTestConfig
import com.lanbelor.ads.AmberAdSdk
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit

/**
 * 复用丢弃广告管理器
 * 复用50001，50002的广告
 */
internal object ReuseDiscardAdCore {
    // 30分钟过期
    const val CACHE_TTL_MINUTES = 30

    /**
     * The head is the least entry under CacheEntry.compareTo, and get polls it first. compareTo
     * reads owner controllers on every heap comparison.
     */
    private val cacheQueue: PriorityQueue<CacheEntry> =
        PriorityQueue<CacheEntry>()

    /**
     * Ads that are not BasicAd, or that come from other platform ids, are ignored without a log.
     * Putting the same ad twice adds two entries.
     */
    fun put(ad: Ad?) {
        if (AdTestConfig.getInstance().isDisableAdsCacheActive) {
            return
        }

        val config = AmberAdSdk.getInstance().initialConfig
        if (config == null || !config.isPersonalized) {
            return
        }

        if (ad is BasicAd && listOf(50002, 50001).contains(ad.getAdPlatformId())) {
            cacheQueue.add(CacheEntry(ad))

            val params = Bundle()
            params.putString("ads_pid", ad.getAdPlatformKey().toString())
            params.putString("pid", ad.getAdTypeName().toString())
            AdEventLogger.logEventWithExtras("ad_cache_put", params)

            AdLogger.info("ReuseDiscardAdCore put " + ad.getAdPlatformKey() + "," + ad.getAdTypeName() + ",total cached " + cacheQueue.size)
        }
    }

    fun get(adManager: BaseAdLoader?): BasicAd? {
        if (AdTestConfig.getInstance().isDisableAdsCacheActive) {
            return null
        }

        // A null loader, or any status other than 3, returns null without touching the queue or
        // logging.
        if (adManager != null && adManager.getStatus() == 3) {
            val adPlatformKey = adManager.title
            val params = Bundle()
            params.putString("ads_pid", adPlatformKey)
            params.putString("hit", "false")

            // Each polled entry leaves the queue, so an ad is returned at most once. For example,
            // with a stale A ahead of a fresh B, A is destroyed and B returned. An empty or
            // all-stale queue ends with hit false.
            while (true) {
                val entry = cacheQueue.poll() ?: break
                if (entry.isFresh) {
                    val result = entry.ad
                    params.putString("hit", "true")
                    params.putString("pid", result.getAdTypeName().toString())
                    AdEventLogger.logEventWithExtras("ad_cache_get", params)

                    AdLogger.info("ReuseDiscardAdCore hit success " + adPlatformKey + "," + result.getAdTypeName())
                    return result
                } else {
                    entry.ad?.destroy()
                }
            }

            AdEventLogger.logEventWithExtras("ad_cache_get", params)

            AdLogger.info("ReuseDiscardAdCore hit failure $adPlatformKey")
        }
        return null
    }

    internal class CacheEntry(val ad: BasicAd) :
        Comparable<CacheEntry> {
        private val createdAt: Long

        init {
            // The cast throws if the BasicAd is not an AbstractAd. ageMinutes subtracts this value
            // from elapsedRealtime, so both must use the same clock.
            this.createdAt = (ad as AbstractAd).timing.clickedTime
        }

        val ageMinutes: Long
            get() {
                val age = SystemClock.elapsedRealtime() - this.createdAt
                // toMinutes truncates, so an age of 30 min 59 s counts as 30 and is still fresh,
                // while 31 min is stale.
                return TimeUnit.MILLISECONDS.toMinutes(age)
            }

        val isFresh: Boolean
            /** 是否在有效期内  */
            get() = this.ageMinutes <= CACHE_TTL_MINUTES

        private fun readScore(ad: Ad): Double {
            val owner = AbstractAd.getOwnerController(ad) as BaseAdController
            return owner.ecpm
        }

        /**
         * Gives the ad's type name position among the type names of its 50001/50002 owner
         * controllers, in the order returned, or -1 when no match exists.
         */
        private fun indexOfOwner(ad: Ad): Int {
            val controllers = BaseAdController.getOwnerControllers(
                ad
            )
            val sortedSet: MutableList<AdController> = ArrayList()
            for (adController in controllers) {
                if (listOf(50002, 50001).contains(adController.adPlatformId)) {
                    sortedSet.add(adController)
                }
            }

            val list: MutableList<String?> = ArrayList(sortedSet.size)
            for (adController in sortedSet) {
                val item = adController.adTypeName
                list.add(item)
            }
            return list.indexOf((ad as AbstractAd).adTypeName)
        }

        /**
         * Lower index comes first. For example, this 0 against other 2 returns -1. Next, higher
         * ecpm comes first, then earlier createdAt. Returns 0 only when all three tie.
         */
        override fun compareTo(other: CacheEntry): Int {
            val index = indexOfOwner(other.ad)
            val thisIndex = indexOfOwner(this.ad)
            if (index < thisIndex) return 1
            else if (index > thisIndex) return -1

            val score = readScore(other.ad)
            val thisScore = readScore(this.ad)
            if (score > thisScore) return 1
            else if (score < thisScore) return -1
            else if (other.createdAt < this.createdAt) return 1
            else if (other.createdAt > this.createdAt) return -1

            return 0
        }
    }
}
