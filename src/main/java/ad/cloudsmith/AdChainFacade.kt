/*
 * Chooses which entries of an ad waterfall to request by narrowing the entries whose platform is
 * 50002. buildConfig splits those entries out and derives a key from their placement ids. When
 * there are more than three of them, it uses the level stored under that key in CloudSmithPrefs to
 * pick one triple of indexes from buildLevelIndexes. The resulting ChainConfig feeds filterChains,
 * which keeps bidding entries plus the last selected one, and selectChains, which trims the
 * remaining 50002 entries against the controller's adjusted eCPM.
 */
package ad.cloudsmith

import ad.common.TwoTuple
import ads.controller.AdController
import ads.controller.BaseAdController
import app.ads.bidding.AdTypeChecker
import com.amber.lib.tools.MD5Util
import com.lanbelor.ads.data.AdData
import kotlin.math.floor

class AdChainFacade {

    /**
     * Holds the full chain, its 50002 entries, the chosen subset of those, the chain to request,
     * the key derived from placement ids and the stored level, where -1 means the default triple
     * is in use.
     */
    data class ChainConfig(
        val originChains: List<AdData>,
        val originAdMobChains: List<AdData>,
        val selectedAdMobChains: List<AdData>,
        val requestChains: List<AdData>,
        val levelKey: String,
        val currentLevel: Int
    ) {

        override fun toString(): String {
            return StringBuilder()
                .apply {
                    // The index tables are recomputed from originAdMobChains.size, so the text
                    // matches what buildConfig picks for this level.
                    val twoTuple = buildLevelIndexes(originAdMobChains.size)
                    val defaultLevelIndexes = twoTuple.first
                    val allLevelIndexes = twoTuple.second
                    append(
                        "defaultLevelIndexes →→→↓↓↓\n${defaultLevelIndexes.joinToString(",")}\n"
                    )
                    append(
                        "allLevelIndexes →→→↓↓↓\n${allLevelIndexes.joinToString("\n") { it.joinToString(",") }}\n"
                    )
                    val currentLevelIndexes =
                        if (currentLevel == -1) defaultLevelIndexes.joinToString(",") else {
                            allLevelIndexes[currentLevel].joinToString(",")
                        }
                    append("Current level: $currentLevel,info: $currentLevelIndexes\n")
                    append("requestChains: $requestChains\n")
                    append("selectedAdMobChains: $selectedAdMobChains")
                }.toString()
        }
    }

