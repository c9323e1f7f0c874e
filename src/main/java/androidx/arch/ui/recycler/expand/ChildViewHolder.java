package androidx.arch.ui.recycler.expand;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * The holder of a child row.
 */
public class ChildViewHolder extends ViewTypeHolder {
    int groupPosition = -1;
    int childPosition = -1;

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The index of the bound child's group, or -1 before the first bind.
     */
    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * The index of the bound child in its group, or -1 before the first bind.
     */
    public int getChildPosition() {
        return childPosition;
    }
}
