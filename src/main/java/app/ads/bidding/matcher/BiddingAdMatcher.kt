/*
 * Tracks ad controllers during bidding and decides which loaded one wins. Non-bidding controllers
 * are ranked up front, while bidding ones wait in pendingBidding until their AdStateCallback
 * reports onStop. They then move to biddedControllers, are inserted into the ranked list, and the
 * onComplete runnable runs. update and markUsed move currentController to the best-ranked loaded
 * ad; each of them, like onStart, reruns refreshControllers, which sends each won bidder onLoaded
 * or onClosed. Controllers on platform 50001 also report the eCPMs of their neighbours in
 * priorityControllers when they stop.
 */
package app.ads.bidding.matcher

import app.ads.bidding.AdTypeChecker
import app.ads.parallel.replace.AdMatcherBase
import app.ads.wrap.WrappedSimpleAdController
import ads.controller.BaseAdController
import ads.callback2.AdLifecycleCallback
import ads.callback2.AdStateCallback
import ads.controller.AdController
import ad.cache.Ad
import ad.common.AdLogger
import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore

/**
 * 竞价 广告匹配
 * ***/
open class BiddingAdMatcher(private val loadStrategy: AdMatcherBase<Ad>, controllers: List<AdController>) : BiddingStepCallback {

    companion object {

        @JvmStatic
        fun getEcpm(ad: AdController): Double {
            // The cast throws ClassCastException for any controller that is not a
            // BaseAdController.
            val price = (ad as BaseAdController).adjustedEcpm
            // A non-positive price becomes -1.0, e.g. 0.0 gives -1.0 while 2.5 stays 2.5, so
            // unpriced controllers sort last in EcpmComparator.
            return if (price <= 0) -1.0 else price
        }

    }


    /**
     * Bidding controllers whose result has not arrived yet. Entries leave on bid success or on
     * load failure.
     */
    private val pendingBidding: MutableSet<AdController>

    //竞价成功的广告
    private val biddedControllers: MutableList<AdController> = mutableListOf()

    //排序后的广告列表
    private val sortedControllers: MutableList<AdController>

    /**
     * Non-bidding controllers with a positive eCPM, plus platform 50001 controllers added as they
     * stop; it is used only for neighbour prices.
     */
    private val priorityControllers: MutableSet<AdController>

    /**
     * The best-ranked controller that has loaded so far; it stays null until the first update.
     */
    private var currentController: AdController? = null

    /**
     * Set by onStart; when it is non-null, refreshControllers lets only this bidder load (outside
     * type 2).
     */
    private var topBidder: AdController? = null

    private var topPriority = true

    private var callback: Runnable? = null

    init {
        // Membership is decided by supportsBidding, so overriding it changes which controllers
        // wait for a bid.
        pendingBidding = controllers.filter { supportsBidding(it.adPlatformId) }.toMutableSet()
        sortedControllers = sortControllers(controllers)
        //监听竞价结果
        pendingBidding.toList().forEach { controller ->
            val lifecycle = if (controller is WrappedSimpleAdController) controller.innerController else controller
            (lifecycle as AdLifecycleCallback).setCallback(object : AdStateCallback {
                override fun onStart(current: AdController) {}

                // Neighbour prices are reported before the controller is moved out of
                // pendingBidding.
                override fun onStop(current: AdController) {
                    updateNeighbourPrices(current)
                    pendingBidding.forEach { bidCtrl ->
                        val bidder = if (bidCtrl is WrappedSimpleAdController) bidCtrl.innerController else bidCtrl
                        if (current == bidder) {
                            // Bidding Success
                            logController("Bidding success=>", bidCtrl)
                            biddedControllers.add(bidCtrl)
                            pendingBidding.remove(bidCtrl)
                            // insert into sorted
                            if (insertIntoSorted(bidCtrl)) {
                                callback?.run()
                            }
                            // Returning right after removing from pendingBidding ends the forEach,
                            // which avoids continuing to iterate a set that was just modified.
                            return
                        }
                    }
                }

            })

        }
        priorityControllers = controllers.filter { controller -> !supportsBidding(controller.adPlatformId) && getEcpm(controller) > 0 }.toMutableSet()
    }

    private fun insertIntoSorted(controller: AdController): Boolean {
        if (!supportsBidding(controller.adPlatformId)) {
            return false
        }
        // A won bid is placed at the index SortAlgorithmCore.getInsertIndex picks, not appended.
        sortedControllers.add(SortAlgorithmCore.getInsertIndex(sortedControllers, controller), controller)
        return true
    }

    private fun logController(title: String, controller: AdController?) {
        if (controller != null) {
            AdLogger.info(("BiddingAdMatcher==>" + title + " index:" + sortedControllers.indexOf(controller) + ",step:" + controller.adStep
                    + ",platform:" + controller.adSlotId + ",ecpm:" + (controller as BaseAdController).adjustedEcpm))
        }
    }

