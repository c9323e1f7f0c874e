package app.explorer.fileops;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Paths of the explorer are document ids: {@code <root id>:<path relative to the root>}, e.g.
 * "primary:Download/a.txt"; the root itself is "primary:". A path inside an archive joins the
 * archive's path and the entry path with '\0' (see {@link PathPair}).
 */
public final class PathUtil {
    /**
     * The authority of the saved network connections (ConnectionProvider).
     */
    public static final String AUTHORITY = "com.file.explorer.manager.space.clean.connections";
    /**
     * The authority of the local storage roots (FileExplorerProvider).
     */
    public static final String DEFAULT_AUTHORITY = "com.file.explorer.manager.space.clean.files";

    private PathUtil() {
    }

    /**
     * The root id of a path: the text before its first ':' (the whole path when it has none).
     */
    public static String getRootId(String path) {
        int index = path.indexOf(':');
        return index < 0 ? path : path.substring(0, index);
    }

    /**
     * The part of a path after the root id, "" for a root; the archive part of a nested path is
     * left out.
     */
    public static String getRelativePath(String path) {
        String outer = resolvePath(path);
        int index = outer.indexOf(':');
        return index < 0 ? "" : outer.substring(index + 1);
    }

    /**
     * The path of the file a path lies in: for a path inside an archive, the archive's own path.
     */
    public static String resolvePath(String path) {
        return PathPair.isCompound(path, '\0') ? PathPair.parse(path).path : path;
    }

    /**
     * The document uri of a local path, as the explorer route takes it.
     */
    public static Uri toUri(String path) {
        return DocumentsContract.buildDocumentUri(DEFAULT_AUTHORITY, path);
    }
}
