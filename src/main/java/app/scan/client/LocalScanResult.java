package app.scan.client;

import java.util.ArrayList;
import java.util.List;

import app.scan.cloud.model.AppInfo;
import sdk.security.scan.storage.BaseList;

/**
 * The answer to ScanClient.scanLocally: the stored verdicts, one per package (null when never
 * scanned).
 */
public class LocalScanResult extends BaseList {
    private List<AppInfo> results = new ArrayList<>();
    private boolean local;

    public List<AppInfo> getResults() {
        return results;
    }

    public void setResults(List<AppInfo> results) {
        this.results = results;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
