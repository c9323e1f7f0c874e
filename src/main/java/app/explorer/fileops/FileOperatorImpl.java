/*
 * Carries out file-manager actions on local files and on entries inside zip archives: delete,
 * rename, create file or folder, copy, move, extract, compress and open archives. Direct actions
 * run at once when the storage permissions are held; otherwise they run after a permission request
 * raised through the host activity or fragment. Copy, move, extract, compress and open return
 * SortOptions tasks. The caller adds callbacks and then calls execute with the destination node,
 * and each task reports back through notifySuccess or notifyError. Paste tasks turn the selection
 * into a linked chain of OperationItems, handle the items one by one on an IO thread, and pause on
 * the main thread to ask the user about each name conflict.
 */
package app.explorer.fileops;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.util.file.FileUtil;

import app.archive.ZipRecoveryUtils;
import app.base.BaseViewModel;
import app.dialog.DialogUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.permission.PermissionRequest2;
import app.permission.impl.RationaleDialogHandler;
import app.recycler.ui.NoopCompletableObserver;
import app.stats.AppActions;
import app.files.core.util.FileUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import io.reactivex.Observer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

/**
 * Implement file operators support for file
 * 文件操作支持的具体实现
 */
public final class FileOperatorImpl implements FileOperator {

    /**
     * activity or fragment for user interaction
     */
    private final Object target;

    /**
     * file access permissions, use for local file
     */
    private final BaseViewModel permissions = new BaseViewModel();

    /**
     * use activity as context for user interactions
     *
     * @param activity the host activity
     */
    public FileOperatorImpl(Activity activity) {
        this.target = activity;
    }

    /**
     * use fragment as context for user interaction
     *
     * @param fragment the host fragment
     */
    public FileOperatorImpl(Fragment fragment) {
        this.target = fragment;
    }

    /**
     * use fragment as context for user interaction
     *
     * @param fragment the host fragment
     */
    public FileOperatorImpl(androidx.fragment.app.Fragment fragment) {
        this.target = fragment;
    }

    @Override
    public void delete(List<DocumentField> fields) throws IOException {
        // When permissions are missing, the deletion waits for the permission grant. An
        // IOException cannot leave the Runnable, so in that case it is shown as a toast; when
        // permissions are held, it reaches the caller.
        if (lacksPermission()) {
            runWithPermission(() -> {
                try {
                    extractFields(fields);
                } catch (IOException e) {
                    AppActions.showToastMessage(e.getMessage());
                }
            });
        } else {
            extractFields(fields);
        }
    }

    /**
     * remove local files or entries of an archive
     *
     * @param fields the file items
     * @throws IOException when file access failed
     */
    private void extractFields(List<DocumentField> fields) throws IOException {
        // archive and lastPath cache the open ZipFile across the loop, and it is reopened only
        // when an entry's archive path differs from the previous one. Example: entries from a.zip,
        // a.zip, b.zip open a.zip once and b.zip once, while a.zip, b.zip, a.zip open an archive
        // three times.
        net.lingala.zip4j.ZipFile archive = null;
        String lastPath = null;
        // Items are removed in list order and nothing is rolled back, so if one item fails, the
        // items before it stay deleted.
        for (DocumentField field : fields) {
            if (field.isArchiveEntry()) {
                String archivePath =
                        MetadataReader.read(field.metadata).archivePath;
                // An archive entry must carry its archive path in its metadata; without it the
                // whole call stops with IllegalArgumentException.
                if (archivePath == null) {
                    throw new IllegalArgumentException();
                }
                if (archive == null || !Objects.equals(lastPath, archivePath)) {
                    try {
                        File file = FileResolver.getInstance().getFile(archivePath);
                        archive = new net.lingala.zip4j.ZipFile(file);
                        lastPath = archivePath;
                    } catch (FileNotFoundException e) {
                        // Wrapped as unchecked: a missing archive stops the loop, as a missing archive path
                        // does above, instead of being reported as a failed file access.
                        throw new RuntimeException(e);
                    }
                }
                // For an archive entry, field.path is the entry name inside the zip, not a
                // file-system path.
                archive.removeFile(field.path);
            } else {
                FileUtils.delete(new File(field.path));
            }
        }
    }

    @Override
    public void rename(DocumentField field, String newName) throws IOException {
        // As in delete, the work waits behind a permission request when needed. The checked
        // exceptions of renameField then become toasts; without the request they go to the caller.
        if (lacksPermission()) {
            runWithPermission(() -> {
                try {
                    renameField(field, newName);
                } catch (net.lingala.zip4j.exception.ZipException | FileNotFoundException e) {
                    e.printStackTrace();
                    AppActions.showToastMessage(e.getMessage());
                }
            });
        } else {
            renameField(field, newName);
        }
    }

