package app.explorer.fileops;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A path inside an archive: the archive's path and the entry path within it, such as "/a/b/"
 * for a folder or "/a/c.txt" for a file. Written as one string, the two parts are joined by a
 * separator character ('\0').
 */
public final class PathPair {
    public final String path;
    public final String innerPath;

    public PathPair(String path, String innerPath) {
        this.path = path;
        this.innerPath = innerPath;
    }

    public static boolean isCompound(String path, char separator) {
        return path != null && path.indexOf(separator) >= 0;
    }

    /**
     * Splits a path joined with '\0'; a plain path gives an inner path of "/".
     */
    @NonNull
    public static PathPair parse(String path) {
        int index = path.indexOf('\0');
        if (index < 0) {
            return new PathPair(path, "/");
        }
        return new PathPair(path.substring(0, index), path.substring(index + 1));
    }

    public String join(char separator) {
        return path + separator + innerPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PathPair)) {
            return false;
        }
        PathPair pair = (PathPair) o;
        return Objects.equals(path, pair.path) && Objects.equals(innerPath, pair.innerPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, innerPath);
    }
}
