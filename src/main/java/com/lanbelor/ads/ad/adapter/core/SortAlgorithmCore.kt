package com.lanbelor.ads.ad.adapter.core

import ads.controller.AdController
import app.ads.bidding.AdTypeChecker
import app.ads.bidding.matcher.BiddingAdMatcher

/**
 * Orders a waterfall. Units with an eCPM take the priced places, highest first; units without one
 * keep their own places and their order. A bidding unit is then placed by its bid price, before
 * the first priced unit it beats.
 */
class SortAlgorithmCore {

    /**
     * A unit as the sort sees it, for trying the algorithm on made-up waterfalls.
     */
    class SortTemplate(val id: Int, val platform: Int, val name: String, val ecpm: Double) {
        override fun toString(): String = "SortTemplate(id=$id, platform=$platform, name=$name, ecpm=$ecpm)"
    }

    companion object {

        @JvmName("sortControllers")
        fun sort(controllers: List<AdController>): MutableList<AdController> =
            sortBy(controllers, { it.adPlatformId }, { BiddingAdMatcher.getEcpm(it) })

        fun sort(templates: List<SortTemplate>): MutableList<SortTemplate> =
            sortBy(templates, { it.platform }, { priceOf(it.ecpm) })

        /**
         * Where a bidding unit goes in an ordered waterfall.
         */
        fun getInsertIndex(sorted: List<AdController>, controller: AdController): Int =
            insertIndex(sorted, BiddingAdMatcher.getEcpm(controller)) { BiddingAdMatcher.getEcpm(it) }

        fun indexOf(sorted: List<SortTemplate>, template: SortTemplate): Int = sorted.indexOf(template)

        private fun priceOf(ecpm: Double): Double = if (ecpm <= 0) -1.0 else ecpm

        private fun <T> sortBy(items: List<T>, platformOf: (T) -> Int, ecpmOf: (T) -> Double): MutableList<T> {
            val waterfall = items.filter { !AdTypeChecker.impl.isBiddingType(platformOf(it)) }
            val bidders = items.filter { AdTypeChecker.impl.isBiddingType(platformOf(it)) }
            // Priced units, highest first, fill the places the priced units held.
            val priced = waterfall.filter { ecpmOf(it) > 0 }.sortedByDescending { ecpmOf(it) }.iterator()
            val result = waterfall.mapTo(ArrayList()) { if (ecpmOf(it) > 0) priced.next() else it }
            for (bidder in bidders) {
                result.add(insertIndex(result, ecpmOf(bidder), ecpmOf), bidder)
            }
            return result
        }

        private fun <T> insertIndex(sorted: List<T>, price: Double, ecpmOf: (T) -> Double): Int {
            if (price <= 0) {
                return sorted.size
            }
            val index = sorted.indexOfFirst { ecpmOf(it) > 0 && ecpmOf(it) < price }
            return if (index == -1) sorted.size else index
        }
    }
}
