package app.trash.model;

/**
 * A folder an uninstalled app left under Android/data or Android/obb.
 */
public class ResidualTrash extends Trash {
    public ResidualTrash(String name, String path, long size) {
        super(name, path, size);
    }
}
