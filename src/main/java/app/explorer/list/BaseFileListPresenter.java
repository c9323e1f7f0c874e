/*
 * Shows DocumentField items in a RecyclerView, optionally browsed through a TrailNodeView of
 * nested nodes, and turns host callbacks into file tasks, sharing, bookmarking, routing and
 * renaming. The constructor wires the host, both layout managers, the adapter and a multi-select
 * SelectionTracker whose observer keeps the action mode title and the subclass informed. Listing
 * and search both run through settings on RxJava, and the shared requestToken lets only the most
 * recent request's result reach the adapter. Batch callbacks read the selection first, then call
 * onResume, which finishes the action mode and clears the selection, and only then act on the
 * items. Subclasses supply the item menu and the reaction to selection count changes, and may
 * override the open, rename and share hooks.
 */
package app.explorer.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;

import app.ui.recycler.selection.SelectionTrackerFactory;

import ads.common.ThreadUtils;

import app.recycler.ui.LogSingleObserver;
import app.recycler.ui.NoopCompletableObserver;
import app.stats.AppActions;
import app.stats.DeviceUtils;
import app.explorer.category.DocumentSorter;
import app.explorer.fileops.FileOperator;
import app.module.explorer.operation.FileOperators;
import app.explorer.fileops.SortOptions;
import app.dialog.DialogUtils;
import app.explorer.core.common.opener.FileOpener;

import app.archive.ZipRecoveryUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Subclasses must implement showItemMenu and onSelectionCountChanged; many callbacks are final,
 * while shouldInterceptOpen, resolveNewName, shareItems, showDetails and some callbacks can be
 * overridden.
 */
public abstract class BaseFileListPresenter implements ExplorerContract.ExplorerCallbacks, TrailNodeView.TrailNodeListener {

    /**
     * Host that supplies the activity, RecyclerView, optional trail view and state displays, and
     * that receives this presenter as its callbacks.
     */
    public final ExplorerContract.ExplorerHost view;
    /**
     * Source of layout managers, item layouts, file listing, search and deletion, and store of the
     * layout mode and file order.
     */
    public final ExplorerContract.ExplorerModel settings;
    public final FileOperator fileOps;
    /**
     * May be null, so each use checks it before calling.
     */
    public final ExplorerService explorerService;
    /**
     * Both managers are built once in the constructor, and onDeleteAll swaps these same instances
     * in and out.
     */
    public final GridLayoutManager gridLayoutManager;
    public final LinearLayoutManager linearLayoutManager;
    /**
     * May be null; without it, refreshes reload through loadNodeChildren with a null node.
     */
    public final TrailNodeView trailNodeView;
    public final RecyclerAdapter<DocumentField> adapter;
    /**
     * Selection is enabled only while an action mode is active and disabled again in onResume.
     */
    public final SelectionTracker<DocumentField, String> selectionTracker;

    // cache action mode
    public ActionMode actionMode = null;
    /**
     * Last reported selection bucket (0, 1, or 2 for anything above one); -1 means nothing has
     * been reported yet, so the next change always reaches the subclass.
     */
    public int lastSelectionCount = -1;

    // check currently if user in search mode
    public boolean searchMode = false;
    /**
     * Identity of the newest load or search; callbacks holding an older token compare unequal and
     * are ignored.
     */
    public Object requestToken;

    public BaseFileListPresenter(
            final ExplorerContract.ExplorerHost host,
            final ExplorerContract.ExplorerModel settings) {
        this.view = host;
        this.settings = settings;

        // The host's activity is used to build the file operator and both layout managers.
        FragmentActivity activity = view.getContext();
        this.fileOps = FileOperators.get(activity);
        this.explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);

        // bind component associated with current view
        this.view.setCallbacks(this);
        this.gridLayoutManager = settings.createGridLayoutManager(activity);
        this.linearLayoutManager = settings.createLinearLayoutManager(activity);

        //------------trail node view--------------//
        this.trailNodeView = this.view.getTrailNodeView();
        // The trail view is optional; when present, this presenter is registered as its listener.
        if (trailNodeView != null) {
            trailNodeView.setTrailNodeChangedListener(this);
        }
        //--------------Setup Adapter--------------//
        RecyclerView recyclerView = host.getRecyclerView();
        // Tells RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);

