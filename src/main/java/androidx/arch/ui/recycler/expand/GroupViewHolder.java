package androidx.arch.ui.recycler.expand;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * The holder of a group's header row.
 */
public class GroupViewHolder extends ViewTypeHolder {
    int groupPosition = -1;

    public GroupViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The index of the bound group, or -1 before the first bind.
     */
    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * Called on each bind of an expanded group.
     */
    public void expand() {
    }

    /**
     * Called on each bind of a collapsed group.
     */
    public void collapse() {
    }
}
