package androidx.arch.ui.recycler.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of the recycler kit: finds the views of its item through a {@link ViewFinder}.
 */
public class ViewTypeHolder extends RecyclerView.ViewHolder {
    private ViewFinder finder;

    public ViewTypeHolder(@NonNull View itemView) {
        super(itemView);
    }

    public ViewFinder getFinder() {
        if (finder == null) {
            finder = new ViewFinder(itemView);
        }
        return finder;
    }

    /**
     * The position of this holder's item in its adapter at the time of the call, or
     * {@link RecyclerView#NO_POSITION}.
     */
    public int getEventPosition() {
        return getAdapterPosition();
    }
}
