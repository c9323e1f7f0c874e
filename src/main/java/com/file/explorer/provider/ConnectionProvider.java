/*
 * Exposes saved network connections (FTP-style server sessions) as Storage Access Framework roots.
 * reloadRoots fills a static map from each connection's host to the connection, and every query,
 * create, delete and open call resolves its document id against that map under ROOTS_LOCK. A
 * document id is the root id, a ':' and the file path relative to the root; getDocumentId builds
 * one from a ServerFile, and getFileByDocumentId and getRootId take one apart. Directory listing
 * runs through the connection's session; reads open a URL built by the connection. The static list
 * helpers instead query the authority in PathUtil through the app's ContentResolver.
 */
package com.file.explorer.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.collection.ArrayMap;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.ftp.NetworkConnection;

import app.data.FileInfo;
import app.files.core.util.FileUtils;
import app.stats.DeviceUtils;
import app.files.core.server.ServerManager;
import app.server.ClientSession;
import app.server.ServerFile;
import app.data.CursorUtils;
import app.explorer.fileops.PathUtil;
import app.explorer.fileops.FileResolver;
import app.files.core.storage.MimeTypes;
import app.common.types.IntBox;
import app.files.core.stream.StreamUtils;
import org.apache.commons.net.ftp.FTPFile;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Documents provider that exposes the saved network connections as roots.
 */
public final class ConnectionProvider extends SAFDocumentsProvider {

    /**
     * Monitor for the roots map; every read and write of roots in this class synchronizes on it.
     */
    public static final Object ROOTS_LOCK = new Object();

    /**
     * Keyed by connection host, which serves as the root id and as the prefix of every document id
     * this provider issues.
     */
    @GuardedBy(value = "mRootsLock")
    public static final ArrayMap<String, NetworkConnection> roots = new ArrayMap<>();

    /**
     * Picks the root whose server name is a prefix of the file's server name, keeping the longest
     * such name, then strips that root's path from the file path. Example: root "hostA" at "/srv",
     * file "/srv/docs/a.txt" on "hostA" gives "hostA:docs/a.txt".
     */
    private String getDocumentId(ServerFile serverFile) throws FileNotFoundException {
        final String fileServerFileAbsolutePath = serverFile.getPath();
        final String fileServerName = serverFile.getServerName();
        String rootId = null;
        String bestMatchingRootPath = null;
        synchronized (ROOTS_LOCK) {
            for (int i = 0; i < roots.size(); i++) {
                final String thisRootId = roots.keyAt(i);
                final String thisRootPath = roots.valueAt(i).rootFile.getAbsolutePath();
                final String thisRootServerName = roots.valueAt(i).rootFile.getServerName();
                // bestMatchingRootPath is null only before the first match, so roots.get(rootId)
                // is reached only once rootId is set.
                if (fileServerName.startsWith(thisRootServerName)
                        && (bestMatchingRootPath == null
                        || thisRootServerName.length()
                        > roots.get(rootId).rootFile.getServerName().length())) {
                    rootId = thisRootId;
                    bestMatchingRootPath = thisRootPath;
                }
            }
        }
        // No root server name was a prefix of the file's server name.
        if (bestMatchingRootPath == null) {
            throw new FileNotFoundException("Failed to find root that contains " +
                    fileServerFileAbsolutePath);
        }
        final String docId;
        // The root itself maps to an empty relative part, so its id is just "rootId:".
        if (bestMatchingRootPath.equals(fileServerFileAbsolutePath)) {
            docId = "";
        } else if (bestMatchingRootPath.endsWith("/")) {
            docId = fileServerFileAbsolutePath.substring(bestMatchingRootPath.length());
        } else {
            docId = fileServerFileAbsolutePath.substring(bestMatchingRootPath.length() + 1);
        }
        // Concat rootId and docId using ':'
        return rootId + ":" + docId;
    }

