package app.trash.model;

/**
 * An installation package (.apk) left on the storage.
 */
public class ApkTrash extends Trash {
    public ApkTrash(String name, String path, long size) {
        super(name, path, size);
    }
}
