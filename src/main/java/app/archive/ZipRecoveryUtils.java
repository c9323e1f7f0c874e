package app.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Archive helpers, and a second extractor (java.util.zip) for archives that the main one cannot
 * read.
 */
public final class ZipRecoveryUtils {
    /**
     * The archive types the explorer lists; the zip ones can be browsed and extracted.
     */
    public static final String[] ARCHIVE_MIME_TYPES = {
            "application/zip", "application/x-zip-compressed", "application/rar",
            "application/x-rar-compressed", "application/x-7z-compressed", "application/x-tar",
            "application/gzip", "application/x-gzip"};

    private ZipRecoveryUtils() {
    }

    /**
     * Whether the type is a zip archive, which the explorer can open like a folder.
     */
    public static boolean isArchive(String mimeType) {
        return "application/zip".equals(mimeType) || "application/x-zip-compressed".equals(mimeType);
    }

    /**
     * The archive types as an SQL list of quoted values, for "mime_type IN (...)".
     */
    public static String getArchiveMimeTypesSql() {
        StringBuilder sb = new StringBuilder();
        for (String type : ARCHIVE_MIME_TYPES) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(type).append('\'');
        }
        return sb.toString();
    }

    /**
     * Extracts an entry (a file, or a folder with everything in it) of the archive into
     * targetDir under newName.
     */
    public static void extract(File targetDir, File archive, String entryPath, String newName) throws IOException {
        try (ZipFile zipFile = new ZipFile(archive)) {
            String folder = entryPath.endsWith("/") ? entryPath : entryPath + "/";
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                File target;
                if (name.equals(entryPath)) {
                    target = new File(targetDir, newName);
                } else if (name.startsWith(folder)) {
                    target = new File(new File(targetDir, newName), name.substring(folder.length()));
                } else {
                    continue;
                }
                String dirPath = targetDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                String base = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(base)) {
                    throw new IOException("Entry outside the target folder: " + name);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
