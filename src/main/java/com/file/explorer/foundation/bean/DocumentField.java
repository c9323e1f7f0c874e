package com.file.explorer.foundation.bean;

import android.app.Application;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.core.content.FileProvider;

import java.io.File;

import app.explorer.core.fileops.FileTypes;

/**
 * One entry of a file list: a file, a folder, an archive entry, a media item or an installed app.
 * Type codes: 0 folder, 1 archive, 2 apk, 3 video, 4 audio, 5 image, 6 other, 7 installed app.
 * Flags are {@link DocumentsContract.Document} flags plus {@link #FLAG_LEAF}; dates are in
 * milliseconds.
 */
public class DocumentField implements SelectionEntry<String> {
    /**
     * A folder-like entry (such as a media bucket) that is not browsed as a folder.
     */
    public static final int FLAG_LEAF = 1 << 16;

    public long id;
    /**
     * The package of an app or APK entry, when known.
     */
    @Nullable
    public String packageName;
    @Nullable
    public Uri uri;
    public String name;
    public String mimeType;
    @Nullable
    public String path;
    public long dateModified;
    public int flags;
    public long size;
    public int type;
    @Nullable
    public String documentId;
    /**
     * Set on entries read from inside an archive: describes the archive they come from.
     */
    @Nullable
    public String metadata;
    private int childCount;

    /**
     * The type code is worked out from the MIME type.
     */
    public DocumentField(long id, @Nullable String packageName, @Nullable Uri uri, String name, String mimeType,
                         @Nullable String path, long dateModified, int flags, long size) {
        this(id, packageName, uri, name, mimeType, path, dateModified, flags, size, typeOf(mimeType));
    }

    public DocumentField(long id, @Nullable String packageName, @Nullable Uri uri, String name, String mimeType,
                         @Nullable String path, long dateModified, int flags, long size, int type) {
        this.id = id;
        this.packageName = packageName;
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
        this.path = path;
        this.dateModified = dateModified;
        this.flags = flags;
        this.size = size;
        this.type = type;
    }

    private static int typeOf(String mimeType) {
        return FileTypes.fromMimeType(mimeType);
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }

    /**
     * The document id, or else the entry's id as text, such as the bucket id of a media folder.
     */
    public String getDocumentId() {
        return documentId != null ? documentId : String.valueOf(id);
    }

    /**
     * The uri that other apps can read: the entry's own uri, or else a file provider uri
     * ({@code <package>.fileprovider}) of its path.
     */
    public Uri getShareUri() {
        if (uri != null) {
            return uri;
        }
        Application application = AppContextLike.getAppContext();
        return FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider",
                new File(path));
    }

    /**
     * The uri to load the thumbnail from: the entry's own uri, or else its file.
     */
    public Uri getThumbnailUri() {
        return uri != null ? uri : Uri.fromFile(new File(path));
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType);
    }

    /**
     * An entry without a thumbnail of its own, shown with the icon of its type.
     */
    public boolean isGeneric() {
        return (flags & DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL) == 0;
    }

    public boolean isInstalledApp() {
        return type == 7;
    }

    public boolean isArchiveEntry() {
        return metadata != null;
    }

    public boolean isLeaf() {
        return (flags & FLAG_LEAF) != 0;
    }

    public boolean isSizeKnown() {
        return size > 0;
    }

    /**
     * The document id, or else the uri, or else the path.
     */
    @Override
    public String getEntryKey() {
        if (documentId != null) {
            return documentId;
        }
        return uri != null ? uri.toString() : path;
    }
}
