package app.cleaner.sdk.residual;

import app.trash.model.Trash;

/**
 * A folder an uninstalled app left under Android/data or Android/obb.
 */
public class ResidualJunk extends Trash {
    public ResidualJunk(String name, String path, long size) {
        super(name, path, size);
    }
}
