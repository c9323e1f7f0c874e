/*
 * Decides once per instance whether a chain of AdMob units filled or failed, and moves the stored
 * level for that chain after two equal outcomes in a row. setChains seeds the ranked id list,
 * start opens the gate, and onAdLoadSuccess and onAdLoadFailure narrow the list until tryComplete
 * can decide; events from other platform ids are only logged. applyFillResult then reads and
 * writes CloudSmithPrefs under cacheKey, so outcomes carry across rounds.
 */
package ad.cloudsmith;

import ad.cache.Ad;
import ads.error.AdError2;
import android.text.TextUtils;

import com.lanbelor.ads.data.AdData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;

public final class CloudSmithController {
    public final String amberPlacementId;

    public final AdChainFacade.ChainConfig config;
    public final String cacheKey;
    public final int levelCount;
    public final int chainSize;
    public final List<AdData> adDataList;
    /**
     * Set by start; until then tryComplete does nothing, so early load events only change the
     * lists and bestFilledId.
     */
    public volatile boolean started;
    /**
     * Guards applyFillResult so the outcome is written at most once per instance, even if
     * tryComplete runs again.
     */
    public volatile boolean filling;
    /**
     * 实际的AdMob id
     * <p>
     * 已选广告放在首位
     */
    public final List<String> unitIds;
    /**
     * AdMob id，所有的AdMob id都会在此，不会在过程中改变
     */
    public final List<String> adMobIds;
    /**
     * 跟随unitIds的动态变化发生变化
     */
    public String bestFilledId;
    /**
     * Last id in unitIds right after setChains; reported as the failed unit once every unit has
     * been removed.
     */
    public String lowestSelectedAdMobUnit;

    public CloudSmithController(String amberPlacementId, AdChainFacade.ChainConfig conf) {
        this.amberPlacementId = amberPlacementId;
        this.config = conf;
        this.cacheKey = conf.getLevelKey();
        this.levelCount = conf.getCurrentLevel();
        this.adDataList = conf.getOriginAdMobChains();
        this.chainSize = adDataList.size();
        this.adMobIds = new ArrayList<>();
        this.unitIds = new ArrayList<>();
    }

    /**
     * Success needs the best fill at the head of unitIds, meaning every higher-ranked unit has
     * already failed and been removed. Example: unitIds [A, B, C] and B fills first, so
     * bestFilledId is B; nothing happens until A fails, then the head is B and B is reported.
     */
    private void tryComplete() {
        if (!started) {
            return;
        }
        if (unitIds.isEmpty()) {
            applyFillResult(lowestSelectedAdMobUnit, false);
        } else if (TextUtils.equals(unitIds.get(0), bestFilledId)) {
            applyFillResult(unitIds.get(0), true);
        }
    }

    /**
     * 用于应用最后的结果。
     *
     * @param placementId 广告位id
     * @param success     成功还是失败
     */
    private void applyFillResult(String placementId, boolean success) {
        // A second call is ignored, so whichever of success or failure is decided first wins.
        if (filling) {
            return;
        }
        filling = true;
        // Index in the original chain, not in unitIds; -1 when the id is not in that chain.
        final List<String> original = adDataList.stream().map(AdData::getPlacementId).collect(Collectors.toList());
        final int indexOf = original.indexOf(placementId);
        String lastFillUnitId = CloudSmithPrefs.getLastFillUnitId(cacheKey);
        if (success) {
            int indexOf2 = adMobIds.indexOf(placementId);
            AdChainFacade.Companion.logDebug(amberPlacementId, "Fill Hit LevelIndex:" + indexOf + ",AdMobIndex:" + indexOf2 + ",placementId:" + placementId);
            // The level moves only when the same unit fills twice in a row across rounds; the
            // first fill is just remembered. Example: one round fills B and stores B, the next
            // fills B again, so the level becomes nextLevelIndex of B's index and the memory is
            // cleared.
            if (TextUtils.equals(placementId, lastFillUnitId)) {
                int nextIndex = AdChainFacade.Companion.nextLevelIndex(chainSize, indexOf);
                // The write is skipped when the level is unchanged.
                if (nextIndex != levelCount) CloudSmithPrefs.putLevel(cacheKey, nextIndex);
                AdChainFacade.Companion.logDebug(amberPlacementId, "AdLevel:" + levelCount + "->" + nextIndex);
                CloudSmithPrefs.putLastFillUnitId(cacheKey, "");
            } else {
                CloudSmithPrefs.putLastFillUnitId(cacheKey, placementId);
            }
        } else {
            int indexOf2 = adMobIds.indexOf(placementId);
            AdChainFacade.Companion.logDebug(amberPlacementId, "Failure Hit LevelIndex:" + indexOf + ",AdMobIndex:" + indexOf2 + ",placementId:" + placementId);
            // Failures follow the same two-in-a-row rule, with a marker string standing for the
            // failed state.
            if (TextUtils.equals("_lib_ad_fail_unit_id", lastFillUnitId)) {
                // The index after the failed unit is clamped to the last slot; with chainSize 5
                // and the unit at index 4, min(5, 4) gives 4.
                int nextIndex = AdChainFacade.Companion.nextLevelIndex(chainSize, Math.min(indexOf + 1, chainSize - 1));
                if (nextIndex != levelCount) CloudSmithPrefs.putLevel(cacheKey, nextIndex);
                AdChainFacade.Companion.logDebug(amberPlacementId, "AdLevel:" + levelCount + "->" + nextIndex);
                CloudSmithPrefs.putLastFillUnitId(cacheKey, "");
            } else {
                CloudSmithPrefs.putLastFillUnitId(cacheKey, "_lib_ad_fail_unit_id");
            }
        }
    }

