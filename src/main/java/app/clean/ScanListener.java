/*
 * Receives each found junk item with its group, a scan error, and the end of scanning.
 */
package app.clean;

import com.file.explorer.clean.JunkGroup;
import com.file.explorer.foundation.bean.SizeSelector;

/**
 * 监听垃圾文件扫描结果/状态
 */
public interface ScanListener {
    void onScanFinished();

    void onScanError(Throwable throwable);

    void onItemFound(JunkGroup junkGroup, SizeSelector selector);
}
