package androidx.arch.util.file;

import android.text.format.Formatter;

import androidx.arch.app.components.AppContextLike;

import java.io.File;

/**
 * File names and sizes.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * A size for display, such as "1.5 MB".
     */
    public static String formatFileSize(long size) {
        return Formatter.formatFileSize(AppContextLike.getAppContext(), size);
    }

    /**
     * The name without its extension.
     */
    public static String getFileNameNoFormat(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The total size of the files under a folder, or the file's own size.
     */
    public static long getDirSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }
}
