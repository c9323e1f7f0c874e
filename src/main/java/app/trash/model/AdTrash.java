package app.trash.model;

/**
 * A folder that ad SDKs fill with cached creatives.
 */
public class AdTrash extends Trash {
    public AdTrash(String name, String path, long size) {
        super(name, path, size);
    }
}
