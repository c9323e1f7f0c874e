/*
 * Debug helper that logs, for chain sizes 4 through 15, the level indexes AdChainFacade builds:
 * the default list, each list of all level indexes, and the next level reached after each count of
 * consecutive fills. Each size produces one error-level log entry under TAG, followed by a
 * separator line.
 */
package app.ads.config;

import android.util.Log;

import ad.cloudsmith.AdChainFacade;
import ad.common.TwoTuple;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 层级广告配置 数据调试打印
 */

public final class LevelConfigDebugger {

  public static final @NotNull
  String TAG = "CSConfTest";

  public static final LevelConfigDebugger INSTANCE = new LevelConfigDebugger();

  public final void printLevelConfigs() {
    for (int i = 4; i <= 15; i++) {
      TwoTuple twoTuple1 = AdChainFacade.Companion.buildLevelIndexes(i);
      StringBuilder sb = new StringBuilder();
      sb.append("n=" + i);
      sb.append("\n");
      sb.append("defaultLevelIndexes →→→↓↓↓");
      sb.append("\n");
      // A limit of -1 joins every element with commas and adds no prefix or suffix.
      sb.append(CollectionsKt.joinToString((Iterable) twoTuple1.first, ",", "", "", -1,
              "...", null
      ));
      sb.append("\n");
      sb.append("allLevelIndex →→→↓↓↓");
      sb.append("\n");
      Iterator iterator = ((Iterable) twoTuple1.second).iterator();

      while (iterator.hasNext()) {
        List indexs = (List) iterator.next();
        sb.append(CollectionsKt.joinToString((Iterable) indexs, ",", "", "",
                -1, "...", null
        ));
        sb.append("\n");
      }

      // Asks nextLevelIndex for each index from 0 to i-1, e.g. i=4 gives four lines, for 0, 1, 2
      // and 3.
      for (int index = 0; index < i; index++) {
        sb.append("连续填充 " + index + ",newLevel:" + AdChainFacade.Companion.nextLevelIndex(i, index));
        sb.append("\n");
      }

      Log.e(TAG, sb.toString());
      Log.e(TAG, "********************************************************************");
    }
  }
}
