/*
 * Shows a grid cell's selection by setting the view's activated flag, which turns on the bordered
 * background, and by marking the icon view as selected when the cell has one.
 */
package app.explorer.category;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

import com.file.explorer.R;
import com.file.explorer.foundation.view.PictureView;

public class FileViewHolder extends SelectionViewHolder {

    public final AppListProvider owner;

    public FileViewHolder(AppListProvider owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

    @Override
    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
        // tryFind can return null when the inflated layout has no itemIcon; the icon update is
        // then skipped and only the activated flag changes.
        PictureView thumb = getFinder().tryFind(R.id.itemIcon);
        if (newState == SelectionState.NONE) {
            if (thumb != null)
                thumb.setSelection(false);
            itemView.setActivated(false);
            return;
        }
        boolean selected = newState == SelectionState.SELECTED;
        if (thumb != null)
            thumb.setSelection(selected);
        itemView.setActivated(selected);
    }

}
