package app.cleaner.sdk.file;

import app.trash.model.Trash;

/**
 * A temporary file, or an empty folder.
 */
public class TmpJunk extends Trash {
    public TmpJunk(String name, String path, long size) {
        super(name, path, size);
    }
}
