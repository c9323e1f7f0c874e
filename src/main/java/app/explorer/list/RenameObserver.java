/*
 * Reports the outcome of a completable rename with a toast. On success it refreshes the
 * presenter's trail node view, or reloads children through loadNodeChildren(null) when that view
 * is null.
 */
package app.explorer.list;

import com.file.explorer.R;
import com.file.explorer.trail.TrailNodeView;

import app.recycler.ui.NoopCompletableObserver;
import app.stats.AppActions;

import io.reactivex.annotations.NonNull;

public class RenameObserver extends NoopCompletableObserver {

    public final BaseFileListPresenter fragment;

    public RenameObserver(BaseFileListPresenter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        AppActions.showToastResource(R.string.app_explorer_action_success);
        // The field is read at completion, so a trail view set after construction is still used.
        TrailNodeView trailNodeView = fragment.trailNodeView;
        if (trailNodeView != null) {
            trailNodeView.notifyNodeChanged();
        } else {
            fragment.loadNodeChildren(null);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        AppActions.showToastResource(R.string.explorer_rename_failed);
    }
}