    /**
     * @param selectedAdMobChains 已经选择过的链
     */
    public void setChains(List<? extends AdData> selectedAdMobChains) {
        // Selected ids go in front of any ids already present, in their order, and adMobIds gets
        // the same ids so later logged indexes refer to this ranking.
        unitIds.addAll(0, selectedAdMobChains.stream().map(AdData::getPlacementId).collect(Collectors.toList()));
        adMobIds.addAll(0, selectedAdMobChains.stream().map(AdData::getPlacementId).collect(Collectors.toList()));
        // Taken after the insert, so it is the last selected id only when unitIds was empty
        // before.
        lowestSelectedAdMobUnit = CollectionsKt.last(unitIds);
    }

    public void onAdLoadFailure(Ad ad, AdError2<Ad> adError) {
        int indexOf = adMobIds.indexOf(ad.getAdTypeName());
        AdChainFacade.Companion.logDebug(amberPlacementId, "notifyAdLoadFailure platform:" + ad.getAdSlotId() + ",AdMobIndex:" + indexOf + ",pid:" + ad.getAdTypeName());
        // Only platform id 50002 affects the outcome; other ads are only logged.
        if (ad.getAdPlatformId() != 50002) {
            return;
        }
        // Removing the failed unit can expose a filled unit at the head, or empty the list, which
        // tryComplete reports as failure.
        unitIds.remove(ad.getAdTypeName());
        tryComplete();
    }

    public void onAdLoadSuccess(Ad ad) {
        int indexOf = adMobIds.indexOf(ad.getAdTypeName());
        AdChainFacade.Companion.logDebug(amberPlacementId, "notifyAdLoadSuccess platform:" + ad.getAdSlotId() + ",AdMobIndex:" + indexOf + ",pid:" + ad.getAdTypeName());
        if (ad.getAdPlatformId() != 50002) {
            return;
        }
        // bestFilledId keeps the fill with the lowest index in unitIds seen so far; a lower-ranked
        // later fill leaves it unchanged.
        String oldId = bestFilledId;
        if (oldId != null) {
            // 当前广告位置比旧广告更好，取当前广告
            if (unitIds.indexOf(ad.getAdTypeName()) < unitIds.indexOf(oldId)) {
                oldId = ad.getAdTypeName();
            }
            oldId = this.bestFilledId = oldId != null ? oldId : ad.getAdTypeName();
        } else {
            oldId = this.bestFilledId = ad.getAdTypeName();
        }
        tryComplete();
    }

    public void onAdRequest(Ad ad) {
        // This index comes from unitIds, which shrinks as units fail, unlike the adMobIds index
        // logged by the other callbacks.
        final int indexOf = unitIds.indexOf(ad.getAdTypeName());
        AdChainFacade.Companion.logDebug(amberPlacementId, "notifyAdRequest platform:" + ad.getAdSlotId() + ",AdMobIndex:" + indexOf + ",pid:" + ad.getAdTypeName());
    }

    public void start() {
        // State built by events before start is evaluated here.
        started = true;
        tryComplete();
    }
}