    /**
     * List the children
     */
    public static List<DocumentField> listChildren(String documentId) {
        Context context = AppContextLike.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        Uri documentUri = DocumentsContract.buildChildDocumentsUri(
                PathUtil.AUTHORITY, documentId);
        try (Cursor cursor = resolver.query(documentUri, null, null, null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            List<DocumentField> documentList = new ArrayList<>();
            while (cursor.moveToNext()) {
                documentList.add(FileResolver.toDocumentField(cursor));
            }

            return documentList;
        }
    }

    /**
     * Search the file of build child document.
     *
     * @param rootId  The root directory uniq identifier.
     * @param keyword Search keyword.
     */

    public static List<DocumentField> searchDocumentList(String rootId, String keyword) {
        Context context = AppContextLike.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        Uri search = DocumentsContract.buildSearchDocumentsUri(
                PathUtil.AUTHORITY, rootId, keyword);
        try (Cursor cursor = resolver.query(search, null, null, null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            List<DocumentField> documentList = new ArrayList<>();
            while (cursor.moveToNext()) {
                documentList.add(FileResolver.toDocumentField(cursor));
            }

            return documentList;
        }
    }

    /**
     * Inverse of getDocumentId: the root id is everything before the first ':' found from index 1
     * onward, and the rest is appended unchanged to the root's path. The id must contain such a
     * ':'; an unknown root throws FileNotFoundException, and a root without a rootFile returns
     * null.
     */
    public static ServerFile getFileByDocumentId(String documentId)
            throws FileNotFoundException {
        final int splitIndex = documentId.indexOf(':', 1);
        final String tag = documentId.substring(0, splitIndex);
        final String path = documentId.substring(splitIndex + 1);

        NetworkConnection conn;
        synchronized (ROOTS_LOCK) {
            conn = roots.get(tag);
        }
        if (conn == null) {
            throw new FileNotFoundException("No root for " + tag);
        }

        if (conn.rootFile == null) {
            return null;
        }

        // The root id is used as the server name of the new ServerFile.
        ServerFile baseFullPath = new ServerFile(conn.rootFile.getPath() + path, tag);

        return baseFullPath;
    }

    /**
     * Returns null when no root is registered for the id's prefix.
     */
    private NetworkConnection getConnection(String documentId) {
        synchronized (ROOTS_LOCK) {
            return roots.get(getRootId(documentId));
        }
    }

    /**
     * Scans the roots cursor for the row whose "root_id" equals the connection's host and copies
     * it into a FileInfo; returns null when the cursor is null or no row matches.
     */
    public static FileInfo getRootEntry(NetworkConnection connection) {
        Context context = AppContextLike.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        FileInfo document = null;
        String rootId = connection.getHost();

        // Get the root externally
        Uri root = DocumentsContract.buildRootsUri(PathUtil.AUTHORITY);
        try (Cursor cursor = resolver.query(root, null, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                String rootIdCurr = CursorUtils.getString(cursor, "root_id");
                if (Objects.equals(rootId, rootIdCurr)) {
                    document = new FileInfo(rootIdCurr,
                            CursorUtils.getString(cursor, "document_id"),
                            CursorUtils.getString(cursor, "title"),
                            CursorUtils.getLong(cursor, "available_bytes"),
                            CursorUtils.getLong(cursor, "capacity_bytes"),
                            new File(CursorUtils.getString(cursor, "path")),
                            CursorUtils.getInt(cursor, "flags"));
                    // Root ids are unique keys in the roots map, so the first match ends the scan.
                    break;
                }
            }
        }

        return document;
    }

    /**
     * Same lookup as getRootEntry but keyed by the prefix of a document id; throws
     * FileNotFoundException when the cursor is null or no row matches instead of returning null.
     */
    public static FileResolver.RootInfo getRootInfo(String documentId) throws FileNotFoundException {
        FileResolver.RootInfo rootInfo = null;
        String rootId = getRootId(documentId);
        // Get the root externally
        Context context = AppContextLike.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = DocumentsContract.buildRootsUri(PathUtil.AUTHORITY);
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor == null) {
                throw new FileNotFoundException();
            }

            while (cursor.moveToNext()) {
                String rootIdCurr = CursorUtils.getString(cursor, "root_id");
                if (Objects.equals(rootId, rootIdCurr)) {
                    // Copy the root
                    rootInfo = new FileResolver.RootInfo();
                    rootInfo.documentId = CursorUtils.getString(cursor, "document_id");
                    rootInfo.title = CursorUtils.getString(cursor, "title");
                    rootInfo.flags = CursorUtils.getInt(cursor, "flags");
                    rootInfo.path = new File(CursorUtils.getString(cursor, "path"));
                    rootInfo.rootId = rootIdCurr;
                    break;
                }
            }
        }
        if (rootInfo == null) {
            throw new FileNotFoundException();
        }

        return rootInfo;
    }

    /**
     * A ':' at index 0 is not treated as the separator. Example: "host:dir/a" gives "host", and
     * "host" with no ':' is returned whole.
     */
    public static String getRootId(String documentId) {
        final int splitIndex = documentId.indexOf(':', 1);
        if (splitIndex < 0) {
            return documentId;
        } else {
            return documentId.substring(0, splitIndex);
        }
    }

