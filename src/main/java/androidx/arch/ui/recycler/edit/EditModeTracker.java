package androidx.arch.ui.recycler.edit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the edit mode of a list, -1 (off) at first, and shows it on the list's
 * {@link EditModeViewHolder}s: the ones on screen when it changes, and each one that comes on
 * screen later.
 */
public class EditModeTracker {
    static final int NO_MODE = Integer.MIN_VALUE;

    private final RecyclerView recyclerView;
    private int editMode = -1;

    public EditModeTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                dispatch(recyclerView.getChildViewHolder(view));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            dispatch(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
        }
    }

    private void dispatch(RecyclerView.ViewHolder holder) {
        if (holder instanceof EditModeViewHolder) {
            ((EditModeViewHolder) holder).dispatchEditMode(editMode);
        }
    }
}
