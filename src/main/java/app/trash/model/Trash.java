package app.trash.model;

/**
 * One piece of junk found on the storage: a file or a folder, with its name, absolute path and
 * size in bytes (a folder's size is the sum of its files).
 */
public class Trash {
    public final String name;
    public final String path;
    public final long size;

    public Trash(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
