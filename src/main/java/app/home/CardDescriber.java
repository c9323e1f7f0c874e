package app.home;

import app.model.ScanEntry;

/**
 * 根据ScanEntry返回一段对该卡片特别的描述
 */

public interface CardDescriber {
    /**
     * 返回卡片的描述文字
     */
    String describe(ScanEntry entry, boolean quickScan);
}
