package app.cleaner.sdk.cache;

import app.trash.model.Trash;

/**
 * One entry of an app's cache folder. Entries flagged keep-suggested are better left in place and
 * start unchecked.
 */
public class CacheFile extends Trash {
    public final boolean keepSuggested;

    public CacheFile(String name, String path, long size, boolean keepSuggested) {
        super(name, path, size);
        this.keepSuggested = keepSuggested;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isKeepSuggested() {
        return keepSuggested;
    }
}