    /**
     * Exactly one of documentId and file is used: with a null id the id is derived from file,
     * otherwise file is reloaded from the id. No row is added when the file resolves to null or
     * its name starts with '.'.
     */
    private void includeFileRow(MatrixCursor result, String documentId, ServerFile file)
            throws FileNotFoundException {
        if (documentId == null) {
            documentId = getDocumentId(file);
        } else {
            file = getFileByDocumentId(documentId);
        }

        if (file == null) {
            return;
        }
        final String displayName = file.getName();
        // Hide . files
        if (!TextUtils.isEmpty(displayName) && '.' == displayName.charAt(0)) {
            return;
        }

        int flags = 524288;
        if (file.isReadable()) {
            if (file.exists()) {
                flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
            } else {
                flags |= Document.FLAG_SUPPORTS_WRITE;
            }
        }
        // The MIME type decides whether the thumbnail flag is set; it is also written to the row.
        final String mimeType = FileUtils.getMimeType(file);
        if (MimeTypes.contains(MimeTypes.THUMBNAIL_TYPES, mimeType)) {
            flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
        }
        final RowBuilder row = result.newRow();
        // Columns must match SAFDocumentsProvider #DEFAULT_PROJECTION
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_DISPLAY_NAME, displayName);
        row.add(Document.COLUMN_SIZE, file.getLength());
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        // Custom column carrying the full server path, also listed in DEFAULT_PROJECTION.
        row.add("path", file.getPath());
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    /**
     * Used by queryRoots when the caller passes no projection; "path" holds each connection's
     * path.
     */
    public static final String[] DEFAULT_ROOT_PROJECTION = new String[]{
            Root.COLUMN_ROOT_ID,
            Root.COLUMN_FLAGS,
            Root.COLUMN_ICON,
            Root.COLUMN_TITLE,
            Root.COLUMN_DOCUMENT_ID,
            Root.COLUMN_AVAILABLE_BYTES,
            Root.COLUMN_CAPACITY_BYTES,
            Root.COLUMN_SUMMARY,
            // Custom column
            "path"
    };

    public static String[] rootProjectionOrDefault(String[] projection) {
        if (projection == null) {
            return DEFAULT_ROOT_PROJECTION;
        }
        return projection;
    }

    @Override
    public void reloadRoots() {
        // Without a Context the existing roots are left as they are.
        if (getContext() == null) {
            return;
        }

        synchronized (ROOTS_LOCK) {
            // The map is cleared and refilled inside one lock, so readers see either the old or
            // the new set. Two connections with the same host share one key, and the later one
            // replaces the earlier.
            roots.clear();

            for (NetworkConnection serverConnector : ServerManager.getConnections()) {
                roots.put(serverConnector.getHost(), serverConnector);
            }
        }
    }

    /**
     * Always asks the session to make a directory, whatever mimeType is. The name is appended to
     * the parent path, with a '/' between them when the path lacks one. IOException is rethrown
     * as FileNotFoundException, the only checked exception this override may throw.
     */
    @Override
    public String createDocument(String documentId, String mimeType, String displayName)
            throws FileNotFoundException {
        ServerFile parent = getFileByDocumentId(documentId);
        if (parent == null) {
            throw new FileNotFoundException();
        }
        ServerFile newFolder = new ServerFile(parent.getAbsolutePath()
                + (parent.getAbsolutePath().endsWith("/") ? "" : "/") + displayName,
                parent.getServerName());
        NetworkConnection connection = getConnection(documentId);
        try {
            connection.getConnectedSession().makeDirectory(newFolder.getAbsolutePath());
        } catch (IOException ioe) {
            throw new FileNotFoundException("Failed to create document with name " +
                    displayName + " and documentId " + documentId);
        }
        // The new folder's id is derived from its path through the same root matching that
        // getDocumentId uses for listings.
        return getDocumentId(newFolder);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        // Deletion goes through the connected session using the absolute path; any IOException
        // becomes FileNotFoundException.
        final ServerFile file = getFileByDocumentId(documentId);
        if (file == null) {
            throw new FileNotFoundException();
        }
        final NetworkConnection connection = getConnection(documentId);
        try {
            connection.getConnectedSession().deleteFile(file.getAbsolutePath());
        } catch (IOException ioe) {
            throw new FileNotFoundException("Failed to delete document with id " + documentId);
        }
    }

