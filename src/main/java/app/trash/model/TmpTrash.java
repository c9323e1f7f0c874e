package app.trash.model;

/**
 * A temporary file, or an empty folder.
 */
public class TmpTrash extends Trash {
    public TmpTrash(String name, String path, long size) {
        super(name, path, size);
    }
}