    /**
     * do the real rename operation
     *
     * @param field   the target file field
     * @param newName new name
     * @throws IOException when file access failed
     */
    private void renameField(DocumentField field, String newName) throws net.lingala.zip4j.exception.ZipException, FileNotFoundException {
        // Archive entries are renamed inside their zip through zip4j, and local items are renamed
        // with File.renameTo within the same parent directory. Both branches fail with
        // IllegalArgumentException carrying a user-facing string when the source is missing or the
        // new name is already taken.
        if (field.isArchiveEntry()) {
            String archivePath = MetadataReader.read(field.metadata).archivePath;
            if (archivePath == null) {
                throw new IllegalArgumentException();
            }
            File file = FileResolver.getInstance().getFile(archivePath);
            // A fresh ZipFile is opened on every call, on the archive resolved from the entry's
            // metadata.
            net.lingala.zip4j.ZipFile archive = new net.lingala.zip4j.ZipFile(file);
            String oldPath = field.path;
            net.lingala.zip4j.model.AbstractFileHeader fileHeader = archive.getFileHeader(oldPath);
            if (fileHeader != null) {
                // Only the last path segment is replaced. Example: "docs/a.txt" with newName
                // "b.txt" gives "docs/b.txt". Splitting "docs/sub/" gives [docs, sub], so the
                // trailing separator is restored below when fileHeader.isDirectory() holds: "docs/sub/"
                // becomes "docs/new/".
                String[] arr = oldPath.split(File.separator);
                StringBuilder newPathBuilder = new StringBuilder();
                for (int i = 0; i < arr.length; i++) {
                    String part = arr[i];
                    if (i == arr.length - 1) {
                        newPathBuilder.append(newName);
                    } else {
                        newPathBuilder.append(part).append(File.separator);
                    }
                }
                if (fileHeader.isDirectory()) {
                    newPathBuilder.append(File.separator);
                }
                String newPath = newPathBuilder.toString();
                // The rebuilt path is checked against the existing headers so an entry is not
                // renamed onto another one; for "docs/a.txt" renamed to "b.txt", the lookup is for
                // "docs/b.txt".
                if (archive.getFileHeader(newPath) != null) {
                    throw new IllegalArgumentException(
                            Resource.getString(R.string.explorer_file_new_name_had_exist));
                }
                archive.renameFile(field.path, newPath);
            } else {
                throw new IllegalArgumentException(
                        Resource.getString(R.string.explorer_file_not_exist));
            }
        } else {
            File file = new File(field.path);
            if (!file.exists()) {
                throw new IllegalArgumentException(
                        Resource.getString(R.string.explorer_file_not_exist));
            }
            File parent = file.getParentFile();
            // newName is joined to the old file's parent directory, so "/sdcard/a.txt" renamed to
            // "b.txt" becomes "/sdcard/b.txt".
            File newFile = new File(parent, newName);
            if (newFile.exists()) {
                throw new IllegalArgumentException(
                        Resource.getString(R.string.explorer_file_new_name_had_exist));
            }
            // File.renameTo reports failure only as a boolean, so a false result is turned into an
            // exception here.
            boolean success = file.renameTo(newFile);
            if (!success) {
                throw new UnsupportedOperationException("rename failed");
            }
        }
    }


    @Override
    public void createFile(@NonNull TrailNode node, String fileName) {
        // Same permission gating as delete; createNewFile2 reports its result as a toast, so
        // nothing is thrown to the caller on either path.
        if (lacksPermission()) {
            runWithPermission(() -> createNewFile2(node, fileName));
        } else {
            createNewFile2(node, fileName);
        }
    }

    private void createNewFile2(@NonNull TrailNode node, String fileName) {
        try {
            // node.path is resolved to a directory through FileResolver; a FileNotFoundException
            // from it is an IOException and lands in the catch below.
            File dir = FileResolver.getInstance().getFile(node.path);
            File file = new File(dir, fileName);
            // createNewFile returns false when a file of that name already exists, which shows the
            // failure toast rather than raising an error.
            boolean result = file.createNewFile();
            if (result) {
                AppActions.showToastResource(R.string.explorer_create_file_success);
            } else {
                AppActions.showToastResource(R.string.explorer_create_file_failed);
            }
        } catch (IOException e) {
            AppActions.showToastMessage(e.getMessage());
        }
    }

    @Override
    public void createFolder(@NonNull TrailNode node, String folderName) {
        if (lacksPermission()) {
            runWithPermission(() -> makeDirectory(node, folderName));
        } else {
            makeDirectory(node, folderName);
        }
    }

