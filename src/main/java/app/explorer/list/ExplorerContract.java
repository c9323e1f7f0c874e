/*
 * Declares the contract of a file list screen as three nested interfaces. A host view exposes the
 * activity, recycler view, trail node view, progress and action modes. A model stores the layout
 * mode and file order, builds layout managers and item binders, and lists, searches or deletes
 * documents. A callback set handles item, selection, clipboard and lifecycle events. The host
 * receives its callbacks through setCallbacks, and the annotated int parameters take the PrefKeys
 * and ViewOptions constant sets.
 */
package app.explorer.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;

import app.explorer.category.ViewOptions;
import app.explorer.fileops.SortOptions;
import app.constants.PrefKeys;

import app.base.mvp.BaseView;

import java.util.List;

public interface ExplorerContract {
    interface ExplorerHost extends BaseView {
        /**
         * Typed as FragmentActivity rather than a plain Context, so implementers must return an
         * activity.
         */
        FragmentActivity getContext();

        RecyclerView getRecyclerView();

        void setTitle(int titleId);

        void setProgressVisible(boolean visible);

        TrailNodeView getTrailNodeView();

        /**
         * Takes a menu resource id, the same kind the model returns from getBatchMenuRes.
         */
        ActionMode startActionMode(@MenuRes int menuId);

        void performOperation(@ViewOptions.ViewType int viewType, SortOptions sortOptions);

        void refresh();

        /**
         * The node may be null, as with listFiles.
         */
        void showTrailNode(@Nullable TrailNode trailNode, boolean refresh);

        void showItemMenu(View target, DocumentField item, @MenuRes int menuId);

        void setCallbacks(ExplorerCallbacks callbacks);
    }

    /**
     * None of its methods takes the host, so a model can be built and used without a view; only
     * the layout manager factories need a Context.
     */
    interface ExplorerModel {

        /**
         * The layout mode (0 list, 1 grid) takes PrefKeys.Direction values, and the file order
         * (see DocumentSorter) takes PrefKeys.Priority values.
         */
        void setLayoutMode(@PrefKeys.Direction int layoutMode);

        @PrefKeys.Direction
        int getLayoutMode();

        void setFileOrder(@PrefKeys.Priority int fileOrder);

        @PrefKeys.Priority
        int getFileOrder();

        /**
         * The menu of the selection action mode.
         */
        @MenuRes
        int getBatchMenuRes();

        LinearLayoutManager createLinearLayoutManager(Context context);

        GridLayoutManager createGridLayoutManager(Context context);

        /**
         * The viewType argument carries no annotation here, unlike performOperation's
         * ViewOptions.ViewType parameter.
         */
        ViewTypeCreator<DocumentField> createViewTypeCreator(int viewType);

        TargetInjector<DocumentField> createTargetInjector(int viewType);

        /**
         * A null node is allowed; searchFiles does not mark its node nullable.
         */
        List<DocumentField> listFiles(@Nullable TrailNode trailNode);

        List<DocumentField> searchFiles(TrailNode trailNode, String searchQuery);

        /**
         * Whether the entries come from the media store, which then deletes them
         * (deleteDocuments) in place of the file operator.
         */
        boolean isMediaStoreBased();

        void deleteDocuments(List<DocumentField> selectedItems);
    }

    /**
     * Several events come in both single-item and list forms, such as onItemDelete and
     * onItemsDelete, so an implementer handles each form separately.
     */
    interface ExplorerCallbacks {
        void onItemExtract(DocumentField item);

        void onItemsDelete(List<DocumentField> deletedItems);

        void onClearSelection();

        void onPaste();

        void onItemsCopied(List<DocumentField> copiedItems);

        void onItemCut(DocumentField item);

        void onItemsMove(List<DocumentField> movedItems);

        void onItemOpen(DocumentField item);

        void onItemZipped(DocumentField item);

        void onItemProperty(DocumentField item);

        void onItemShared(DocumentField item);

        void onDeleteAll();

        void onItemDeleteRequested(DocumentField item);

        void onItemMoved(DocumentField item);

        void onItemDelete(DocumentField item);

        void onRefreshList();

        void onResume();

        void onLoadMore();

        void onClose();

        /**
         * Takes the same PrefKeys.Priority values the model stores through setFileOrder.
         */
        void onSortChanged(@PrefKeys.Priority int sortType);

        void onRefresh();

        /**
         * The only query in this interface; every other member is a void event handler.
         */
        boolean isSelectionMode();

        void onQuitMode();

        void onSelectAll();

        void onItemsSelected(List<DocumentField> selectedItems);

        void onItemSelect(DocumentField item);

        void onItemLongPress(DocumentField item);

        void onItemClick(DocumentField item);

        void onExitSelection();

        void onPause();

        void onBackPressed();

        void onSearch(String searchQuery);
    }
}