        int viewType = settings.getLayoutMode();
        this.view.setTitle(viewType);
        // A layout mode of 0 selects the list layout and any other value selects the grid.
        // onDeleteAll writes back 0 or 1 with the same meaning.
        if (viewType == 0) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        this.adapter = createAdapter(recyclerView);
        recyclerView.setAdapter(this.adapter);

        // MULTI allows several items to be selected together.
        this.selectionTracker =
                SelectionTrackerFactory.create(
                        recyclerView, DocumentField.class, SelectionMode.MULTI);

        // Runs on selection changes; it returns early while actionMode is null, so the clearing
        // done in onResume after actionMode is reset reports nothing.
        this.selectionTracker.addObserver(() -> {
            if (this.actionMode == null) {
                return;
            }
            final int selectionSize = selectionTracker.getSelectionKeySize();
            final int total = adapter.getDataSet().getDataSize();

            String selected = Resource.getString(R.string.app_explorer_action_selected);
            // The title gets the selected and total counts, for example 3 and 12 when three of
            // twelve items are selected.
            this.actionMode.setTitle(String.format(selected, selectionSize, total));

            // Counts above 1 collapse to 2, so going from 3 to 4 selected keeps equatable at 2 and
            // skips the callback, while 1 to 2 fires it with 2.
            int equatable = selectionSize > 1 ? 2 : selectionSize;
            if (lastSelectionCount == equatable) {
                return;
            }

            // let subclasses react to the changed selection count
            lastSelectionCount = equatable;
            onSelectionCountChanged(equatable);
        });
    }

    /**
     * when user changed the selection, we needed get current selection count
     * so user can handle how to handle this situation
     * the param {selectionCount} can help us easy to handle the ui of actionbar
     * when <b>selectionCount</b> == 0 or 1 or gt 1
     *
     * @param selectionCount as current selection count
     */
    public abstract void onSelectionCountChanged(int selectionCount);

    /**
     * Builds a share chooser for one or more items; a null or empty list does nothing.
     */
    public static void shareFields(Context context, List<DocumentField> fields, boolean localShare) {
        if (null == fields || fields.size() <= 0) {
            return;
        }

        Intent shareIntent;
        //Get URI and MIME type of file
        if (fields.size() == 1) {
            // One item is sent with ACTION_SEND, a single stream Uri and that item's own MIME
            // type.
            DocumentField item = fields.get(0);
            shareIntent = new Intent(Intent.ACTION_SEND);
            // A Uri from getShareUri is preferred; when it returns null the item's own Uri is used
            // instead.
            Uri singleUri = getShareUri(context, item.path);
            if (null == singleUri) {
                singleUri = item.getUri();
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, singleUri);
            shareIntent.setType(item.mimeType);
        } else {
            // Several items use the wildcard MIME type, and items for which neither Uri is
            // available are left out of the stream list.
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");

            Uri uri;
            ArrayList<Uri> uris = new ArrayList<>();
            for (DocumentField item : fields) {
                uri = getShareUri(context, item.path);
                if (null == uri) {
                    uri = item.getUri();
                }

                if (null != uri) {
                    uris.add(uri);
                }
            }

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }


        // Grant temporary read permission to the content URI
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The chooser title is the item's name for one item, otherwise a formatted string with the
        // first item's name and the item count.
        Intent chooserIntent = Intent.createChooser(
                shareIntent, (fields.size() == 1)
                        ? fields.get(0).name
                        : Resource.getString(R.string.app_explorer_share_title, fields.get(0).name, fields.size()));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooserIntent);
    }

    /**
     * Flips one item's selection; item clicks and long clicks use it while the action mode is
     * active.
     */
    private void toggleSelection(DocumentField field) {
        if (this.selectionTracker.isSelected(field)) {
            this.selectionTracker.deSelectItem(field);
        } else {
            this.selectionTracker.selectItem(field);
        }
    }

    /**
     * Passes the list to the explorer service through setSelectedDocuments; an empty list only
     * shows a toast, and with no service nothing happens and no toast appears.
     */
    private void addBookmarks(List<DocumentField> fields) {
        if (fields.isEmpty()) {
            AppActions.showToastResource(R.string.app_explorer_no_file_choose);
            return;
        }

        ExplorerService service = this.explorerService;
        if (null != service) {
            service.setSelectedDocuments(fields);
            AppActions.showToastResource(R.string.explorer_add_bookmark_success);
        }
    }

    /**
     * Builds a copy task from the file operator and hands it to the host with operation code 0; an
     * empty list shows a toast, and a dead activity stops without any message.
     */
    private void copyFiles(List<DocumentField> from) {
        if (from.isEmpty()) {
            AppActions.showToastResource(R.string.app_explorer_no_file_choose);
            return;
        }

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        SortOptions sortOptions = this.fileOps.createCopyTask(activity, from);
        this.view.performOperation(0, sortOptions);
    }

    /**
     * Same flow as copyFiles, but with the move task and operation code 1.
     */
    private void moveFiles(List<DocumentField> from) {
        if (from.isEmpty()) {
            AppActions.showToastResource(R.string.app_explorer_no_file_choose);
            return;
        }

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        SortOptions sortOptions = this.fileOps.createMoveTask(activity, from);
        this.view.performOperation(1, sortOptions);
    }

    private void deleteFiles(List<DocumentField> from) {
        if (from.isEmpty()) {
            AppActions.showToastResource(R.string.app_explorer_no_file_choose);
            return;
        }

        // isMediaStoreBased is read on the calling thread before the work is scheduled. When it is
        // true, the items are deleted through settings.deleteDocuments, not the file operator.
        final boolean hasMore = this.settings.isMediaStoreBased();
        // The chosen deletion runs inside Completable.create on the schedulers RxLifecycle
        // applies; unlike listing and search, it is not bound to the host lifecycle.
        Completable.create(emitter -> {
            if (hasMore) {
                this.settings.deleteDocuments(from);
            } else {
                this.fileOps.delete(from);
            }
            emitter.onComplete();
        }).compose(RxLifecycle.applySchedulerCompletable()).subscribe(new NoopCompletableObserver() {
            // After deletion the listing is refreshed, through the trail view when there is one,
            // otherwise by reloading with a null node.
            @Override
            public void onComplete() {
                if (null != trailNodeView) {
                    trailNodeView.notifyNodeChanged();
                } else {
                    loadNodeChildren(null);
                }

                AppActions.showToastResource(R.string.app_explorer_delete_succeed);
            }

            // An exception thrown by deleteDocuments or delete inside create arrives here as an
            // error and only produces the failure toast.
            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                AppActions.showToastResource(R.string.app_explorer_delete_failed);
            }
        });
    }

    private RecyclerAdapter<DocumentField> createAdapter(
            final RecyclerView recyclerView) {
        // The view type is decided per item from the layout manager set at that moment: 1000 while
        // the grid manager is set, 0 otherwise, so swapping managers in onDeleteAll also switches
        // item layouts.
        return CustomType.<DocumentField>user((input, position) -> {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                return 1000;
            }

            return 0;
        })
                .type(0)
                .layout(settings.createViewTypeCreator(0))
                .injector(settings.createTargetInjector(0))
                .performer((RecyclerAdapter<DocumentField> adapter, ViewTypeHolder holder, ViewGroup group) -> {
                    // Only type 0 holders wire the moreAction view; type 1000 is saved without a
                    // performer, so grid items get no menu button.
                    View moreView = holder.getFinder().tryFind(R.id.moreAction);
                    if (null != moreView) {
                        moreView.setOnClickListener(v -> {
                            // The position is read when the click happens, not when the holder was
                            // bound, so the menu opens for the item shown at that moment.
                            int position = holder.getEventPosition();
                            showItemMenu(v, this.adapter.getItem(position));
                        });
                    }
                })
                .save()
                .type(1000)
                .layout(settings.createViewTypeCreator(1000))
                .injector(settings.createTargetInjector(1000))
                .save()
                .adapt()
                .setItemClickListener((adapter, holder, position) -> {
                    // In action mode a click toggles selection; otherwise the item is opened
                    // through onItemZipped.
                    DocumentField field = this.adapter.getItem(position);
                    if (null != this.actionMode) {
                        toggleSelection(field);
                        return;
                    }

                    onItemZipped(field);

                })
                .setItemLongClickListener((adapter, holder, position) -> {
                    // A long click on an empty adapter is ignored.
                    int dataSize = this.adapter.getDataSet().getDataSize();
                    if (dataSize == 0) {
                        return;
                    }

                    DocumentField field = this.adapter.getItem(position);
                    if (this.actionMode != null) {
                        toggleSelection(field);
                        return;
                    }

                    // With layout mode 1, the item menu is shown as well as entering selection mode.
                    if (settings.getLayoutMode() == 1) {
                        showItemMenu(holder.itemView, field);
                    }

                    // A batch menu of zero or less leaves selection mode off.
                    int columnCount = settings.getBatchMenuRes();
                    if (columnCount <= 0) {
                        return;
                    }

                    // actionMode is assigned before selectItem, so the observer does not return
                    // early; it sets the title and, because lastSelectionCount is -1, reports a
                    // count of 1.
                    this.actionMode = this.view.startActionMode(columnCount);
                    if (this.actionMode == null) {
                        return;
                    }

                    // Matched by setProgressVisible(false) in onResume when the action mode ends.
                    this.view.setProgressVisible(true);
                    this.selectionTracker.setSelectionEnable(true);
                    this.selectionTracker.selectItem(field);
                });
    }

    /**
     * On API level N and later this returns a content Uri from the app's FileProvider, whose
     * authority is the package name plus ".fileprovider", and before that a file Uri; a path
     * rejected by FileProvider with IllegalArgumentException gives null.
     */
    public static Uri getShareUri(Context context, String path) {
        Uri uri = null;
        try {
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".fileprovider";
                uri = FileProvider.getUriForFile(context, authority, file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    public final void onSelectAll() {
        // Select all only works while an action mode is active.
        if (this.actionMode == null) {
            return;
        }
        this.selectionTracker.selectAll();
    }

    @Override
    public final void onTrailCleared() {
        // With no trail view nothing happens; otherwise the last remaining node is selected, for
        // example index 2 when three nodes remain, and with no nodes the trail is hidden.
        TrailNodeView view = this.trailNodeView;
        if (view == null) {
            return;
        }
        int count = view.getNodeSize();
        if (count > 0) {
            this.trailNodeView.selectIndex(count - 1);
        } else {
            // empty all of node, so hide directly trail node view.
            this.view.showTrailNode(null, false);
        }
    }

    @Override
    public final void onExitSelection() {
        // The selection is read before onResume clears it, and those items are then copied.
        List<DocumentField> fields = this.selectionTracker.getSelectedItems();
        this.onResume();
        copyFiles(fields);
    }

    @Override
    public void onClearSelection() {
        // The selection is read before onResume, then shared with localShare true once the
        // activity is confirmed alive.
        List<DocumentField> fields = this.selectionTracker.getSelectedItems();
        this.onResume();

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }
        this.shareItems(activity, fields, true);
    }

    /**
     * Overridable hook; the base version only forwards to shareFields.
     */
    public void shareItems(Context context, List<DocumentField> fields, boolean localShare) {
        shareFields(context, fields, localShare);
    }

    @Override
    public final void onTrailChanged() {
        // Reloads the trail view's current node; a null node shows the empty state and loads
        // nothing.
        TrailNodeView view = this.trailNodeView;
        if (view == null) {
            return;
        }
        TrailNode node = view.getTrailNode();
        if (node == null) {
            this.view.showEmpty();
            return;
        }

        loadNodeChildren(node);
    }

    @Override
    public final void onItemDeleteRequested(DocumentField field) {
        // Ends any action mode, then deletes just this one item.
        this.onResume();
        deleteFiles(Collections.singletonList(field));
    }

    /**
     * Overridable; the base version shows the properties dialog.
     */
    public void showDetails(Activity activity, DocumentField field) {
        DialogUtils.showPropertiesDialog(activity, field);
    }

    public abstract void showItemMenu(View parent, DocumentField field);

    @Override
    public final void onItemsCopied(List<DocumentField> fields) {
        // Ends any action mode, then shares the given items if the activity is still alive.
        this.onResume();

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        this.shareItems(activity, fields, true);
    }

    @Override
    public final void onItemMoved(DocumentField field) {
        // Ends any action mode, then copies just this one item.
        this.onResume();
        this.copyFiles(Collections.singletonList(field));
    }

    @Override
    public final void onPaste() {
        // Shows loading, then turns the trail view's search mode off; only when there is no trail
        // view does it reload here with a null node.
        this.view.showLoading();
        if (this.trailNodeView != null) {
            this.trailNodeView.setSearchMode(false);
        } else {
            loadNodeChildren(null);
        }
    }

    @Override
    public final void onQuitMode() {
        // Turns the trail view's search mode on; without a trail view nothing happens.
        if (null != this.trailNodeView) {
            this.trailNodeView.setSearchMode(true);
        }
    }

    @Override
    public final void onItemExtract(DocumentField field) {
        this.onResume();

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        // The zip-open task for a single item is handed to the host with operation code 3.
        SortOptions sortOptions = this.fileOps.createZipOpenTask(activity, field);
        this.view.performOperation(3, sortOptions);
    }

    @Override
    public void onSortChanged(int sortType) {
        // The adapter's list is copied, so sorting does not reorder it in place before submitData
        // replaces the data.
        List<DocumentField> dataSet = this.adapter.getDataSet().getDataSet();
        List<DocumentField> fields = new ArrayList<>(dataSet);
        DocumentSorter.sort(fields, sortType);
        this.adapter.submitData(fields);

        // The chosen sort is saved as the file order, separately from the list/grid layout mode.
        this.settings.setFileOrder(sortType);
    }

    @Override
    public final boolean isSelectionMode() {
        // Returns searchMode, which onNodeSelected sets from node.isUnresolved().
        return this.searchMode;
    }

    @Override
    public void onItemShared(DocumentField field) {
        // Forwards a single item to onItemsDelete, which routes it to the /share_devices screen.
        this.onItemsDelete(Collections.singletonList(field));
    }

    @Override
    public final void onItemZipped(DocumentField field) {
        // A subclass can consume the open here, before any type checks run.
        if (this.shouldInterceptOpen(field)) {
            return;
        }

        boolean isDir = field.type == 1;
        // anything but a browsable archive (and type 0) is handed to the file operator
        boolean opensExternally = !isDir || !ZipRecoveryUtils.isArchive(field.mimeType) || field.isLeaf();
        // Only type 0, or a type 1 entry with an archive MIME type that is not a leaf, is browsed
        // in place. Any other entry goes to FileOpener.open. For example, a type 1 entry with a
        // non-archive MIME type opens externally.
        if (field.type != 0 && opensExternally) {
            FragmentActivity activity = this.view.getContext();
            FileOpener.open(activity, field);
            return;
        }

        // A type 0 entry is pushed as a node with isDir false, and a type 1 archive that is not a
        // leaf is pushed with isDir true.
        TrailNode node;
        // Without a trail view nothing is pushed, so nothing is browsed or loaded.
        if (trailNodeView != null) {
            node = new TrailNode(field.name, field.documentId, isDir);
            trailNodeView.pushNode(node);
        }
    }

    /**
     * Hook for subclasses; the base version never intercepts.
     */
    public boolean shouldInterceptOpen(DocumentField field) {
        return false;
    }

    @Override
    public void onRefresh() {
        // Disables selection on the trail view; finalize also calls this when the presenter is
        // garbage collected.
        if (null != this.trailNodeView) {
            this.trailNodeView.disableSelection();
        }
    }

    @Override
    public void onItemClick(DocumentField field) {
        // With no field given, the first selected item is used; if none is selected, the action
        // mode still ends before returning.
        if (null == field) {
            List<DocumentField> fields = this.selectionTracker.getSelectedItems();
            if (!fields.isEmpty()) {
                field = fields.get(0);
            }
        }

        this.onResume();
        if (null == field) {
            return;
        }

        // Adds the field as a bookmark and shows the toast; with no service nothing happens.
        ExplorerService service = this.explorerService;
        if (null != service) {
            service.addBookmark(field);
            AppActions.showToastResource(R.string.explorer_remove_bookmark_success);
        }
    }

    @Override
    public void onItemDelete(DocumentField field) {
        this.onResume();
        // Ends any action mode, then passes the single item to addBookmarks, which hands it to
        // setSelectedDocuments.
        this.addBookmarks(Collections.singletonList(field));
    }

    @Override
    public final void onDeleteAll() {
        // Toggles the layout: grid becomes linear and stores 0, anything else becomes grid and
        // stores 1, and the title is set to the same value.
        RecyclerView recyclerView = this.view.getRecyclerView();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            this.view.setTitle(0);
            recyclerView.setLayoutManager(linearLayoutManager);
            settings.setLayoutMode(0);
        } else {
            this.view.setTitle(1);
            recyclerView.setLayoutManager(gridLayoutManager);
            settings.setLayoutMode(1);
        }
    }

    @Override
    public final void onItemsDelete(List<DocumentField> fields) {
        // Ends any action mode before checking that the activity is alive.
        this.onResume();

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        // Opens the /share_devices route and passes the items as in-memory data under the key
        // "fields".
        Router.link("/share_devices")
                .withMemoryData("fields", fields)
                .go(activity);
    }

    @Override
    public final void onNodeSelected(@NonNull TrailNode node) {
        this.view.showLoading();
        // The chained assignment stores isUnresolved in searchMode and passes the same value to
        // showTrailNode.
        boolean unresolved = this.searchMode = node.isUnresolved();
        this.view.showTrailNode(node, unresolved);
        loadNodeChildren(node);
    }

    @Override
    public final void onSearch(String keyWord) {
        // Turns the trail view's search mode on before searching from its root, or from a null
        // root when there is no trail view.
        if (null != this.trailNodeView) {
            this.trailNodeView.setSearchMode(true);
        }

        this.view.showLoading();
        TrailNode root = this.trailNodeView == null ? null : this.trailNodeView.getRoot();

        // A new token replaces the one from any pending listing or search, so their results are
        // dropped when they arrive.
        Object token = this.requestToken = new Object();
        Single.<List<DocumentField>>create(emitter -> emitter.onSuccess(settings.searchFiles(root, keyWord)))
                .compose(this.view.bindLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new LogSingleObserver<List<DocumentField>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<DocumentField> documentFiles) {
                        // Results from a request that a newer listing or search has replaced are
                        // ignored.
                        if (token != requestToken) {
                            return;
                        }

                        // An empty result shows the empty state, but is still submitted, which
                        // replaces the old list.
                        if (documentFiles.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                        }

                        adapter.submitData(documentFiles);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (token != requestToken) {
                            return;
                        }

                        // On error the adapter is emptied before the message is shown.
                        adapter.clear();
                        view.showError(e.getMessage());
                    }
                });
    }

    @Override
    public void finalize() throws Throwable {
        this.onRefresh();
        super.finalize();
    }

    @Override
    public final void onItemOpen(DocumentField field) {
        // Ends any action mode, then opens a rename dialog prefilled with the current name.
        this.onResume();

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        String inputHint = Resource.getString(R.string.app_explorer_input_file_name);
        String title =
                Resource.getString(R.string.app_explorer_rename_folder);
        DialogUtils.showPrefilledInputDialog(
                activity,
                title,
                field.name,
                inputHint,
                (dialog, which, newName)
                        -> {
                    // A null name from the dialog means nothing is renamed.
                    if (newName == null) {
                        return;
                    }
                    // resolveNewName can change the entered name; if the result equals the current
                    // name, the rename is skipped.
                    String resolvedName = this.resolveNewName(field, newName);
                    if (Objects.equals(field.name, resolvedName)) {
                        return;
                    }
                    // The rename runs inside a Completable on RxLifecycle's schedulers, and
                    // completion and errors go to a RenameObserver built with this presenter.
                    Completable.create(emitter -> {
                        this.fileOps.rename(field, resolvedName);
                        emitter.onComplete();
                    })
                            .compose(RxLifecycle.applySchedulerCompletable())
                            .subscribe(
                                    new RenameObserver(this));
                });
    }

    /**
     * Hook for subclasses; the base version returns the entered name unchanged.
     */
    public String resolveNewName(DocumentField field, String newName) {
        return newName;
    }

    @Override
    public final void onLoadMore() {
        // The selection is read as the argument before onItemsSelected ends the action mode, then
        // compressed.
        this.onItemsSelected(this.selectionTracker.getSelectedItems());
    }

    @Override
    public final void onResume() {
        // Outside an action mode this does nothing, so repeated calls have no further effect.
        if (this.actionMode == null) {
            return;
        }

        if (this.actionMode != null) {
            this.actionMode.finish();
        }

        this.lastSelectionCount = -1;
        // actionMode is reset before clearSelections, so the selection observer ignores the
        // clearing.
        this.actionMode = null;
        // Selection is disabled again until the next long click starts an action mode.
        this.selectionTracker.setSelectionEnable(false);
        this.selectionTracker.clearSelections();
        this.view.setProgressVisible(false);
    }

    @Override
    public final void onItemSelect(DocumentField field) {
        // Ends any action mode, then shows the details for the field if the activity is alive.
        this.onResume();
        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        this.showDetails(activity, field);
    }

    @Override
    public final void onItemLongPress(DocumentField field) {
        this.onResume();
        // Ends any action mode, then moves just this one item.
        this.moveFiles(Collections.singletonList(field));
    }

    @Override
    public final void onItemsSelected(List<DocumentField> fields) {
        // The action mode ends before the empty check, so even an empty list closes it; a
        // non-empty list becomes a compress task with operation code 2.
        this.onResume();
        if (fields.isEmpty()) {
            AppActions.showToastResource(R.string.app_explorer_no_file_choose);
            return;
        }

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        SortOptions sortOptions = this.fileOps.createCompressTask(activity, fields);
        this.view.performOperation(2, sortOptions);
    }

    @Override
    public final void onBackPressed() {
        // The selection is read before onResume clears it, then passed to addBookmarks.
        List<DocumentField> fields = this.selectionTracker.getSelectedItems();
        this.onResume();
        addBookmarks(fields);
    }

    @Override
    public final void onPause() {
        // The selection is read before onResume clears it, then moved.
        List<DocumentField> fields = this.selectionTracker.getSelectedItems();
        this.onResume();
        this.moveFiles(fields);
    }

    @Override
    public void onItemProperty(DocumentField field) {
        // Ends any action mode, then shares just this one item.
        this.onResume();
        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }
        this.shareItems(activity, Collections.singletonList(field), true);
    }

    @Override
    public void onItemCut(DocumentField field) {
        // Compresses just this one item through onItemsSelected.
        this.onItemsSelected(Collections.singletonList(field));
    }

    @Override
    public final void onRefreshList() {
        // The selection is read before onResume clears it, then deleted.
        List<DocumentField> fields = this.selectionTracker.getSelectedItems();
        this.onResume();
        deleteFiles(fields);
    }

    @Override
    public final void onClose() {
        // The selection is read as the argument, and onItemsDelete ends the action mode before
        // routing it.
        this.onItemsDelete(this.selectionTracker.getSelectedItems());
    }

    @Override
    public void onItemsMove(List<DocumentField> fields) {
        // The action mode ends before the empty check, and a non-empty list becomes an extract
        // task with operation code 4.
        this.onResume();

        if (fields.isEmpty()) {
            AppActions.showToastResource(R.string.app_explorer_no_file_choose);
            return;
        }

        FragmentActivity activity = this.view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }

        SortOptions sortOptions = this.fileOps.createZipExtractTask(activity, fields);
        this.view.performOperation(4, sortOptions);
    }

    /**
     * Loads the children of trailNode, which may be null when there is no trail view, through
     * settings.listFiles.
     */
    public final void loadNodeChildren(TrailNode trailNode) {
        // This token is shared with onSearch, so whichever of the two starts last is the only one
        // whose result is shown.
        Object token = this.requestToken = new Object();
        Single.<List<DocumentField>>create(emitter -> {
            // Listing on the main thread throws inside create, so it arrives as onError and the
            // message is shown through showError.
            if (ThreadUtils.isMainThread()) {
                throw new UnsupportedOperationException("Query file tree on MainThread");
            }
            emitter.onSuccess(settings.listFiles(trailNode));
        })
                .compose(this.view.bindLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new LogSingleObserver<List<DocumentField>>() {
                    @Override
                    public void onSuccess(@NonNull List<DocumentField> documentFiles) {
                        // Results from a request that a newer listing or search has replaced are
                        // ignored.
                        if (token != requestToken) {
                            return;
                        }

                        // An empty listing shows the empty state, and is still submitted so the
                        // old items are replaced.
                        if (documentFiles.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                        }
                        adapter.submitData(documentFiles);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (token != requestToken) {
                            return;
                        }
                        // On error the adapter is emptied before the message is shown.
                        adapter.clear();
                        view.showError(e.getMessage());
                    }
                });
    }
}