    @Override
    public String getDocumentType(String documentId) throws FileNotFoundException {
        // file is null when the root has no rootFile, and that null is passed to
        // FileUtils.getMimeType.
        final ServerFile file = getFileByDocumentId(documentId);
        return FileUtils.getMimeType(file);
    }

    /**
     * Any IntBox posted on the default EventBus rebuilds the roots; the boxed value is ignored.
     */
    @Subscribe
    public void onRefreshEvent(IntBox intBox) {
        reloadRoots();
    }

    @Override
    public boolean onCreate() {
        // Roots are loaded before the provider registers itself with EventBus.
        reloadRoots();
        EventBus.getDefault().register(this);
        // Returning true reports that the provider loaded successfully.
        return true;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode,
                                             @Nullable CancellationSignal signal) throws FileNotFoundException {
        final ServerFile file = getFileByDocumentId(documentId);
        if (file == null) {
            throw new FileNotFoundException();
        }

        final NetworkConnection connection = getConnection(documentId);

        try {
            // Only read modes are served, through a URL from the connection; a mode containing
            // 'w', or a null stream, falls through to return null.
            boolean writable = mode.indexOf('w') != -1;
            if (!writable) {
                Uri uri = connection.buildUri(file);
                URL url = new URL(uri.toString());
                URLConnection urlConnection = url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                if (inputStream != null) {
                    return StreamUtils.toParcelFileDescriptor(inputStream);
                }
            }
        } catch (Exception ioe) {
            throw new FileNotFoundException("Failed to open document with id " + documentId +
                    " and mode " + mode);
        }

        return null;
    }

    @Override
    public Cursor queryChildDocuments(String documentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        // Rows are added to this cursor as the listing proceeds, so an IOException partway through
        // still returns the rows gathered so far.
        final MatrixCursor result =
                new MatrixCursor(SAFDocumentsProvider.projectionOrDefault(projection));
        final ServerFile parent = getFileByDocumentId(documentId);
        if (parent == null) {
            throw new FileNotFoundException();
        }
        final NetworkConnection connection = getConnection(documentId);

        try {
            ClientSession session = connection.getConnectedSession();
            // Listing is relative to the session's working directory, so it must first move to the
            // parent; if it cannot, an empty cursor is returned.
            if (!session.changeWorkingDirectory(parent.getAbsolutePath())) {
                return result;
            }
            for (FTPFile entry : session.listFiles()) {
                final ServerFile fileEntry = new ServerFile(parent, entry);
                // A null id makes includeFileRow derive each child's id from its ServerFile, and
                // dot files are skipped there.
                includeFileRow(result, null, fileEntry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection)
            throws FileNotFoundException {
        final MatrixCursor result =
                new MatrixCursor(SAFDocumentsProvider.projectionOrDefault(projection));
        // A null ServerFile makes includeFileRow resolve the file from documentId; no row is added
        // if it resolves to null or is a dot file.
        includeFileRow(result, documentId, null /* ServerFile */);
        return result;
    }

    @Override
    public Cursor queryRoots(String[] projection) throws FileNotFoundException {
        final MatrixCursor result = new MatrixCursor(rootProjectionOrDefault(projection));
        // getDocumentId is called while this lock is held and locks it again; Java monitors are
        // reentrant, so this does not block.
        synchronized (ROOTS_LOCK) {
            for (Map.Entry<String, NetworkConnection> entry: roots.entrySet()) {
                final NetworkConnection connection = entry.getValue();
                final String authority = entry.getKey();
                final String rootFileDocumentIdStr = getDocumentId(connection.rootFile);
                // Connections of type "server", in any letter case, are left out while the device
                // has no Wi-Fi.
                final boolean computerConnection = connection.getType().compareToIgnoreCase(
                        "server") == 0;
                if (computerConnection && !DeviceUtils.hasWifi(getContext())) {
                    continue;
                }
                final RowBuilder row = result.newRow();
                row.add("root_id", authority);
                row.add("document_id", rootFileDocumentIdStr);
                row.add(Root.COLUMN_TITLE, connection.title);
                row.add(Root.COLUMN_FLAGS, 65555);
                // Server connections show their raw path as the summary; other types show the
                // display path.
                row.add(Root.COLUMN_SUMMARY, computerConnection ?
                        connection.getPath() : connection.getDisplayPath());
                row.add("path", connection.getPath());
            }
        }

        return result;
    }
}
