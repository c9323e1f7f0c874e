/*
 * View holder for a bookmark row that keeps a reference to the HomePresenter that created it and
 * shows the row's delete button only while the edit mode equals HomePresenter.EDIT_MODE_ON.
 */
package app.home;

import android.view.View;

import androidx.arch.ui.recycler.edit.EditModeViewHolder;

import com.file.explorer.manager.space.clean.R;

public class BookmarkViewHolder extends EditModeViewHolder {

    public final HomePresenter presenter;

    public BookmarkViewHolder(HomePresenter presenter, View convertView) {
        super(convertView);
        this.presenter = presenter;
    }

    @Override
    public void onEditStateChanged(int oldEditMode, int newEditMode) {
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when edit mode toggles.
        final int visibility = newEditMode == HomePresenter.EDIT_MODE_ON ? View.VISIBLE : View.INVISIBLE;
        getFinder().visibility(R.id.action_delete, visibility);
    }
}