    private void makeDirectory(@NonNull TrailNode node, String folderName) {
        try {
            File dir = FileResolver.getInstance().getFile(node.path);
            File docDir = new File(dir, folderName);
            // mkdirs also creates any missing parents of folderName, and it returns false when the
            // folder already exists, so an existing name shows the failure toast.
            boolean result = docDir.mkdirs();
            if (result) {
                AppActions.showToastResource(R.string.explorer_create_folder_success);
            } else {
                AppActions.showToastResource(R.string.explorer_create_folder_failed);
            }
        } catch (FileNotFoundException e) {
            AppActions.showToastResource(R.string.explorer_create_folder_failed);
        }
    }

    @Override
    public SortOptions createCopyTask(Activity activity, List<DocumentField> fields) {
        // The first field decides the kind for the whole list: if it is an archive entry, every
        // field is extracted from its archive; otherwise every field is copied as a local file.
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField field = fields.get(0);
        if (field.isArchiveEntry()) {
            return createZipExtractTask(activity, fields);
        } else {
            CopyPasteTask task = new CopyPasteTask(activity, fields);
            // The permission request starts here at once, while the caller gets the gated wrapper.
            // The grant or denial is fed into the wrapper through onPermissionResult, and execute
            // on the wrapper waits for that answer.
            if (lacksPermission()) {
                PermissionGatedTask task2 = new PermissionGatedTask(task);
                requestPermission(() -> task2.onPermissionResult(true),
                        () -> task2.onPermissionResult(false));
                return task2;
            } else {
                return task;
            }
        }
    }

    @Override
    public void clearClipboard(List<DocumentField> fields) {

    }

    @Override
    public void showDetails(Context context, DocumentField field) {
        DialogUtils.showPropertiesDialog(context, field);
    }

