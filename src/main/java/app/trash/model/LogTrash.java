package app.trash.model;

/**
 * A log file.
 */
public class LogTrash extends Trash {
    public LogTrash(String name, String path, long size) {
        super(name, path, size);
    }
}
