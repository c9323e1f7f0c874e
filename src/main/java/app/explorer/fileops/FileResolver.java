package app.explorer.fileops;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.provider.ConnectionProvider;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.archive.ZipRecoveryUtils;
import app.data.CursorUtils;
import app.data.FileInfo;
import app.files.core.storage.MimeTypes;
import app.prefs.PrefsProvider;

/**
 * The storage engine of the local documents provider. Documents are the files of the storage
 * roots ("primary" for the shared storage, "download" for its Download folder) with ids of the
 * form {@code <root id>:<relative path>}, and the entries of zip archives, whose ids join the
 * archive's id and the entry path with '\0' (see {@link PathPair}).
 */
public final class FileResolver {
    /**
     * The MediaStore table of all files.
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * The MediaStore uri that a media row's id is appended to.
     */
    public static final Uri DOCUMENT_URI = FILES_URI;

    public static final String ROOT_PRIMARY = "primary";
    public static final String ROOT_DOWNLOAD = "download";

    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_FILE_COUNT = "fileCount";
    public static final String COLUMN_METADATA = "metadata";
    public static final String COLUMN_URI = "uri";

    /**
     * Root flags: local, supports search and recent documents, creates documents.
     */
    public static final int ROOT_FLAGS = Root.FLAG_LOCAL_ONLY | Root.FLAG_SUPPORTS_SEARCH
            | Root.FLAG_SUPPORTS_RECENTS | Root.FLAG_SUPPORTS_CREATE;

    public static final class Query {
        /**
         * The MediaStore columns a category reads by position: 0 id, 1 title, 2 MIME type,
         * 3 size, 4 file path, 5 modification time in seconds.
         */
        public static final String[] PROJECTION = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        /**
         * The MediaStore columns of the recent documents, in the order they are read: id, name,
         * file path, size, MIME type, modification time in seconds.
         */
        public static final String[] RECENT_PROJECTION = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        /**
         * The document columns this engine fills: the provider's default ones, the entry's
         * archive metadata and its uri.
         */
        public static final String[] DOCUMENT_PROJECTION = {
                Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_MIME_TYPE,
                COLUMN_PATH,
                Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_LAST_MODIFIED,
                Document.COLUMN_FLAGS,
                Document.COLUMN_SIZE,
                COLUMN_FILE_COUNT,
                COLUMN_METADATA,
                COLUMN_URI};
    }

    /**
     * A root as the roots cursor describes it.
     */
    public static class RootInfo {
        public String rootId;
        public String documentId;
        public String title;
        public int flags;
        public File path;
    }

    /**
     * Where a path lies: the folder of its root, the root's title, path and id.
     */
    public static class Resolution {
        public final File rootFile;
        public final String label;
        public final String path;
        public final String rootTag;

        public Resolution(File rootFile, String label, String path, String rootTag) {
            this.rootFile = rootFile;
            this.label = label;
            this.path = path;
            this.rootTag = rootTag;
        }
    }

    private static final FileResolver INSTANCE = new FileResolver();

    private final Map<String, RootInfo> roots = new LinkedHashMap<>();
    private final Map<String, ZipFile> archives = new LinkedHashMap<>();
    private final Map<String, Long> archiveTimes = new LinkedHashMap<>();

    private FileResolver() {
    }

    public static FileResolver getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ roots

