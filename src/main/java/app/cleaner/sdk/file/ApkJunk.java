package app.cleaner.sdk.file;

import app.trash.model.Trash;

/**
 * An installation package (.apk) left on the storage.
 */
public class ApkJunk extends Trash {
    public ApkJunk(String name, String path, long size) {
        super(name, path, size);
    }
}
