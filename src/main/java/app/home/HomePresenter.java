/*
 * Drives the home screen: it builds recycler adapters for recent media, categories and bookmarks,
 * and loads their data through RxJava Singles that are bound to the view's lifecycle and scheduled
 * by RxLifecycle.applySchedulerSingle. The constructor creates the model, reads the storage
 * FileInfo from it and switches the model's connection to this presenter. start() shows
 * categories, storage space and bookmarks, then loads recent files only when the model's
 * permissions are granted. Bookmark edit mode is shared through the EditModeTracker passed to
 * createSelectionAdapter. Every deletion goes through deleteBookmark, which either hands the item
 * to the view or calls onItemChecked, depending on the model's ask-confirm setting.
 */
package app.home;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.clean.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.foundation.view.PictureView;

import app.base.BasePresenter;
import app.explorer.core.common.bookmark.Bookmark;
import app.data.FileInfo;
import app.home.BrowserContract.BrowserModel;
import app.home.BrowserContract.BrowserPresenter;
import app.home.BrowserContract.BrowserView;
import app.recycler.ui.LogSingleObserver;
import app.stats.Analytics;
import app.stats.AppActions;
import app.explorer.fileops.PathUtil;
import app.permission.PermissionManager;

import io.reactivex.Single;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class HomePresenter extends BasePresenter
        implements BrowserPresenter, ExplorerService.OperationListener {

    /**
     * The edit-mode value that means bookmarks are in delete mode. This file uses -1 to leave that
     * mode, and BookmarkViewHolder compares against this value to show its delete button.
     */
    public static final int EDIT_MODE_ON = 1000;

    public final BrowserView view;
    public final FileInfo storage;
    public final BrowserModel model;

    public HomePresenter(BrowserView view) {
        super(view, new BrowserModelImpl());
        this.view = view;
        // This is the BrowserModelImpl created in the super call, read back from baseModel. The
        // constructor then casts it again to call switchConnection.
        this.model = (BrowserModelImpl) baseModel;
        // May be null. loadData and loadStorageSpace both check for that before using the path or
        // file.
        this.storage = model.getFileOperator();

        ((BrowserModelImpl) model).switchConnection(this);
    }

    @Override
    public RecyclerAdapter<DocumentField> createFieldAdapter() {
        // The 4dp corner radius is converted to pixels once per adapter and shared by every bound
        // preview.
        final int cornerPx = UnitUtils.dp2px(4);
        final RecyclerAdapter<DocumentField> rva = SingleType.<DocumentField>type()
                .layout(com.file.explorer.manager.space.clean.R.layout.app_item_recent_media)
                .injector(new TargetInjector<DocumentField>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();

                        PictureView preview = (PictureView) finder.find(
                                com.file.explorer.manager.space.clean.R.id.itemIcon);
                        // type codes: 3 video, 4 audio, 5 image, anything else a plain file
                        switch (item.type) {
                            // Audio has no thumbnail. The preview is cleared with resource 0 and
                            // only the audio tip icon marks the type.
                            case 4: {
                                preview.setImageResource(0);
                                finder.image(com.file.explorer.manager.space.clean.R.id.tipIcon,
                                        R.mipmap.ic_explorer_audio);
                                break;
                            }
                            // Video loads its uri into the preview with the corner radius and a
                            // video icon resource, and adds a video tag as the tip icon.
                            case 3: {
                                preview.loadImageWithRatio(item.getUri(),
                                        cornerPx, R.mipmap.ic_file_video);
                                finder.image(com.file.explorer.manager.space.clean.R.id.tipIcon,
                                        R.mipmap.ic_video_single_tag);
                                break;
                            }
                            case 5:
                                preview.loadImageWithRatio(item.getUri(), cornerPx,
                                        com.file.explorer.extra.R.mipmap.ic_file_images);
                                // Images get no tip icon. Passing 0 clears it, so a recycled
                                // holder does not keep an audio or video tag from an earlier item.
                                finder.image(com.file.explorer.manager.space.clean.R.id.tipIcon, 0);
                                break;
                            default:
                                // The preview is cleared here too, because a recycled holder may
                                // still show a thumbnail from an earlier item.
                                preview.setImageResource(0);
                                finder.image(com.file.explorer.manager.space.clean.R.id.tipIcon,
                                        com.file.explorer.extra.R.mipmap.ic_explorer_file);
                                break;
                        }
                    }
                })
                .adapt();
        // The item is looked up by its position at click time and handed to the view to open.
        rva.setItemClickListener((adapter, holder, position) -> {
            DocumentField item = rva.getItem(position);
            view.showDocumentField(item);
        });
        return rva;
    }

    @Override
    public RecyclerAdapter<Category> createCategoryAdapter() {
        final RecyclerAdapter<Category> adapter = SingleType.<Category>type()
                .layout(com.file.explorer.manager.space.clean.R.layout.app_home_item_category)
                .injector(new TargetInjector<Category>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Category> adapter, Category item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(com.file.explorer.manager.space.clean.R.id.categoryName, item.title);
                        finder.image(com.file.explorer.manager.space.clean.R.id.categoryImage, item.iconRes);
                    }
                })
                .adapt();
        // A category click looks up the item by position and passes it to the view.
        adapter.setItemClickListener((adapter1, holder, position) -> {
            final Category item = adapter.getItem(position);
            view.showCategory(item);
        });
        return adapter;
    }

    /**
     * Opens the explorer route at the internal storage root. If no storage was found at
     * construction, it shows a toast instead.
     */
    @Override
    public void loadData() {
        if (storage == null) {
            AppActions.showToastResource(com.file.explorer.R.string.app_internal_not_found);
        } else {
            // The storage path is converted to a Uri and passed as the route's data.
            final Uri uri = PathUtil.toUri(storage.path);
            Router.link("/explorer")
                    .withData(uri)
                    .go(view.getFragment());
        }
    }

    /**
     * Shows categories at once, then starts the async storage-space and bookmark loads. With true,
     * refreshBookmarks switches to the empty view first.
     */
    @Override
    public void loadData2() {
        final List<Category> categories = model.getCategories();
        view.showCategories(categories);
        loadStorageSpace();
        refreshBookmarks(true);
    }

    /**
     * Only when a permission is missing, passes to dispatchFlag whether the view can show a
     * permission prompt.
     */
    @Override
    public void attachContext(Context context) {
        if (!PermissionManager.hasPermissions(context, 0,
                baseModel.getPermissions())) {
            dispatchFlag(view.canShowPermissionPrompt());
        }
    }

    @Override
    public void refreshRecentFiles() {
        loadRecentFiles(true);
    }

    /**
     * Categories, storage space and bookmarks load either way. Recent files load only with
     * permissions granted; otherwise the view shows its permission state.
     */
    @Override
    public void start() {
        loadData2();
        if (PermissionManager.hasPermissions(AppContextLike.getAppContext(), 0,
                baseModel.getPermissions())) {
            refreshRecentFiles();
        } else {
            view.showPermissionState();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Reloads recent files and passes true, so any open dialog is dismissed first.
     */
    @Override
    public void scrollToTop() {
        loadRecentFiles(true);
    }

    /**
     * Passes false, so the empty view is not shown before the new bookmark list arrives.
     */
    @Override
    public void reloadBookmarks() {
        refreshBookmarks(false);
    }

    /**
     * Opens the clean route with two string extras that name the source and the result type.
     */
    @Override
    public void showEmptyState() {
        Router.link("/clean")
                .with("from", "home_cleanup")
                .with("to_result_type", "inapp")
                .go(view.getFragment());
    }

    /**
     * Only unbinds the model's service; no data is loaded here.
     */
    @Override
    public void reload() {
        model.unbindService();
    }

    /**
     * Edit mode is forwarded through dispatchFlag, the same call attachContext uses.
     */
    @Override
    public void setEditMode(boolean editMode) {
        dispatchFlag(editMode);
    }

    /**
     * Rows are created as BookmarkViewHolder so they react to editModeTracker changes. A long
     * press sets EDIT_MODE_ON. In that mode, either a row click or the delete button resets the
     * mode to -1 and then deletes the bookmark.
     */
    @Override
    public RecyclerAdapter<Bookmark> createSelectionAdapter(final EditModeTracker editModeTracker) {
        final RecyclerAdapter<Bookmark> bookmarkAdapter = SingleType.<Bookmark>type()
                .layout((adapter, parent) -> {
                    final View convertView = LayoutInflater.from(parent.getContext())
                            .inflate(com.file.explorer.manager.space.clean.R.layout.app_home_item_bookmark,
                                    parent, false);
                    return new BookmarkViewHolder(HomePresenter.this, convertView);
                })
                .injector(new TargetInjector<Bookmark>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Bookmark> adapter, Bookmark item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        final ViewFinder finder = holder.getFinder();
                        // Type 0 gets the folder icon; every other type gets the file bookmark
                        // icon.
                        if (item.type == 0) {
                            finder.image(com.file.explorer.manager.space.clean.R.id.fileTypeIcon,
                                    com.file.explorer.manager.space.clean.R.mipmap.ic_type_folder);
                        } else {
                            finder.image(com.file.explorer.manager.space.clean.R.id.fileTypeIcon,
                                    com.file.explorer.manager.space.clean.R.mipmap.ic_bookmark_file);
                        }
                        finder.label(com.file.explorer.manager.space.clean.R.id.bookmarkName, item.name);
                    }
                })
                .performer((adapter, holder, object) -> {
                    // Each holder wires its delete button once. The position is read through
                    // getEventPosition when the button is clicked, not when the listener is set.
                    // Edit mode is reset to -1 before the delete starts.
                    holder.getFinder().click(com.file.explorer.manager.space.clean.R.id.action_delete, v -> {
                        editModeTracker.setEditMode(-1);
                        final int index = holder.getEventPosition();
                        final Bookmark item = adapter.getItem(index);
                        deleteBookmark(item);
                    });
                })
                .adapt();
        // A long press on any row switches the shared tracker into delete mode.
        bookmarkAdapter.setItemLongClickListener((adapter, holder, position) ->
                editModeTracker.setEditMode(EDIT_MODE_ON));
        bookmarkAdapter.setItemClickListener((adapter, holder, position) -> {
            // The event is logged on every click, including clicks that delete in edit mode.
            Analytics.logEvent(view.getFragment().getContext(), "main_page_click_bookmarks");
            final Bookmark item = bookmarkAdapter.getItem(position);
            // In edit mode a plain row click deletes the bookmark, the same as the delete button.
            // Otherwise the bookmark is opened through the view.
            if (editModeTracker.getEditMode() == EDIT_MODE_ON) {
                editModeTracker.setEditMode(-1);
                deleteBookmark(item);
            } else {
                view.showItemSelected(item);
            }
        });
        return bookmarkAdapter;
    }

    /**
     * Reads document fields from the model inside a Single and shows them. On error it shows an
     * empty list, so earlier items are cleared. purge only controls whether the dialog is
     * dismissed first, and every caller here passes true.
     */
    private void loadRecentFiles(boolean purge) {
        if (purge) {
            view.dismissDialog();
        }
        Single.<List<DocumentField>>create(emitter -> {
            final List<DocumentField> documentFields = model.getDocumentFields();
            emitter.onSuccess(documentFields);
        })
                .compose(view.bindLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new LogSingleObserver<List<DocumentField>>() {
                    @Override
                    public void onSuccess(@NonNull List<DocumentField> items) {
                        view.showDocumentFields(items);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.showDocumentFields(Collections.emptyList());
                    }
                });
    }

    private void refreshBookmarks(boolean showEmptyFirst) {
        if (showEmptyFirst) {
            view.showEmptyView();
        }
        // The bookmark section shows only when the model has bookmarks right now; the list is
        // read again inside the async load.
        if (model.getSelectedItems().size() != 0) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
        // The list is fetched again inside the Single. On error the view is left unchanged, so the
        // earlier items stay shown.
        Single.<List<Bookmark>>create(emitter -> {
            final List<Bookmark> selectedItems = model.getSelectedItems();
            emitter.onSuccess(selectedItems);
        })
                .compose(view.bindLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new LogSingleObserver<List<Bookmark>>() {
                    @Override
                    public void onSuccess(@NonNull List<Bookmark> items) {
                        view.showItems(items);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Runs directly from deleteBookmark when no confirmation is asked. remember true turns
     * confirmation off for later deletes. The toast reports success when model.isSelected returns
     * true for the item and failure otherwise.
     */
    @Override
    public void onItemChecked(Bookmark item, boolean remember) {
        if (remember) {
            model.disableAskConfirm();
        }
        if (model.isSelected(item)) {
            AppActions.showToastResource(R.string.app_explorer_delete_succeed);
        } else {
            AppActions.showToastResource(R.string.app_explorer_delete_failed);
        }
    }

    /**
     * Emits {free, total} in bytes for the storage root, or {0, 0} when there is no storage. For
     * example, 20 GB free of 64 GB shows 44 GB used of 64 GB, and no storage shows 0 of 0.
     */
    private void loadStorageSpace() {
        Single.<long[]>create(emitter -> {
            if (storage == null) {
                emitter.onSuccess(new long[]{0, 0});
            } else {
                final File file = storage.file;
                emitter.onSuccess(new long[]{file.getFreeSpace(), file.getTotalSpace()});
            }
        })
                .compose(view.bindLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new LogSingleObserver<long[]>() {
                    // Here the parameter named storage shadows the field and holds the {free,
                    // total} array.
                    @Override
                    public void onSuccess(@NonNull long[] storage) {
                        // used space = total - free
                        view.updateProgress(storage[1] - storage[0], storage[1]);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    /**
     * If the model asks for confirmation, the item is handed to the view through
     * showItemUnselected. Otherwise onItemChecked runs at once with remember false, which leaves
     * the confirm setting unchanged.
     */
    private void deleteBookmark(Bookmark item) {
        if (model.isAskConfirm()) {
            view.showItemUnselected(item);
        } else {
            onItemChecked(item, false);
        }
    }
}
