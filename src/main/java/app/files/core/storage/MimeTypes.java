package app.files.core.storage;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of file names: a table of the common extensions, then the platform's map, then
 * "application/octet-stream".
 */
public final class MimeTypes {
    public static final String DEFAULT = "application/octet-stream";
    public static final String DIRECTORY = "vnd.android.document/directory";

    /**
     * Types that a thumbnail can be made of.
     */
    public static final String[] THUMBNAIL_TYPES = {"image/*", "video/*", "application/vnd.android.package-archive"};

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[][] table = {
                {"txt", "text/plain"}, {"log", "text/plain"}, {"csv", "text/csv"}, {"xml", "text/xml"},
                {"htm", "text/html"}, {"html", "text/html"}, {"json", "application/json"},
                {"pdf", "application/pdf"}, {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"}, {"heic", "image/heic"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"},
                {"avi", "video/x-msvideo"}, {"mov", "video/quicktime"}, {"webm", "video/webm"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"ogg", "audio/ogg"}, {"m4a", "audio/mp4"},
                {"aac", "audio/aac"}, {"flac", "audio/flac"}, {"amr", "audio/amr"},
                {"apk", "application/vnd.android.package-archive"},
                {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
                {"7z", "application/x-7z-compressed"}, {"tar", "application/x-tar"},
                {"gz", "application/gzip"},
        };
        for (String[] row : table) {
            TYPES.put(row[0], row[1]);
        }
    }

    private MimeTypes() {
    }

    public static String getMimeType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return DEFAULT;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = TYPES.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? DEFAULT : type;
    }

    /**
     * Whether the type matches one of the patterns ("image/*" matches every image type).
     */
    public static boolean contains(String[] patterns, String mimeType) {
        if (mimeType == null) {
            return false;
        }
        for (String pattern : patterns) {
            if (pattern.endsWith("/*")
                    ? mimeType.startsWith(pattern.substring(0, pattern.length() - 1))
                    : pattern.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
