package app.cleaner.sdk.file;

import app.trash.model.Trash;

/**
 * A log file.
 */
public class LogJunk extends Trash {
    public LogJunk(String name, String path, long size) {
        super(name, path, size);
    }
}
