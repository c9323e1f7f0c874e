package wifi.scan;

import java.util.List;

/**
 * Called by WifiScanner.scanAndNotify. The list is empty when a scan could not start.
 */
public interface ScanCallback {

    /**
     * Informs this listener that a scan returns results in given list.
     */
    void onScanComplete(List<ScanResultItem> scanResults);

}
