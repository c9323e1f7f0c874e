package app.explorer.core.fileops;

import android.provider.DocumentsContract;

import java.util.Locale;

/**
 * The type codes of the explorer's entries: 0 folder, 1 archive, 2 apk, 3 video, 4 audio,
 * 5 image, 6 other, 7 installed app.
 */
public final class FileTypes {
    public static final int FOLDER = 0;
    public static final int ARCHIVE = 1;
    public static final int APK = 2;
    public static final int VIDEO = 3;
    public static final int AUDIO = 4;
    public static final int IMAGE = 5;
    public static final int OTHER = 6;
    public static final int APP = 7;

    private FileTypes() {
    }

    public static int fromMimeType(String mimeType) {
        if (mimeType == null) {
            return OTHER;
        }
        String mime = mimeType.toLowerCase(Locale.ROOT);
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
            return FOLDER;
        }
        if ("application/vnd.android.package-archive".equals(mime)) {
            return APK;
        }
        if (mime.startsWith("video/")) {
            return VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return AUDIO;
        }
        if (mime.startsWith("image/")) {
            return IMAGE;
        }
        switch (mime) {
            case "application/zip":
            case "application/x-zip-compressed":
            case "application/rar":
            case "application/x-rar-compressed":
            case "application/x-7z-compressed":
            case "application/x-tar":
            case "application/gzip":
            case "application/x-gzip":
                return ARCHIVE;
            default:
                return OTHER;
        }
    }
}
