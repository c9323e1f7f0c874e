package app.cleaner.sdk.ad;

import app.trash.model.Trash;

/**
 * A folder that ad SDKs fill with cached creatives.
 */
public class AdJunk extends Trash {
    public AdJunk(String name, String path, long size) {
        super(name, path, size);
    }
}
