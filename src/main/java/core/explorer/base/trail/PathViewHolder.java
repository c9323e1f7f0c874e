package core.explorer.base.trail;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

import com.file.explorer.trail.TrailNodeView;

/**
 * A node of the path trail; the selected node, the current folder, is shown in bold.
 */
public class PathViewHolder extends SelectionViewHolder {
    public final TrailNodeView trailNodeView;

    public PathViewHolder(TrailNodeView trailNodeView, View itemView) {
        super(itemView);
        this.trailNodeView = trailNodeView;
    }

    @Override
    public void onSelectionStateChanged(SelectionState previousState, SelectionState currentState) {
        boolean selected = currentState == SelectionState.SELECTED;
        itemView.setActivated(selected);
        if (itemView instanceof TextView) {
            ((TextView) itemView).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
