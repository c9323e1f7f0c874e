package shared.files.common.foundation.model;

import java.util.Objects;

/**
 * What an app icon is loaded from: an APK file by its path, or an installed app by its package
 * name.
 */
public final class FileModel {
    public final String path;
    /**
     * Whether path is the package name of an installed app.
     */
    public final boolean isInstalled;

    public FileModel(String path, boolean isInstalled) {
        this.path = path;
        this.isInstalled = isInstalled;
    }

    /**
     * The icon of the APK file at this path.
     */
    public static FileModel ofKey(String path) {
        return new FileModel(path, false);
    }

    /**
     * The icon of the installed app with this package name.
     */
    public static FileModel ofBlurredKey(String packageName) {
        return new FileModel(packageName, true);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileModel)) {
            return false;
        }
        FileModel that = (FileModel) o;
        return isInstalled == that.isInstalled && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, isInstalled);
    }
}
