/*
 * Supplies the behaviour shared by the category data sources: per-category preferences for layout
 * mode and file order, list and grid view holders built from the subclass layouts, and vertical
 * layout managers. Preferences live in the "explorer" store under keys suffixed with .Media. plus
 * the subclass type, so each category remembers its own settings. Subclasses supply the layouts,
 * span count and type, and deletion is refused unless a subclass overrides it.
 */
package app.explorer.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

import java.util.List;

public abstract class BaseCategory implements CategoryContract.DataSource {
    public final PrefsStore preferences;
    public final String preferenceKeySuffix;

    public BaseCategory(){
        preferences = PrefsProvider.getStore("explorer");
        // getType runs here, before any subclass constructor body, so it must not depend on
        // subclass fields. Every subclass in this package returns a constant.
        preferenceKeySuffix = ".Media."+getType();
    }

    @Override
    public final int getLayoutMode() {
        // Falls back to defaultLayoutMode when nothing is stored under the key, for example
        // layoutMode.Media.8 for the download category.
        return preferences.getInt("layoutMode"+preferenceKeySuffix, defaultLayoutMode());
    }

    public int defaultLayoutMode() {
        return 1;
    }

    @Override
    public void finalize()throws Throwable{
        // Runs release when the garbage collector finalizes the object, before the superclass
        // finalizer.
        release();
        super.finalize();
    }

    @Override
    public final void setFileOrder(int fileOrder) {
        preferences.put("fileOrder"+preferenceKeySuffix, fileOrder);
    }

    @Override
    public final void setLayoutMode(int layoutMode) {
        preferences.put("layoutMode"+preferenceKeySuffix, layoutMode);
    }

    @Override
    public final int getFileOrder() {
        // The default of 3 selects type order in DocumentSorter.sort.
        return preferences.getInt("fileOrder"+preferenceKeySuffix, 3);
    }


    @Override
    public void release() {

    }

    @Override
    public void deleteDocuments(List<DocumentField> files) {
        // Categories that support deletion override this; the base class refuses it.
        throw new UnsupportedOperationException();
    }

    @LayoutRes
    public abstract int listLayoutRes();

    @LayoutRes
    public abstract int gridLayoutRes();


    @Override
    public ViewTypeCreator<DocumentField> createViewTypeCreator(int viewType) {
        // View type 0 inflates the list layout; any other value inflates the grid layout.
        if (viewType == 0) {
            return (adapter, parent) -> {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        listLayoutRes(), parent, false);
                // The pressed and activated states share one color. ListSelectionViewHolder
                // toggles activated, so selection shows through this background.
                view.setBackground(SelectorDrawableBuilder.newBuilder()
                        .addPressed(-2132614430)
                        .addActivated(-2132614430)
                        .addNormal(0)
                        .build());

                return new ListSelectionViewHolder(this, view);
            };
        }

        return (adapter, parent) -> {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    gridLayoutRes(), parent, false);

            return new GridSelectionViewHolder(this, view);
        };
    }


    @Override
    public final LinearLayoutManager createLinearLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }

    @Override
    public final GridLayoutManager createGridLayoutManager(Context context) {
        GridLayoutManager manager = new GridLayoutManager(context, getSpanCount());
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }


    @Override
    public boolean isMediaStoreBased() {
        return true;
    }

    @Override
    public List<DocumentField> searchFiles(TrailNode trailNode, String query) {
        // The query is not applied here; the result is whatever listFiles(null) returns.
        return listFiles(null);
    }

}
