/*
 * Loads ads through a list of controllers and passes load events through two listeners before they
 * reach the base class's callback. getCallback hands out a TimeoutLoadListener, which forwards to
 * a single ListenerRelay. The first impression arms a 15-second timer on mainHandler. A tap or an
 * error cancels that timer, and if it fires first it becomes an "error_timeout" error. The relay
 * forwards a tap only once, and on an error it asks the ad's owning controller for another
 * candidate before reporting "All_Failures".
 */
package app.ad.loader

import com.PinkiePie
import com.lanbelor.ads.data.ControllerData
import ad.cache.Ad
import ads.controller.AdController
import ads.error.AdError2
import ads.listener.AdListeners.AdEventListener
import ads.listener.AdListeners.AdListener2
import app.ads.base2.AbstractAd
import app.ads.core.InfoProvider
import app.sdk.ads.base.loader.BaseAdLoader
import app.ad.base.BaseAdLoader as AdManager

internal class AdLoader2(adManager: AdManager,
                         loadListener: AdEventListener<Ad>,
                         interactionListener: AdListener2<Ad>,
                         controllerData: ControllerData,
                         controllers: List<AdController>)
    : BaseAdLoader<Ad>(adManager, loadListener, interactionListener, controllerData, controllers) {

    private val adManager: AdManager = adManager

    private val controllerData3: ControllerData = controllerData

    private val controllers: List<AdController> = controllers

    //监听曝光-失败事件
    private val loadListener = ListenerRelay()

    /**
     * Each call builds a new TimeoutLoadListener with its own flags and timer, but all of them
     * share one relay, so only the relay's finished flag holds across calls.
     */
    override fun getCallback(): AdEventListener<Ad> = TimeoutLoadListener(loadListener)

    override fun load() {
        // Reading index 0 throws IndexOutOfBoundsException when controllers is empty.
        var ctrl: AdController? = controllers[0]
        PinkiePie.DianePie()
    }

    /***监听关联**/
    private inner class TimeoutLoadListener(private val relay: ListenerRelay) : AdEventListener<Ad> {

        /**
         * Set by the first tap, after which errors and the timeout are ignored.
         */
        private var succeeded = false
        private var failed = false
        /**
         * Non-null once the first impression has armed the timer, and from then on it also makes
         * later impressions get dropped without being relayed.
         */
        private var timeoutTask: Runnable? = null

        override fun onAdImpression(ad: Ad) {
            if (timeoutTask == null) {
                val task = TimeoutTask(ad)
                // With a 15000 ms delay, an ad that shows but gets neither a tap nor an error
                // within 15 s is failed by TimeoutTask.
                mainHandler.postDelayed(task, 15000L)
                timeoutTask = task
                relay.onAdImpression(ad)
            }
        }

        override fun onAdTapped(ad: Ad) {
            if (!succeeded) {
                succeeded = true
                timeoutTask?.let { mainHandler.removeCallbacks(it) }
                relay.onAdTapped(ad)
            }
        }

        override fun onAdErrorOccurred(ad: Ad, error: AdError2<Ad>) {
            // Only the first error is relayed, and only if no tap came before it.
            if (!succeeded && !failed) {
                failed = true
                timeoutTask?.let { mainHandler.removeCallbacks(it) }
                relay.onAdErrorOccurred(ad, error)
            }
        }

        private inner class TimeoutTask(private val timeoutAd: Ad) : Runnable {

            override fun run() {
                // Does nothing if a tap or error already arrived, which can happen when
                // removeCallbacks ran after the task was already dequeued.
                if (!(succeeded || failed)) {
                    val ad = timeoutAd
                    if (ad is InfoProvider) {
                        ad.getInfo()?.onError("error_timeout")
                    }
                    // Going through onAdErrorOccurred sets failed and relays the error, so any
                    // real error arriving later is dropped.
                    onAdErrorOccurred(ad, AdError2.create<Ad>(ad, -1,
                            "error_timeout"))
                }
            }
        }
    }

    /***处理 曝光和 失败之间的状态*/
    private inner class ListenerRelay : AdEventListener<Ad> {
        /**
         * Once true, neither taps nor errors reach the base callback again.
         */
        private var finished = false

        override fun onAdImpression(ad: Ad) {
            // Impressions are forwarded every time, with no state check.
            callback.onAdImpression(ad)
        }

        override fun onAdTapped(ad: Ad) {
            if (!finished) {
                finished = true
                callback.onAdTapped(ad)
            }
        }

        override fun onAdErrorOccurred(ad: Ad, error: AdError2<Ad>) {
            if (!finished) {
                // Failures are routed by the controller that owns the failed ad, not by the first
                // controller.
                val ctrl = AbstractAd.getOwnerController(ad)
                onFailed2(ctrl);
            }
        }

        private fun onFailed2(controller: AdController) {
            // While the controller reports hasNext(), next is read and loading is invoked again
            // instead of failing, so the base callback sees an error only after every candidate is
            // used up.
            if (controller.hasNext()) {
                controller.next
                PinkiePie.DianePie()
                return
            }
            finished = true
            callback.onAdErrorOccurred(controller, AdError2.ofAd(controller, "All_Failures"))
        }
    }
}
