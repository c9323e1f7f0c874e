package app.trash.model;

/**
 * The external cache folder of an installed app; name is the app's label.
 */
public class AppCacheTrash extends Trash {
    public final String packageName;

    public AppCacheTrash(String label, String path, long size, String packageName) {
        super(label, path, size);
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The label of the app, as shown to the user.
     */
    public String getAppInfo() {
        return name;
    }
}