    public synchronized void reloadRoots(Context context) {
        roots.clear();
        addRoot(ROOT_PRIMARY, Environment.getExternalStorageDirectory(),
                context.getString(R.string.explorer_root_internal_storage));
        addRoot(ROOT_DOWNLOAD, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.explorer_root_downloads));
    }

    private void addRoot(String rootId, File dir, String title) {
        RootInfo root = new RootInfo();
        root.rootId = rootId;
        root.documentId = rootId + ":";
        root.title = title;
        root.flags = ROOT_FLAGS;
        root.path = dir;
        roots.put(rootId, root);
    }

    private synchronized Map<String, RootInfo> getRoots() {
        if (roots.isEmpty()) {
            reloadRoots(AppContextLike.getAppContext());
        }
        return roots;
    }

    @Nullable
    public FileInfo getRootEntry(String rootId) {
        RootInfo root = getRoots().get(rootId);
        if (root == null) {
            return null;
        }
        return new FileInfo(root.rootId, root.documentId, root.title, root.path.getFreeSpace(),
                root.path.getTotalSpace(), root.path, root.flags);
    }

    public Cursor queryRoots(String[] projection) {
        MatrixCursor result = new MatrixCursor(ConnectionProvider.rootProjectionOrDefault(projection));
        for (RootInfo root : getRoots().values()) {
            MatrixCursor.RowBuilder row = result.newRow();
            row.add(Root.COLUMN_ROOT_ID, root.rootId);
            row.add(Root.COLUMN_FLAGS, root.flags);
            row.add(Root.COLUMN_TITLE, root.title);
            row.add(Root.COLUMN_DOCUMENT_ID, root.documentId);
            row.add(Root.COLUMN_AVAILABLE_BYTES, root.path.getFreeSpace());
            row.add(Root.COLUMN_CAPACITY_BYTES, root.path.getTotalSpace());
            row.add(COLUMN_PATH, root.path.getAbsolutePath());
        }
        return result;
    }

    /**
     * Where a path of the given provider lies. A local path is located among the local roots,
     * any other through the saved connections.
     */
    public static Resolution locate(String authority, String path) throws FileNotFoundException {
        if (PathUtil.DEFAULT_AUTHORITY.equals(authority)) {
            RootInfo root = getInstance().getRoots().get(PathUtil.getRootId(path));
            if (root == null) {
                throw new FileNotFoundException("No root for " + path);
            }
            return new Resolution(root.path, root.title, root.documentId, root.rootId);
        }
        RootInfo root = ConnectionProvider.getRootInfo(path);
        return new Resolution(root.path, root.title, root.documentId, root.rootId);
    }

    /**
     * The path of a file under a root: the root's id, ':' and the file's path relative to the
     * root's folder.
     */
    public static String buildPath(String rootTag, String rootPath, String filePath) {
        String relative = filePath.length() > rootPath.length() ? filePath.substring(rootPath.length()) : "";
        while (relative.startsWith(File.separator)) {
            relative = relative.substring(1);
        }
        return rootTag + ":" + relative;
    }

    // ------------------------------------------------------------------ paths and files

    /**
     * The file on disk of a local path. A path inside an archive has none.
     */
    public File getFile(String path) throws FileNotFoundException {
        if (path == null || PathPair.isCompound(path, '\0')) {
            throw new FileNotFoundException("Not a file on disk: " + path);
        }
        RootInfo root = getRoots().get(PathUtil.getRootId(path));
        if (root == null) {
            throw new FileNotFoundException("No root for " + path);
        }
        String relative = PathUtil.getRelativePath(path);
        return relative.isEmpty() ? root.path : new File(root.path, relative);
    }

    /**
     * The path of a file on disk, under the most specific root that holds it.
     */
    public String resolve(File file) throws FileNotFoundException {
        String filePath = file.getAbsolutePath();
        RootInfo best = null;
        for (RootInfo root : getRoots().values()) {
            String rootPath = root.path.getAbsolutePath();
            if ((filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator))
                    && (best == null || rootPath.length() > best.path.getAbsolutePath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new FileNotFoundException("No root holds " + filePath);
        }
        return buildPath(best.rootId, best.path.getAbsolutePath(), filePath);
    }

    /**
     * The root id and the relative path of a path.
     */
    public Pair<String, String> getDocumentPair(String documentId) throws FileNotFoundException {
        if (!getRoots().containsKey(PathUtil.getRootId(documentId))) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        return Pair.create(PathUtil.getRootId(documentId), PathUtil.getRelativePath(documentId));
    }

    public boolean isChildDocument(String parentDocumentId, String documentId) {
        if (parentDocumentId.equals(documentId)) {
            return true;
        }
        String parent = parentDocumentId.endsWith(":") || parentDocumentId.endsWith("/")
                ? parentDocumentId : parentDocumentId + "/";
        return documentId.startsWith(parent)
                || (PathPair.isCompound(documentId, '\0')
                && isChildDocument(parentDocumentId, PathPair.parse(documentId).path));
    }

    public String getDocumentType(String documentId) throws FileNotFoundException {
        if (PathPair.isCompound(documentId, '\0')) {
            PathPair pair = PathPair.parse(documentId);
            return pair.innerPath.endsWith("/") ? Document.MIME_TYPE_DIR : MimeTypes.getMimeType(pair.innerPath);
        }
        return getMimeType(getFile(documentId));
    }

    public static String getMimeType(File file) {
        return file.isDirectory() ? Document.MIME_TYPE_DIR : MimeTypes.getMimeType(file.getName());
    }

    /**
     * The package name of an APK file, or null when it cannot be read.
     */
    @Nullable
    public String getPackageName(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        PackageInfo info = AppContextLike.getAppContext().getPackageManager()
                .getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info == null ? null : info.packageName;
    }

    // ------------------------------------------------------------------ queries

    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projectionOf(projection));
        if (PathPair.isCompound(documentId, '\0')) {
            PathPair pair = PathPair.parse(documentId);
            String name = pair.innerPath.startsWith("/") ? pair.innerPath.substring(1) : pair.innerPath;
            List<FileHeader> headers = getHeaders(pair.path);
            FileHeader header = null;
            for (FileHeader candidate : headers) {
                if (candidate.getFileName().equals(name)) {
                    header = candidate;
                }
            }
            if (header == null && !name.endsWith("/")) {
                throw new FileNotFoundException(documentId);
            }
            includeEntryRow(result, pair.path, name, header, headers);
        } else {
            File file = getFile(documentId);
            if (!file.exists()) {
                throw new FileNotFoundException(documentId);
            }
            includeFileRow(result, documentId, file);
        }
        return result;
    }

    /**
     * The children of a folder, the top-level entries of a zip archive, or the entries of a
     * folder inside an archive.
     */
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projectionOf(projection));
        PathPair pair = PathPair.parse(parentDocumentId);
        if (PathPair.isCompound(parentDocumentId, '\0')) {
            includeEntries(result, pair.path, pair.innerPath);
            return result;
        }
        File parent = getFile(parentDocumentId);
        if (parent.isDirectory()) {
            File[] children = parent.listFiles();
            if (children != null) {
                boolean showHidden = showHiddenFiles();
                for (File child : children) {
                    if (!showHidden && child.getName().startsWith(".")) {
                        continue;
                    }
                    includeFileRow(result, childId(parentDocumentId, child.getName()), child);
                }
            }
        } else if (parent.isFile() && ZipRecoveryUtils.isArchive(MimeTypes.getMimeType(parent.getName()))) {
            includeEntries(result, parentDocumentId, "/");
        } else {
            throw new FileNotFoundException("Not a folder: " + parentDocumentId);
        }
        return result;
    }

    /**
     * Files whose name holds the keyword, under a root (given by its id) or under a folder (given
     * by its path).
     */
    public Cursor querySearchDocuments(String rootId, String keyword, String[] projection)
            throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projectionOf(projection));
        String path = rootId.indexOf(':') < 0 ? rootId + ":" : PathUtil.resolvePath(rootId);
        File dir = getFile(path);
        String query = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault());
        List<File> pending = new ArrayList<>();
        pending.add(dir);
        boolean showHidden = showHiddenFiles();
        while (!pending.isEmpty()) {
            File[] children = pending.remove(0).listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (!showHidden && child.getName().startsWith(".")) {
                    continue;
                }
                if (child.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    includeFileRow(result, resolve(child), child);
                }
                if (child.isDirectory()) {
                    pending.add(child);
                }
            }
        }
        return result;
    }

    /**
     * The recently changed media files (images, videos and audio), newest first. The columns are
     * those of {@link Query#RECENT_PROJECTION}; the cursor is null when the media store cannot
     * be read.
     */
    @Nullable
    public Cursor queryRecentDocuments(Context context, String rootId, String[] projection)
            throws FileNotFoundException {
        if (!getRoots().containsKey(rootId)) {
            throw new FileNotFoundException("No root " + rootId);
        }
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?,?)";
        String[] args = {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
        return context.getContentResolver().query(FILES_URI,
                projection == null ? Query.RECENT_PROJECTION : projection, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    public ParcelFileDescriptor openDocument(Context context, String documentId, String mode,
                                             @Nullable CancellationSignal signal) throws FileNotFoundException {
        File file = PathPair.isCompound(documentId, '\0') ? extractEntry(context, documentId) : getFile(documentId);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    public AssetFileDescriptor openDocumentThumbnail(Context context, String documentId, Point sizeHint,
                                                     @Nullable CancellationSignal signal) throws FileNotFoundException {
        ParcelFileDescriptor pfd = openDocument(context, documentId, "r", signal);
        return new AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /**
     * Closes the archives that listings opened.
     */
    public synchronized void release() {
        archives.clear();
        archiveTimes.clear();
    }

    // ------------------------------------------------------------------ documents

    /**
     * An entry of a documents cursor of this engine or of the connections provider.
     */
    public static DocumentField toDocumentField(Cursor cursor) {
        String uri = CursorUtils.getString(cursor, COLUMN_URI);
        DocumentField field = new DocumentField(0L, null, uri == null ? null : Uri.parse(uri),
                CursorUtils.getString(cursor, Document.COLUMN_DISPLAY_NAME),
                CursorUtils.getString(cursor, Document.COLUMN_MIME_TYPE),
                CursorUtils.getString(cursor, COLUMN_PATH),
                CursorUtils.getLong(cursor, Document.COLUMN_LAST_MODIFIED),
                CursorUtils.getInt(cursor, Document.COLUMN_FLAGS),
                CursorUtils.getLong(cursor, Document.COLUMN_SIZE));
        field.documentId = CursorUtils.getString(cursor, Document.COLUMN_DOCUMENT_ID);
        field.metadata = CursorUtils.getString(cursor, COLUMN_METADATA);
        field.setChildCount(CursorUtils.getInt(cursor, COLUMN_FILE_COUNT));
        return field;
    }

    private static String[] projectionOf(String[] projection) {
        return projection == null ? Query.DOCUMENT_PROJECTION : projection;
    }

    private static String childId(String parentId, String name) {
        return parentId.endsWith(":") || parentId.endsWith("/") ? parentId + name : parentId + "/" + name;
    }

    private static boolean showHiddenFiles() {
        return PrefsProvider.getStore("explorer").getBoolean("showHiddenFiles", false);
    }

    private void includeFileRow(MatrixCursor result, String documentId, File file) {
        String mimeType = getMimeType(file);
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        int fileCount = 0;
        if (file.isDirectory()) {
            flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
            String[] names = file.list();
            fileCount = names == null ? 0 : names.length;
        } else {
            flags |= Document.FLAG_SUPPORTS_WRITE;
            if (MimeTypes.contains(MimeTypes.THUMBNAIL_TYPES, mimeType)) {
                flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
            }
        }
        MatrixCursor.RowBuilder row = result.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        row.add(COLUMN_PATH, file.getAbsolutePath());
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_SIZE, file.isDirectory() ? 0L : file.length());
        row.add(COLUMN_FILE_COUNT, fileCount);
        row.add(COLUMN_URI, Uri.fromFile(file).toString());
    }

    private synchronized List<FileHeader> getHeaders(String archiveId) throws FileNotFoundException {
        // An archive changed since it was read is read again.
        File file = getFile(archiveId);
        ZipFile archive = archives.get(archiveId);
        Long time = archiveTimes.get(archiveId);
        if (archive == null || time == null || time != file.lastModified()) {
            archive = new ZipFile(file);
            archives.put(archiveId, archive);
            archiveTimes.put(archiveId, file.lastModified());
        }
        try {
            return new ArrayList<>(archive.getFileHeaders());
        } catch (IOException e) {
            archives.remove(archiveId);
            FileNotFoundException error = new FileNotFoundException("Cannot read archive " + archiveId);
            error.initCause(e);
            throw error;
        }
    }

    /**
     * The entries right under a folder of an archive ("/" for its top, "/a/" for the folder a).
     * Folders that only appear in the paths of their files are listed too.
     */
    private void includeEntries(MatrixCursor result, String archiveId, String innerPath)
            throws FileNotFoundException {
        List<FileHeader> headers = getHeaders(archiveId);
        String prefix = innerPath.startsWith("/") ? innerPath.substring(1) : innerPath;
        Set<String> names = new LinkedHashSet<>();
        for (FileHeader header : headers) {
            String name = header.getFileName();
            if (!name.startsWith(prefix) || name.length() == prefix.length()) {
                continue;
            }
            int slash = name.indexOf('/', prefix.length());
            names.add(slash < 0 ? name : name.substring(0, slash + 1));
        }
        for (String name : names) {
            FileHeader header = null;
            for (FileHeader candidate : headers) {
                if (candidate.getFileName().equals(name)) {
                    header = candidate;
                }
            }
            includeEntryRow(result, archiveId, name, header, headers);
        }
    }

    private void includeEntryRow(MatrixCursor result, String archiveId, String name,
                                 @Nullable FileHeader header, List<FileHeader> headers) {
        boolean directory = name.endsWith("/");
        String trimmed = directory ? name.substring(0, name.length() - 1) : name;
        String displayName = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        int fileCount = 0;
        if (directory) {
            Set<String> children = new LinkedHashSet<>();
            for (FileHeader candidate : headers) {
                String candidateName = candidate.getFileName();
                if (candidateName.startsWith(name) && candidateName.length() > name.length()) {
                    int slash = candidateName.indexOf('/', name.length());
                    children.add(slash < 0 ? candidateName : candidateName.substring(0, slash));
                }
            }
            fileCount = children.size();
        }
        MatrixCursor.RowBuilder row = result.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, new PathPair(archiveId, "/" + name).join('\0'));
        row.add(Document.COLUMN_MIME_TYPE, directory ? Document.MIME_TYPE_DIR : MimeTypes.getMimeType(displayName));
        row.add(COLUMN_PATH, name);
        row.add(Document.COLUMN_DISPLAY_NAME, displayName);
        row.add(Document.COLUMN_LAST_MODIFIED, header == null ? 0L : header.getLastModifiedTimeEpoch());
        row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME);
        row.add(Document.COLUMN_SIZE, header == null || directory ? 0L : header.getUncompressedSize());
        row.add(COLUMN_FILE_COUNT, fileCount);
        row.add(COLUMN_METADATA, MetadataReader.write(archiveId));
    }

    /**
     * Copies an archive entry into the cache folder, to be read as a file.
     */
    public File extractEntry(Context context, String documentId) throws FileNotFoundException {
        PathPair pair = PathPair.parse(documentId);
        String name = pair.innerPath.startsWith("/") ? pair.innerPath.substring(1) : pair.innerPath;
        File archiveFile = getFile(pair.path);
        File dir = new File(context.getCacheDir(), "archive" + File.separator
                + Integer.toHexString(archiveFile.getAbsolutePath().hashCode()));
        File target = new File(dir, name);
        if (target.exists() && target.lastModified() >= archiveFile.lastModified()) {
            return target;
        }
        try {
            ZipFile archive = new ZipFile(archiveFile);
            archive.extractFile(name, dir.getAbsolutePath());
        } catch (IOException e) {
            FileNotFoundException error = new FileNotFoundException("Cannot extract " + name);
            error.initCause(e);
            throw error;
        }
        return target;
    }
}
