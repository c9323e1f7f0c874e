/*
 * Presenter for a category screen: it builds the data source for a category from its type, then
 * routes list, sort, share, rename, delete, uninstall and open actions to it or to the base
 * file-list presenter. The constructor wires per-source extras: a reload listener for the app list
 * and trail roots for downloads and archives. Many actions branch on the data source type or the
 * item type; 7 marks installed-app items acted on by package name. Bulk actions read the current
 * selection before calling onResume, then act on each item.
 */
package app.explorer.category;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.utils.base.AppUtils;
import androidx.arch.utils.base.TextUtils;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;

import app.explorer.list.BaseFileListPresenter;
import app.explorer.list.ExplorerContract;

import app.recycler.ui.NoopCompletableObserver;

import app.stats.AppActions;
import app.stats.DeviceUtils;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListPresenter extends BaseFileListPresenter implements CategoryContract.Presenter {
    public final CategoryContract.CategoryView host;
    public final CategoryContract.DataSource dataSource;
    /**
     * Holds the subCategory argument, not the category used to build the data source.
     * shouldInterceptOpen opens folder items into it, and a null value lets folders open normally.
     */
    public final Cate category;

    public static CategoryContract.CategoryView getHost(FileListPresenter listPresenter) {
        return listPresenter.host;
    }

    public FileListPresenter(CategoryContract.CategoryView host, @NonNull Cate category, Cate subCategory, long bucketId) {
        super(host, createDataSource(category, bucketId));
        this.host = host;
        this.category = subCategory;
        // Taken from the inherited settings field and cast; the cast throws ClassCastException if
        // that model doesn't implement CategoryContract.DataSource.
        this.dataSource = (CategoryContract.DataSource) settings;

        if (dataSource instanceof AppListProvider) {
            AppListProvider appListProvider = (AppListProvider) dataSource;
            // When the app list reports a change, the loading view is shown and the root (null
            // node) is reloaded.
            appListProvider.setListener(() -> {
                host.showLoading();
                loadNodeChildren(null);
            });
        } else if (dataSource instanceof DownloadCategory) {
            DownloadCategory downloadCategory = (DownloadCategory) dataSource;
            TrailNode rootNode = downloadCategory.getRootNode();
            // The trail view may be absent; the root file and node are set only when it exists.
            if (trailNodeView != null) {
                trailNodeView.setRootFile(downloadCategory.getRootDir());
                trailNodeView.setRootTrailNode(rootNode);
            }
        } else if (category.type == 9) {
            TrailNode rootNode = new TrailNode(Resource.getString(R.string.app_home_category_archives), null);
            if (trailNodeView != null) {
                trailNodeView.setRootTrailNode(rootNode);
            }
        }
    }


    @Override
    public void start() {
        TrailNodeView trailNodeView = this.trailNodeView;
        // Reloads whatever node the trail currently shows, or the root when there is no trail
        // view.
        TrailNode trailNode = trailNodeView == null ? null : trailNodeView.getTrailNode();
        host.showLoading();
        loadNodeChildren(trailNode);
    }

    @Override
    public void showItemMenu(View anchor, DocumentField item) {
        host.showItemMenu(anchor, item, dataSource.getOperationMenuRes());
    }

    @Override
    public boolean canSelect() {
        // Selection is allowed exactly when the data source is searchable.
        return dataSource.isSearchable();
    }

    @Override
    public void onSelectionCountChanged(int selectedCount) {
    }

    /**
     * Maps category types 0 to 9 to their providers, with types 7 and 9 sharing
     * ApkArchiveCategory, which keeps the type. Any other value throws
     * UnsupportedOperationException. The bucket id is used only by types 1, 3 and 5.
     */
    public static ExplorerContract.ExplorerModel createDataSource(Cate category, long bucketId) {
        switch (category.type) {
            case 0:
                return new ImageBucketCategory();

            case 1:
                return new BucketImagesCategory(bucketId);

            case 2:
                return new VideoFolderProvider();

            case 3:
                return new VideoFileProvider(bucketId);

            case 4:
                return new AlbumCategory();

            case 5:
                return new AlbumSongCategory(bucketId);

            case 6:
                return new AppListProvider();

            case 8:
                return new DownloadCategory();

            case 7:
            case 9:
                return new ApkArchiveCategory(category.type);
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSortChanged(int by) {
        // The app list (type 6) is sorted in memory rather than re-queried. Non-directory items
        // come first and directories follow, each group sorted by the same key. The new order is
        // then stored on the data source.
        if (dataSource.getType() == 6) {
            List<DocumentField> orgItems = adapter.getDataSet().getDataSet();
            List<DocumentField> items = new ArrayList<>();
            List<DocumentField> folders = new ArrayList<>();
            for (DocumentField orgItem : orgItems) {
                if (orgItem.isDirectory()) {
                    folders.add(orgItem);
                } else {
                    items.add(orgItem);
                }
            }
            DocumentSorter.sort(items, by);
            DocumentSorter.sort(folders, by);
            items.addAll(folders);
            adapter.submitData(items);
            dataSource.setFileOrder(by);
            return;
        }
        super.onSortChanged(by);
    }

    @Override
    public void showDetails(Activity activity, DocumentField item) {
        // App items open the system app-details screen for their package instead of file details.
        if (item.type == 7) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", item.packageName, null));
            activity.startActivity(intent);
        } else {
            super.showDetails(activity, item);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        dataSource.release();
        // Posted to the main looper so the layout manager is cleared on the UI thread after the
        // refresh and release.
        new Handler(Looper.getMainLooper()).post(()-> {
            host.getRecyclerView().setLayoutManager(null);
        });
    }

    @Override
    public String resolveNewName(DocumentField entry, String newName) {
        int type = dataSource.getType();
        // Adds the extension only when it is missing: "tool" becomes "tool.apk" for APKs and
        // "backup" becomes "backup.zip" for archives, whatever the archive's real format.
        if (type == 7) {
            if (!newName.endsWith(".apk")) {
                return newName + ".apk";
            }
        } else if (type == 9 && !newName.endsWith(".zip")) {
            return newName + ".zip";
        }
        return super.resolveNewName(entry, newName);
    }

    @Override
    public void shareItems(Context context, List<DocumentField> entries, boolean batch) {
        if (dataSource.getType() == 4) {
            shareFiles(context, entries);
            return;
        }
        // The batch flag passed on is whether this presenter has no subcategory, not the caller's
        // batch argument.
        super.shareItems(context, entries, category == null);
    }

    public static void shareFiles(Context context, List<DocumentField> files) {
        Intent intent = new Intent();
        intent.setType("vnd.android.cursor.item/album");
        // A single file is sent with ACTION_SEND and its URI as is. Several files use
        // ACTION_SEND_MULTIPLE, and entries with a null share URI are left out of the list.
        if (files.size() == 1) {
            DocumentField field = files.get(0);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, field.getShareUri());
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<>();
            for (DocumentField select : files) {
                Uri uri = select.getShareUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Lets the receiving app read the content URIs without holding its own permission for
        // them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void uninstallItem(DocumentField item) {
        onResume();
        uninstallApp(item);
    }

    @Override
    public void uninstallSelected() {
        // The selection is read before onResume is called, and an empty selection stops here.
        List<DocumentField> entries = selectionTracker.getSelectedItems();
        onResume();
        if (entries.isEmpty()) {
            return;
        }
        for (DocumentField entry : entries) {
            uninstallApp(entry);
        }
    }

    private void uninstallApp(DocumentField item) {
        // Only app items (type 7) that are not directories and have a non-empty package name are
        // uninstalled, and only while the host activity is alive. Anything else is ignored.
        if (item.type == 7) {
            if (item.isDirectory()) {
                return;
            }
            String packageName = item.packageName;
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            FragmentActivity activity = host.getContext();
            if (DeviceUtils.isActivityAlive(activity)) {
                AppUtils.uninstallApk(activity, packageName);
            }
        }
    }

    @Override
    public void forceStopSelected() {
        List<DocumentField> entries = selectionTracker.getSelectedItems();
        onResume();
        if (entries.isEmpty()) {
            return;
        }
        for (DocumentField entry : entries) {
            forceStopApp(entry);
        }
    }

    @Override
    public void forceStopApp(DocumentField item) {
        onResume();
        Application appContext = AppContextLike.getAppContext();
        // Asks for a force stop by broadcasting a custom action with a one-item list of package
        // names. No result comes back to this presenter.
        Intent intent = new Intent("com.android.accessibilityservice.FORCE_STOP_REQUEST");
        ArrayList<String> packageNameList = new ArrayList<>();
        packageNameList.add(item.packageName);
        intent.putExtra("package_names", packageNameList);
        appContext.sendBroadcast(intent);
    }

    @Override
    public void deleteSelected() {
        List<DocumentField> entries = selectionTracker.getSelectedItems();
        onResume();
        if (entries.isEmpty()) {
            return;
        }
        deleteItems(entries);
    }

    @Override
    public void deleteItem(DocumentField item) {
        onResume();
        deleteItems(Collections.singletonList(item));
    }

    private void deleteItems(List<DocumentField> entries) {
        // For the app list, backupApks runs as a Completable bound to the host's lifecycle and run
        // on the schedulers from RxLifecycle. Success or error is reported to the host's
        // onDeleteFinished.
        if (dataSource instanceof AppListProvider) {
            AppListProvider provider = (AppListProvider) this.dataSource;
            host.showLoading();
            Completable.create(emitter -> {
                provider.backupApks(entries);
                emitter.onComplete();
            }).compose(host.bindLifecycle().withCompletable())
                    .compose(RxLifecycle.applySchedulerCompletable())
                    .subscribe(new NoopCompletableObserver() {
                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable error) {
                            getHost(FileListPresenter.this).onDeleteFinished(false, error);
                        }
                        @Override
                        public void onComplete() {
                            getHost(FileListPresenter.this).onDeleteFinished(true, null);
                        }
                    });
        }
    }

    @Override
    public boolean shouldInterceptOpen(DocumentField item) {
        // Returning true means the open was handled here: a directory item (type 0) opens the
        // subcategory, which must have a non-negative type, and an app item launches the app.
        // Everything else returns false for default handling.
        int type = item.type;
        if (type == 0) {
            Cate category = this.category;
            if (category != null) {
                if (category.type < 0) {
                    throw new IllegalArgumentException("Don't not support dir type for category:" + dataSource.getType());
                }
                host.openCategory(category, item);
                return true;
            }
        } else if (type == 7) {
            AppActions.openApp(item.packageName);
            return true;
        }
        return false;
    }
}
