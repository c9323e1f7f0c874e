/*
 * Forwards a click on a ConnectionFragment list row to that row's Action: it looks up the item at
 * the holder's event position in the adapter and runs its callback.
 */
package app.notify;

import android.view.View;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import app.model.Action;
import com.file.explorer.manager.space.clean.home.ConnectionFragment;

/**
 * Click handler for the items of ConnectionFragment: runs the callback of the clicked item.
 */
public class ItemClickListener implements View.OnClickListener {

    public final ConnectionFragment fragment;
    public final ViewTypeHolder holder;
    public final RecyclerAdapter adapter;

    public ItemClickListener(final ConnectionFragment fragment, final ViewTypeHolder holder,
            final RecyclerAdapter adapter) {
        this.fragment = fragment;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The position is read at click time rather than stored, and the adapter item at it must
        // be an Action for the cast to succeed.
        int pos = holder.getEventPosition();
        final Action action = (Action) adapter.getItem(pos);
        action.callback.run();
    }
}
