package androidx.arch.ui.recycler.edit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * A holder that shows the edit mode of its list; an {@link EditModeTracker} tells it each change.
 */
public abstract class EditModeViewHolder extends ViewTypeHolder {
    /**
     * The mode last shown; none before the first.
     */
    int editMode = EditModeTracker.NO_MODE;

    public EditModeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onEditStateChanged(int oldEditMode, int newEditMode);

    void dispatchEditMode(int newEditMode) {
        int oldEditMode = editMode;
        if (oldEditMode != newEditMode) {
            editMode = newEditMode;
            onEditStateChanged(oldEditMode, newEditMode);
        }
    }
}