    private fun updateNeighbourPrices(controller: AdController) {
        // Only platform 50001 reports neighbour prices.
        if (controller.adPlatformId != 50001) {
            return
        }
        priorityControllers.add(controller)
        // Sorted by descending eCPM; e.g. eCPMs [5.0, 3.0 (this), 1.0] give pre 5.0 and following
        // 1.0, while a controller at index 0 keeps null and -1.0 for the preceding side.
        with(priorityControllers.toList().sortedWith(EcpmComparator())) {
            val index = indexOf(controller)
            var preEcpmName: String? = null
            var preEcpm = -1.0
            var follEcpmName: String? = null
            var follEcpm = -1.0
            if (index - 1 >= 0) {
                this[index - 1].let {
                    preEcpmName = it.adTypeName
                    preEcpm = getEcpm(it)
                }
            }
            if (index + 1 < size) {
                this[index + 1].let {
                    follEcpmName = it.adTypeName
                    follEcpm = getEcpm(it)
                }
            }
            if (controller is AdLifecycleCallback) {
                controller.reportPaidEvent(preEcpmName, preEcpm, follEcpmName, follEcpm)
            }
        }
    }

    open fun supportsBidding(type: Int): Boolean = AdTypeChecker.impl.isBiddingType(type)

    //广告加载失败
    override fun markUsed(controller: AdController) {
        logController("notifyAdLoadFailure=>", controller)
        // A failed controller leaves the ranking, so it can no longer be current-first or be
        // compared in refreshControllers.
        sortedControllers.remove(controller)
        if (pendingBidding.remove(controller)) {
            logController("Bidding failure=>", controller)
        }
        refreshControllers()
    }

    override fun onComplete(callback: Runnable?) {
        this.callback = callback
    }

    override fun update(controller: AdController) {
        logController("notifyAdLoadSuccess=>", controller)
        // indexOf returns -1 for a null or unranked current, so any success then counts as top.
        // Otherwise the new controller must rank strictly ahead, e.g. current at 2 and new at 0
        // gives true. An unranked new controller also yields -1 and wins.
        topPriority = sortedControllers.indexOf(currentController).let { priority -> priority == -1 || sortedControllers.indexOf(controller) < priority }
        if (topPriority) {
            currentController = controller
        }
        refreshControllers()
    }

    /**
     * True only once no bids are pending and the current controller heads the ranking.
     */
    override fun isAtNextStep() = (pendingBidding.isEmpty() && sortedControllers.size != 0) && currentController == sortedControllers[0]

    override fun isActive() = topPriority

    //刷新控制器状态
    private fun refreshControllers() {
        // Nothing is decided until at least one bid has been won.
        if (biddedControllers.isEmpty()) {
            return
        }
        if (loadStrategy.getType() == 2) {
            // Type 2 waits for every bid result before deciding.
            if (pendingBidding.isEmpty()) {
                currentController?.let { current ->
                    biddedControllers.toList().forEach { controller ->
                        val ad = if (controller is WrappedSimpleAdController) controller.innerController else controller
                        if (ad != null && ad is AdLifecycleCallback) {
                            if (current == controller && sortedControllers[0] == controller) {
                                ad.onLoaded()
                            } else if (sortedControllers.indexOf(current) < sortedControllers.indexOf(controller)) {
                                ad.onClosed()
                            }
                        }
                    }
                }
            }
        } else {
            currentController?.let { current ->
                biddedControllers.toList().forEach { controller ->
                    val ad = if (controller is WrappedSimpleAdController) controller.innerController else controller
                    if (ad != null && ad is AdLifecycleCallback) {
                        // With a top bidder known, it alone gets onLoaded and every other won
                        // bidder gets onClosed, whatever the ranking.
                        topBidder?.let {
                            if (it == controller) {
                                ad.onLoaded()
                            } else {
                                ad.onClosed()
                            }
                        } ?: run {
                            if (sortedControllers.indexOf(current) < sortedControllers.indexOf(controller)) {
                                ad.onClosed()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStart(bidder: AdController?) {
        topBidder = bidder
        refreshControllers()
    }

    class EcpmComparator : Comparator<AdController> {

        /**
         * Arguments are swapped so the order is descending by eCPM.
         */
        override fun compare(a: AdController, b: AdController): Int = compareValues(getEcpm(b), getEcpm(a))
    }

    /**
     * Only non-bidding controllers are ranked here, using AdTypeChecker directly rather than
     * supportsBidding; bidding ones enter later through insertIntoSorted.
     */
    open fun sortControllers(controllers: List<AdController>): MutableList<AdController> = SortAlgorithmCore.sort(controllers.filter { !AdTypeChecker.impl.isBiddingType(it.adPlatformId) })

}