    companion object {
        const val TAG = "CloudSmithCore"

        @JvmStatic
        fun logDebug(amberPlacementId: String, log: String) {
            // The message is assembled but not emitted.
            val message = "==>$amberPlacementId=>$log"
        }

        @JvmStatic
        fun filterChains(conf: ChainConfig): List<AdData> {
            val list = mutableListOf<AdData>()
            // Walking originChains keeps waterfall order; last() throws NoSuchElementException
            // when selectedAdMobChains is empty, so at least one entry must be selected.
            conf.originChains.forEach {
                if (AdTypeChecker.isBiddingType(it.platform)
                    // 最后一层无论是不是bidding都加入列表
                    || it == conf.selectedAdMobChains.last()
                ) {
                    list.add(it)
                }
            }
            return list
        }

        @JvmStatic
        fun selectChains(
            conf: ChainConfig,
            adController: AdController?,
            groupA: List<AdData>
        ): List<AdData> {
            conf.apply {
                // first throws if groupA holds no 50002 entry; removing that entry from the
                // selected list leaves filterChain as the candidates worth keeping.
                val firstAdMobChain = groupA.first { it.platform == 50002 }
                val filterChain = selectedAdMobChains - firstAdMobChain
                // Kotlin's minus drops every element equal to one in groupA, so chains are the
                // 50002 entries left after groupA, in order.
                val amChain = originChains - groupA
                val chains = amChain.filter { it.platform == 50002 }
                // A null controller falls through to keeping only the filterChain members among
                // the 50002 entries; a non-null one must be a BaseAdController or the cast throws.
                return adController?.let {
                    (it as BaseAdController).let { con ->
                        val firstChain = chains[0]
                        val sortedChains =
                            if (firstChain.ecpm > 0 && firstChain.ecpm <= con.getAdjustedEcpm()) {
                                amChain - chains
                            } else {
                                // Example: eCPMs 10,8,6,4 with adjusted 5 give index 2; the prefix
                                // 10,8,6 yields filterChain if it contains all of it, else just
                                // its last two, 8 and 6.
                                val lastMatch =
                                    chains.findLast {
                                        it.ecpm >= con.getAdjustedEcpm()
                                    }
                                val matchIndex = if (lastMatch == null) -1
                                else chains.indexOf(lastMatch)
                                // No match keeps only the filterChain entries; a match at index 0
                                // drops all 50002 entries.
                                when {
                                    matchIndex < 0 -> amChain - (chains - filterChain)// 全不通过
                                    matchIndex == 0 -> amChain - chains
                                    else -> {
                                        val retainList =
                                            chains.subList(0, matchIndex + 1).let { l ->
                                                if (l.containsAll(filterChain)) filterChain
                                                else
                                                    l.reversed()
                                                        .take(2).reversed()
                                            }
                                        amChain - (chains - retainList)
                                    }
                                }
                            }
                        sortedChains
                    }
                } ?: (amChain - (chains - filterChain))
            }
        }

        @JvmStatic
        fun buildConfig(originChains: List<AdData>): ChainConfig {
            val admobChains = originChains.filter {
                it.platform == 50002
            }
            // The key is built from the string form of the placement-id list passed to MD5Util.a,
            // so it changes when the ids or their order change.
            val levelMapKey = MD5Util.a(admobChains.map { it.placementId }.toString())
            // With three or fewer entries, level -1 is recorded and the full chain is requested
            // unchanged.
            return if (admobChains.size <= 3) {
                ChainConfig(
                    originChains,
                    admobChains,
                    admobChains, // 如果只有3个或以下的adMob 则所有的都选用
                    originChains,
                    levelMapKey,
                    -1
                )
            } else {
                val currentLevel = CloudSmithPrefs.getLevel(levelMapKey)
                val twoTuple = buildLevelIndexes(
                    admobChains.size
                )
                val defaultLevelIndexes = twoTuple.first
                val allLevelIndexes = twoTuple.second
                // Level -1 takes the default triple; any other level indexes into the overlapping
                // groups.
                val selectedAdMobChain = when (currentLevel) {
                    -1 -> admobChains.filterIndexed { index, _ ->
                        defaultLevelIndexes.contains(index)
                    }

                    else -> admobChains.filterIndexed { index, _ ->
                        allLevelIndexes[currentLevel].contains(index)
                    }
                }
                // Only the unselected 50002 entries are removed; every other entry keeps its
                // place.
                val selectedOriginChains =
                    originChains - (admobChains - selectedAdMobChain)
                ChainConfig(
                    originChains,
                    admobChains,
                    selectedAdMobChain,
                    selectedOriginChains,
                    levelMapKey,
                    currentLevel
                )
            }
        }

        /**
         * Builds the default level indexes and the groups of three consecutive indexes.
         */
        @JvmStatic
        fun buildLevelIndexes(
            chainSize: Int
        ): TwoTuple<List<Int>, List<List<Int>>> {
            // Example: chainSize 6 gives f=2 and l=4, so the default indexes are 1,3,5. Inserting
            // at position 0 keeps them ascending.
            val level0 = mutableListOf<Int>().apply {
                val f = floor((chainSize * 2).toDouble() / 5).toInt()
                val l = floor((chainSize * 2).toDouble() / 3).toInt()
                // 使用固定的规则
                add(chainSize - 1)
                add(0, l - 1)
                add(0, f - 1)

            }

            val other = mutableListOf<List<Int>>()
            // Groups start at each even index and overlap by one. Size 6 gives 0,1,2 and 2,3,4,
            // size 7 adds 4,5,6, and sizes below 3 give none.
            for (i in 0 until chainSize - 2 step 2) {
                other.add(mutableListOf<Int>().apply {
                    add(i)
                    add(i + 1)
                    add(i + 2)
                })
            }

            return TwoTuple(level0, other)
        }

        @JvmStatic
        fun nextLevelIndex(chainSize: Int, currentIndex: Int): Int {
            // Index 0 stays put, the last index jumps back to chainSize - 3, and any other index
            // moves down by one; for example, with size 5, 4 becomes 2 and 3 becomes 2.
            return when (currentIndex) {
                0 -> 0
                (chainSize - 1) -> chainSize - 3
                else -> currentIndex - 1
            }
        }
    }
}
