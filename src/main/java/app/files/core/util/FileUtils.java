package app.files.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.files.core.storage.MimeTypes;
import app.server.ServerFile;

/**
 * File copy, move and delete, and the naming of a copy beside an existing file.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file.getAbsolutePath());
        }
    }

    /**
     * The file itself when nothing exists there yet, else the first free "name (n).ext" beside
     * it.
     */
    public static File getAvailableFile(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = file.isDirectory() ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File parent = file.getParentFile();
        for (int i = 1; ; i++) {
            File candidate = new File(parent, base + " (" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    /**
     * Copies a file into a folder; a file of the same name there is kept and the copy gets a
     * free name.
     */
    public static File copyFile(File source, File dir) throws IOException {
        File target = getAvailableFile(new File(dir, source.getName()));
        copy(source, target);
        return target;
    }

    /**
     * Copies a file into a folder under its own name, replacing what is there.
     */
    public static File copyFileToDirectory(File source, File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir.getAbsolutePath());
        }
        File target = new File(dir, source.getName());
        copy(source, target);
        return target;
    }

    /**
     * Copies a folder with everything in it to the target path; into an existing folder there
     * the files are merged, replacing those of the same name.
     */
    public static void copyDirectory(File source, File target) throws IOException {
        if (target.getCanonicalPath().startsWith(source.getCanonicalPath() + File.separator)) {
            throw new IOException("Cannot copy a folder into itself");
        }
        copyTree(source, target);
    }

    private static void copyTree(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target.getAbsolutePath());
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(target, child.getName()));
                }
            }
        } else {
            copy(source, target);
        }
    }

    /**
     * Moves a file or folder to the target path, by renaming or else by copying and deleting.
     */
    public static void move(File source, File target) throws IOException {
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        if (source.renameTo(target)) {
            return;
        }
        copyTree(source, target);
        delete(source);
    }

    public static String getMimeType(ServerFile file) throws FileNotFoundException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        return file.isDirectory() ? MimeTypes.DIRECTORY : MimeTypes.getMimeType(file.getName());
    }

    private static void copy(File source, File target) throws IOException {
        if (source.getCanonicalPath().equals(target.getCanonicalPath())) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        target.setLastModified(source.lastModified());
    }
}
