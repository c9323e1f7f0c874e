package app.explorer.category;


import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;

import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;

import app.explorer.list.ExplorerContract;

/**
 * The category screen (/file_store): a list of one category's entries (see {@link Cate} for the
 * types), its presenter and its data source.
 */
public interface CategoryContract {

    interface CategoryView extends ExplorerContract.ExplorerHost {
        /**
         * Opens the list of a sub category for an entry of this one, such as the images of a
         * bucket.
         */
        void openCategory(Cate category, DocumentField item);

        /**
         * Reports the end of a delete: success, or the error that stopped it.
         */
        void onDeleteFinished(boolean success, @Nullable Throwable error);
    }

    interface Presenter {
        void start();

        boolean canSelect();

        void uninstallItem(DocumentField item);

        void uninstallSelected();

        void forceStopSelected();

        void forceStopApp(DocumentField item);

        void deleteSelected();

        void deleteItem(DocumentField item);
    }

    /**
     * The entries of one category, with the layouts and menus they are shown with. Layout mode
     * and file order are kept per category.
     */
    interface DataSource extends ExplorerContract.ExplorerModel {
        /**
         * The category type, see {@link Cate}.
         */
        int getType();

        int getSpanCount();

        /**
         * The menu of one entry.
         */
        @MenuRes
        int getOperationMenuRes();

        /**
         * Whether the entries can be searched and selected; a folder tree can.
         */
        default boolean isSearchable() {
            return isNavigable();
        }

        /**
         * Whether the entries are browsed as a folder tree.
         */
        default boolean isNavigable() {
            return !isFlat();
        }

        /**
         * Whether the entries are one plain list, with no folders to browse into.
         */
        default boolean isFlat() {
            return true;
        }

        /**
         * Lets go of what the source holds (receivers, cursors).
         */
        void release();
    }

    /**
     * Told when the entries of a source changed and must be read again.
     */
    interface ListChangeListener {
        void release();
    }
}