    @Override
    public SortOptions createMoveTask(Activity activity, List<DocumentField> fields) {
        // Mirrors createCopyTask: the first field picks archive or local handling for the whole
        // list.
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField field = fields.get(0);
        if (field.isArchiveEntry()) {
            String archivePath = MetadataReader.read(field.metadata).archivePath;
            if (archivePath == null) {
                throw new IllegalArgumentException();
            }
            // The archive is opened from the first field's metadata only, so every field is
            // handled as an entry of that same archive.
            net.lingala.zip4j.ZipFile archive;
            try {
                File file = FileResolver.getInstance().getFile(archivePath);
                archive = new net.lingala.zip4j.ZipFile(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
            // ZipMoveTask extracts each entry and then removes it from this archive.
            return new ZipMoveTask(activity, archive, fields);
        } else {
            MovePasteTask task = new MovePasteTask(activity, fields);
            if (lacksPermission()) {
                PermissionGatedTask task2 = new PermissionGatedTask(task);
                requestPermission(() -> task2.onPermissionResult(true),
                        () -> task2.onPermissionResult(false));
                return task2;
            } else {
                return task;
            }
        }
    }

    @Override
    public SortOptions createZipOpenTask(Context context, DocumentField field) {
        // The task later extracts the archive at field.path into the directory of the node passed
        // to execute, asking for a password first when the archive is encrypted.
        return new ZipPasswordTask(context, field);
    }

    @Override
    public SortOptions createZipExtractTask(Activity activity, List<DocumentField> fields) {
        // fields must be non-empty and come from one archive: only the first field's archive path
        // is read, and get(0) throws on an empty list.
        String archivePath = MetadataReader.read(fields.get(0).metadata).archivePath;
        if (archivePath != null) {
            try {
                File file = FileResolver.getInstance().getFile(archivePath);
                net.lingala.zip4j.ZipFile archive = new net.lingala.zip4j.ZipFile(file);
                return new ZipExtractTask(activity, archive, fields);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public SortOptions createCompressTask(Context context, List<DocumentField> fields) {
        // Nothing is written until execute supplies the destination directory.
        return new ZipCompressTask(context, fields);
    }

    /**
     * request a single runnable operation with permission
     *
     * @param onGranted runnable when granted
     */
    private void runWithPermission(@NonNull Runnable onGranted) {
        // No rejection action is given, so a denied request just leaves the operation undone.
        requestPermission(onGranted, null);
    }

    /**
     * request a single runnable operation with permission
     *
     * @param onGranted  runnable when granted
     * @param onRejected runnable when rejected
     */
    private void requestPermission(@NonNull Runnable onGranted,
                                   @Nullable Runnable onRejected) {
        PermissionRequest2.PermissionRequestBuilder builder = null;
        // The builder is picked by the host type given to the constructor. The androidx Fragment
        // check comes before the framework Fragment one, and any other type fails with
        // IllegalArgumentException.
        if (target instanceof Activity) {
            builder = PermissionManager.getInstance().createBuilder((Activity) target);
        } else if (target instanceof androidx.fragment.app.Fragment) {
            builder = PermissionManager.getInstance().createBuilder2((androidx.fragment.app.Fragment) target);
        } else if (target instanceof Fragment) {
            builder = PermissionManager.getInstance().createFrameworkFragmentBuilder((Fragment) target);
        }
        if (builder == null) {
            throw new IllegalArgumentException("wrong type of target:" + target.getClass());
        }
        // The same permission list that lacksPermission checks is requested here, with the
        // storage-permission message as the rationale; onGranted is also passed to setFallback.
        builder.setPermissions(permissions.getPermissions())
                .setRationaleArgs(RationaleDialogHandler.buildRationaleArgs(Resource.getString(
                        R.string.app_card_no_storage_permission)))
                .addFlags(24)
                .addFlags(8192)
                .setFallback(onGranted)
                .setChecker(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode,
                                                     @NonNull List<String> permissions,
                                                     boolean fromSystem) {
                        // From this callback, onGranted runs only when the grant is reported with
                        // fromSystem set.
                        if (fromSystem) {
                            onGranted.run();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode,
                                                    @NonNull List<String> rejectedPermissions,
                                                    @NonNull List<String> neverAskPermissions) {
                        // Denial runs onRejected when one was given; for the gated tasks, this
                        // passes false into onPermissionResult.
                        if (onRejected != null) {
                            onRejected.run();
                        }
                    }
                })
                .build().register();
    }

    /**
     * check if lacks permission for access local file
     *
     * @return if missed access permission
     */
    private boolean lacksPermission() {
        // Checked against the application context, so the result does not depend on which host
        // target is set.
        return !PermissionManager.hasAllPermissions(
                AppContextLike.getAppContext(), permissions.getPermissions());
    }

    /**
     * an item of a paste task; {@link #parent} is the item handled after it
     */
    public static class OperationItem {

        /**
         * TYPE_DEFAULT makes handleItem report an existing target directory as a conflict.
         * TYPE_OVERWRITE deletes the existing target first. TYPE_KEEP goes ahead without deleting
         * it.
         */
        public static final int TYPE_DEFAULT = 0;

        public static final int TYPE_OVERWRITE = 1;

        public static final int TYPE_KEEP = 2;

        /**
         * Null marks the last item; once the last item is handled, the paste completes.
         */
        public final OperationItem parent;

        public final File file;

        public final int type;

        public final String name;

        public final boolean isDirectory;

        public final String path;

        /**
         * Local form: the item is backed by a File, path stays null, and isDirectory is read from
         * disk at construction.
         */
        public OperationItem(OperationItem parent, File file, int type, String name) {
            this.parent = parent;
            this.file = file;
            this.type = type;
            this.name = name;
            this.isDirectory = file.isDirectory();
            this.path = null;
        }

        /**
         * Archive form: the item names an entry path inside a zip, file stays null, and
         * isDirectory comes from the caller.
         */
        public OperationItem(OperationItem parent, String path, int type, String name, boolean isDirectory) {
            this.parent = parent;
            this.file = null;
            this.type = type;
            this.name = name;
            this.isDirectory = isDirectory;
            this.path = path;
        }

        /**
         * The as factories rebuild an item after a conflict answer and keep the same parent so the
         * chain goes on from there. asReplace yields TYPE_KEEP, asRename yields TYPE_OVERWRITE,
         * and asRenameTo yields TYPE_KEEP with the typed name. For a local item, asReplace and
         * asRename take the name from the file itself, not from item.name.
         */
        public static OperationItem asReplace(OperationItem item) {
            File file = item.file;
            if (file == null) {
                return new OperationItem(item.parent, item.path, TYPE_KEEP, item.name, item.isDirectory);
            }
            return new OperationItem(item.parent, file, TYPE_KEEP, file.getName());
        }

        public static OperationItem asRename(OperationItem item) {
            File file = item.file;
            if (file == null) {
                return new OperationItem(item.parent, item.path, TYPE_OVERWRITE, item.name, item.isDirectory);
            }
            return new OperationItem(item.parent, file, TYPE_OVERWRITE, file.getName());
        }

        public static OperationItem asRenameTo(OperationItem item, @NonNull String newName) {
            File file = item.file;
            if (file == null) {
                return new OperationItem(item.parent, item.path, TYPE_KEEP, newName, item.isDirectory);
            }
            return new OperationItem(item.parent, file, TYPE_KEEP, newName);
        }

        public static OperationItem fromField(OperationItem parent, DocumentField field) {
            return new OperationItem(parent, new File(field.path), TYPE_DEFAULT, field.name);
        }

        /**
         * Local items give their absolute file path; archive items give their entry path.
         */
        public String getPath() {
            File file = this.file;
            if (file != null) {
                return file.getAbsolutePath();
            }
            return path;
        }
    }

    public static class ZipMoveTask extends ZipExtractTask {

        public ZipMoveTask(Context context, net.lingala.zip4j.ZipFile archive, List<DocumentField> fields) {
            super(context, archive, fields);
        }

        @Override
        public boolean handleItem(File dir, OperationItem item) throws IOException {
            // super.handleItem returns true on a conflict, and the entry is removed from the
            // archive only after it was extracted, so a conflicting entry stays until the user
            // answers.
            boolean cancel = super.handleItem(dir, item);
            if (!cancel) {
                // remove the moved entry from the archive
                archive.removeFile(item.getPath());
            }
            return cancel;
        }
    }

    public static class ZipExtractTask extends PasteTask {

        /**
         * A single ZipFile is shared by every item of the task, and all entry paths are looked up
         * in it.
         */
        protected final net.lingala.zip4j.ZipFile archive;

        public ZipExtractTask(Context context, net.lingala.zip4j.ZipFile archive,
                              List<DocumentField> items) {
            super(context, items);
            this.archive = archive;
        }

        @Override
        public OperationItem toItem(OperationItem parent, DocumentField field) {
            // Entries become path-backed items, and a field type of 0 marks a directory entry.
            return new OperationItem(
                    parent, field.path, OperationItem.TYPE_DEFAULT,
                    field.name, field.type == 0);
        }

        @Override
        public boolean handleItem(File dir, OperationItem item) throws IOException {
            // Files never report a conflict: their target name comes from
            // FileUtils.getAvailableFile for dir/name and is passed to extractFile as the new
            // name. Directories follow the TYPE rules of OperationItem.
            File child = new File(dir, item.name);
            if (!item.isDirectory) {
                File realChild = FileUtils.getAvailableFile(child);
                String entryName = realChild.getName();
                archive.extractFile(item.getPath(), dir.getAbsolutePath(), entryName);
            } else {
                if (child.exists()) {
                    if (item.type == OperationItem.TYPE_DEFAULT) {
                        return true;
                    } else if (item.type == OperationItem.TYPE_OVERWRITE) {
                        FileUtils.delete(child);
                    }
                }
                // Directory entries go through extractEntry, which tries zip4j first and then
                // ZipRecoveryUtils.
                extractEntry(item.getPath(), dir.getAbsolutePath(), item.name);
            }
            return false;
        }

        private void extractEntry(String entryPath, String targetDir, String newName) throws IOException {
            try {
                // Any Throwable, not only a ZipException, sends the entry to the fallback
                // extractor with the same target directory and name.
                archive.extractFile(entryPath, targetDir, newName);
            } catch (Throwable throwable) {
                // fall back to the alternative extractor
                ZipRecoveryUtils.extract(new File(targetDir), archive.getFile(), entryPath, newName);
            }
        }
    }

    public static class CopyPasteTask extends PasteTask {

        public CopyPasteTask(Context context, List<DocumentField> items) {
            super(context, items);
        }

        @Override
        public boolean handleItem(File dir, OperationItem item) throws IOException {
            // A directory whose target exists is a conflict under TYPE_DEFAULT. Under
            // TYPE_OVERWRITE the target is deleted first, unless it is the source itself, since
            // deleting it would remove the data being copied. Files are handed to
            // FileUtils.copyFile with the directory, which leaves their naming to it.
            File child = new File(dir, item.name);
            File source = item.file;
            if (source.isDirectory()) {
                if (child.exists()) {
                    if (item.type == OperationItem.TYPE_DEFAULT) {
                        return true;
                    } else if (item.type == OperationItem.TYPE_OVERWRITE) {
                        // file exist
                        if (child.getAbsolutePath()
                                .equals(source.getAbsolutePath())) {
                            // same path just ignore it
                            return false;
                        } else {
                            FileUtils.delete(child);
                        }
                    }
                }
                FileUtils.copyDirectory(source, child);
            } else {
                FileUtils.copyFile(source, dir);
            }
            return false;
        }
    }

    public static class MovePasteTask extends PasteTask {

        public MovePasteTask(Context context, List<DocumentField> items) {
            super(context, items);
        }

        @Override
        public boolean handleItem(File dir, OperationItem item) throws IOException {
            // Same conflict rules as CopyPasteTask: only an existing directory target is checked,
            // and a file source goes straight to FileUtils.move onto dir/name.
            File target;
            File source = item.file;
            target = new File(dir, item.name);
            // handle options for file conflict
            if (source.isDirectory() && target.exists()) {
                if (item.type == OperationItem.TYPE_DEFAULT) {
                    return true;
                } else if (item.type == OperationItem.TYPE_OVERWRITE) {
                    // file exist
                    if (target.getAbsolutePath().equals(source.getAbsolutePath())) {
                        // same path just ignore it
                        return false;
                    }
                    FileUtils.delete(target);
                }
            }
            // do move operation
            FileUtils.move(source, target);
            return false;
        }
    }

    public abstract static class PasteTask extends BaseTask {

        protected final List<DocumentField> items;

        protected final Context context;

        /**
         * Carries items between the IO-side handling and the main-thread conflict dialog, with
         * items pushed in from both sides. As a ReplaySubject, it also delivers items pushed
         * before its subscriber is in place.
         */
        private final io.reactivex.subjects.Subject<OperationItem> subject;

        /**
         * Holds the subscription from the latest execute call; it is disposed when execute runs
         * again or when the user cancels.
         */
        private io.reactivex.disposables.Disposable disposable = null;

        public PasteTask(Context context, List<DocumentField> items) {
            this.items = items;
            this.context = context;
            this.subject = io.reactivex.subjects.ReplaySubject.create();
        }

        /**
         * Local tasks build file-backed items; ZipExtractTask overrides this for archive entries.
         */
        public OperationItem toItem(OperationItem item, DocumentField field) {
            return OperationItem.fromField(item, field);
        }

        @Override
        public final void execute(@NonNull TrailNode node) {
            // A new run first disposes the previous chain so the earlier stream stops delivering
            // items.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // The destination must resolve, exist and be a directory; each failure is reported
            // through notifyError, and nothing is pasted.
            File dir;
            try {
                dir = FileResolver.getInstance().getFile(node.path);
            } catch (FileNotFoundException e) {
                notifyError(e);
                return;
            }
            if (!dir.exists()) {
                notifyError(new IllegalArgumentException(
                        "Dir for path(" + dir.getAbsolutePath() + ") not exist"));
                return;
            }
            if (!dir.isDirectory()) {
                notifyError(new IllegalArgumentException(
                        "Path(" + dir.getAbsolutePath() + ") is not a directory"));
                return;
            }
            // An empty selection succeeds at once, without subscribing.
            if (items.isEmpty()) {
                notifySuccess();
                return;
            }

            // Builds the chain backwards so the head is the first field. For fields [A, B, C], C
            // gets parent null, B gets parent C, A gets parent B, and current ends as A.
            OperationItem current = null;
            int n = items.size();
            for (int i = n - 1; i >= 0; i--) {
                current = toItem(current, items.get(i));
            }

            // onSubscribe pushes the head, and handleItem runs on an IO thread. With no conflict,
            // the next item or onComplete is pushed and the item is dropped. A conflict passes the
            // item to the main thread, where the observer shows the dialog and pushes the answered
            // item back in.
            subject.observeOn(io.reactivex.schedulers.Schedulers.io())
                    .filter(item -> {
                        // Keeps file work off the main looper; the exception ends the stream in
                        // onError and so in notifyError.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new RuntimeException("IO operation on main thread");
                        }
                        if (handleItem(dir, item)) {
                            // conflict, let the user decide
                            return true;
                        }
                        if (item.parent != null) {
                            subject.onNext(item.parent);
                        } else {
                            subject.onComplete();
                        }
                        return false;
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(createObserver(current, dir));
        }

        /**
         * Handles one item into dir and returns true only when a conflict needs the user's choice;
         * false means the item was done or deliberately passed over.
         */
        public abstract boolean handleItem(File dir, OperationItem item) throws IOException;

        /**
         * create observer for downstream
         *
         * @param current current item
         * @param dir     the base dir
         * @return the observer
         */
        private Observer<OperationItem> createObserver(OperationItem current, File dir) {
            return new Observer<OperationItem>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) {
                    PasteTask.this.disposable = disposable;
                    // Pushing the head here starts the chain once the stream is subscribed.
                    subject.onNext(current);
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull OperationItem item) {
                    // Only conflicting items arrive here, on the main thread.
                    DialogUtils.showFileConflictDialog(context,
                            dir, item.name, (dialog, which, name) -> {
                                dialog.dismiss();
                                // A which value of -2 is the cancel answer: the chain is disposed
                                // and the callback gets a CancellationException.
                                if (which == -2) {
                                    if (disposable != null &&
                                            !disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                    notifyError(new CancellationException());
                                } else {
                                    // 0 retries the item as TYPE_KEEP, 1 as TYPE_OVERWRITE, and 2
                                    // with the typed name as TYPE_KEEP; 3 skips to the next item
                                    // or completes. Each pushed item goes back through handleItem
                                    // on the IO thread.
                                    switch (which) {
                                        case 0:
                                            subject.onNext(OperationItem.asReplace(item));
                                            break;
                                        case 1:
                                            subject.onNext(OperationItem.asRename(item));
                                            break;
                                        case 2:
                                            if (name == null) {
                                                throw new IllegalArgumentException("new folder name is null.");
                                            }
                                            // rename to inputted name
                                            subject.onNext(OperationItem.asRenameTo(item, name));
                                            break;
                                        case 3:
                                            if (item.parent != null) {
                                                // skip it
                                                subject.onNext(item.parent);
                                            } else {
                                                subject.onComplete();
                                            }
                                            break;
                                    }
                                }
                            });
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                    // Errors from handleItem, including an IOException and the main-thread guard,
                    // end the paste here.
                    notifyError(throwable);
                }

                @Override
                public void onComplete() {
                    notifySuccess();
                }
            };
        }
    }

    /**
     * Fans one event out to two callbacks in order and skips a null side; BaseTask nests these so
     * any number of callbacks fire in the order they were added.
     */
    public static class CompositeCallback implements SortOptions.TaskCallback {
        private final SortOptions.TaskCallback first;
        private final SortOptions.TaskCallback second;

        public CompositeCallback(SortOptions.TaskCallback first, SortOptions.TaskCallback second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onError(Throwable throwable) {
            if (first != null) {
                first.onError(throwable);
            }
            if (second != null) {
                second.onError(throwable);
            }
        }

        @Override
        public void onSuccess() {
            if (first != null) {
                first.onSuccess();
            }
            if (second != null) {
                second.onSuccess();
            }
        }
    }

    public static class BaseTask implements SortOptions {

        protected TaskCallback callback;

        public BaseTask() {
        }

        @Override
        public void addCallback(TaskCallback callback) {
            // Each call wraps the previous callback: adding a then b gives
            // Composite(Composite(null, a), b), so onSuccess reaches a, then b.
            this.callback = new CompositeCallback(this.callback, callback);
        }

        @Override
        public void execute(@NonNull TrailNode node) {

        }

        /**
         * With no callback added, the event is dropped.
         */
        public final void notifyError(Throwable throwable) {
            if (callback != null) {
                callback.onError(throwable);
            }
        }

        public final void notifySuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public static class PermissionGatedTask extends BaseTask {

        private final SortOptions delegate;

        /**
         * granted stays null until onPermissionResult runs. nodeReady records that execute has
         * been called, and pendingNode holds its node while the answer is still missing.
         */
        private TrailNode pendingNode;

        private boolean nodeReady = false;

        private Boolean granted = null;

        public PermissionGatedTask(SortOptions task) {
            this.delegate = task;
        }

        @Override
        public void addCallback(TaskCallback callback) {
            // The callback goes to both the gate and the wrapped task: the gate reports a
            // permission failure, and the wrapped task reports the paste itself.
            super.addCallback(callback);
            delegate.addCallback(callback);
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            // Either order works. If execute comes before the answer, the node is stored and
            // onPermissionResult dispatches it; if the answer comes first, execute dispatches
            // directly.
            nodeReady = true;
            if (granted == null) {
                pendingNode = node;
            } else {
                dispatch(node);
            }
        }

        private void dispatch(@NonNull TrailNode node) {
            // Only an explicit true runs the wrapped task; false reports an error, and the wrapped
            // task never starts.
            if (Boolean.TRUE.equals(granted)) {
                delegate.execute(node);
            } else {
                notifyError(new RuntimeException("access permission failed"));
            }
        }

        public void onPermissionResult(boolean accepted) {
            this.granted = accepted;
            if (nodeReady) {
                dispatch(pendingNode);
            }
        }
    }

    public static class ZipCompressTask extends BaseTask {

        private final List<DocumentField> items;

        private final Context context;

        public ZipCompressTask(Context context, List<DocumentField> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            File dir;
            try {
                dir = FileResolver.getInstance().getFile(node.path);
            } catch (FileNotFoundException e) {
                notifyError(new IllegalArgumentException(e));
                return;
            }
            if (!dir.exists()) {
                notifyError(new IllegalArgumentException(
                        "not found dir:" + dir.getAbsolutePath()));
                return;
            }
            if (!dir.isDirectory()) {
                notifyError(new IllegalArgumentException(
                        "current path is not directory"));
                return;
            }
            // A single item names the archive after itself: the name from
            // FileUtil.getFileNameNoFormat plus ".zip". Several items make the task ask the user
            // for a name first.
            if (items.size() == 1) {
                DocumentField field = items.get(0);
                String name = FileUtil.getFileNameNoFormat(field.name);
                compressTo(dir, name + ".zip");
            } else {
                String defaultName = Resource
                        .getString(R.string.app_explorer_input_file_name);
                String title = Resource
                        .getString(R.string.app_explorer_input_zip_name);
                DialogUtils.showPrefilledInputDialog(context, title,
                        null, defaultName, new DialogUtils.DialogResultCallback() {
                            @Override
                            public void onDialogResult(DialogInterface dialog, int which, @Nullable String result) {
                                // -2 is the cancel answer and ends the task with a
                                // CancellationException.
                                if (which == -2) {
                                    notifyError(new CancellationException());
                                } else {
                                    if (TextUtils.isEmpty(result)) {
                                        notifyError(new IllegalArgumentException("file name is null"));
                                    } else {
                                        String fileName =
                                                result == null ?
                                                        Resource.getString(R.string.unknown_file_name) : result;
                                        // ".zip" is added only when it is missing: "backup"
                                        // becomes "backup.zip", while "a.zip" stays as it is.
                                        if (!fileName.endsWith(".zip")) {
                                            fileName += ".zip";
                                        }
                                        compressTo(dir, fileName);
                                    }
                                }
                            }
                        });
            }
        }

        private void compressTo(File dir, String fileName) {
            io.reactivex.Completable compressSource = io.reactivex.Completable.create(emitter -> {
                // The requested name goes through FileUtils.getAvailableFile before the archive is
                // created.
                File file = FileUtils.getAvailableFile(new File(dir, fileName));
                net.lingala.zip4j.model.ZipParameters parameters = new net.lingala.zip4j.model.ZipParameters();
                net.lingala.zip4j.ZipFile archive = new net.lingala.zip4j.ZipFile(file);
                // All items go into one archive with default parameters; items whose path no
                // longer exists are skipped without an error.
                for (DocumentField field : items) {
                    File src = new File(field.path);
                    if (src.exists()) {
                        if (src.isDirectory()) {
                            // add the folder with its content
                            archive.addFolder(src, parameters);
                        } else {
                            archive.addFile(src, parameters);
                        }
                    }
                }
                emitter.onComplete();
            });
            // Schedulers come from RxLifecycle; any exception thrown while adding files reaches
            // onError and so notifyError.
            compressSource.compose(RxLifecycle.applySchedulerCompletable())
                    .subscribe(new NoopCompletableObserver() {
                        @Override
                        public void onComplete() {
                            notifySuccess();
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            notifyError(throwable);
                        }
                    });
        }
    }

    public static class ZipPasswordTask extends BaseTask {

        /**
         * Package-visible so ZipOpenObserver can check whether a password dialog can be shown.
         */
        final Context context;

        private final DocumentField field;

        public ZipPasswordTask(Context context, DocumentField field) {
            this.field = field;
            this.context = context;
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            File file;
            try {
                // node.path is the extraction target here; the archive itself is read from
                // field.path.
                file = FileResolver.getInstance().getFile(node.path);
            } catch (FileNotFoundException e) {
                notifyError(e);
                return;
            }
            net.lingala.zip4j.ZipFile archive = new net.lingala.zip4j.ZipFile(field.path);
            // The first attempt has no password; an encrypted archive then comes back through
            // ZipOpenObserver, which asks for one.
            openArchive(file.getAbsolutePath(), archive, null);
        }

        void openArchive(String path, net.lingala.zip4j.ZipFile archive, String password) {
            // The Maybe has three outcomes. onSuccess with the archive means a password is needed,
            // onComplete means everything was extracted into path, and an error covers an invalid
            // archive or a failed extraction.
            io.reactivex.Maybe.<net.lingala.zip4j.ZipFile>create(emitter -> {
                if (!archive.isValidZipFile()) {
                    // retry with gbk file name encoding
                    archive.setCharset(Charset.forName("gbk"));
                    // if still not valid, throw exception
                    if (!archive.isValidZipFile()) {
                        throw new IllegalArgumentException("Invalidate zip file.");
                    }
                }
                // an encrypted archive needs a password
                if (archive.isEncrypted()) {
                    if (TextUtils.isEmpty(password)) {
                        // no password yet, hand the archive back to ask for one
                        emitter.onSuccess(archive);
                        return;
                    }
                    // A password from the dialog is set on the same ZipFile before extracting, and
                    // each attempt subscribes a new ZipOpenObserver.
                    archive.setPassword(password.toCharArray());
                }
                archive.extractAll(path);
                emitter.onComplete();
            }).compose(RxLifecycle.applySchedulerMaybe())
                    .subscribe(new ZipOpenObserver(this, path, archive));
        }
    }

}
