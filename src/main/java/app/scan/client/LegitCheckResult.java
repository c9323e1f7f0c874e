package app.scan.client;

import java.util.ArrayList;
import java.util.List;

import app.scan.cloud.model.LegitResult;
import sdk.security.scan.storage.BaseList;

/**
 * The answer to ScanClient.checkLegit.
 */
public class LegitCheckResult extends BaseList {
    private List<LegitResult> results = new ArrayList<>();

    public List<LegitResult> getResults() {
        return results;
    }

    public void setResults(List<LegitResult> results) {
        this.results = results;
    }
}
