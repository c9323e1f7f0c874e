/*
 * Shows a grid cell's selection state on its PictureView icon and keeps a reference to the
 * category that created the holder.
 */
package app.explorer.category;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

import com.file.explorer.R;
import com.file.explorer.foundation.view.PictureView;

public class GridSelectionViewHolder extends SelectionViewHolder {
    public final BaseCategory category;

    public GridSelectionViewHolder(BaseCategory category, View view) {
        super(view);
        this.category = category;
    }

    @Override
    public void onSelectionStateChanged(SelectionState previousState, SelectionState currentState) {
        PictureView picture = (PictureView) getFinder().tryFind(R.id.itemIcon);
        if(currentState == SelectionState.NONE) {
            if(picture!=null){
                picture.setSelection(false);
            }
            return;
        }

        // Only SELECTED marks the icon; NONE and any other state both end with
        // setSelection(false).
        boolean selected = currentState == SelectionState.SELECTED;
        if(picture!=null){
            picture.setSelection(selected);
        }
    }
}
