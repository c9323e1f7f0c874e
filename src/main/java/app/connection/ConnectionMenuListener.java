/*
 * Click handler for a connection row's menu button. It finds the row's NetworkConnection by the
 * holder's position and shows a popup with edit and delete. Edit opens CreateConnectionFragment
 * for that connection's id. Delete asks ConnectionsFragment to confirm, except for connections of
 * type "server", where it only shows a toast.
 */
package app.connection;

import android.view.View;
import android.widget.PopupMenu;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import app.stats.AppActions;

import com.file.explorer.R;
import com.file.explorer.connection.ConnectionsFragment;
import com.file.explorer.connection.CreateConnectionFragment;
import com.file.explorer.ftp.NetworkConnection;

public class ConnectionMenuListener implements View.OnClickListener {
    public final ViewTypeHolder holder;
    public final ConnectionsFragment fragment;

    public ConnectionMenuListener(ConnectionsFragment f, ViewTypeHolder h) {
        super();
        fragment = f;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        // The position is read on each click rather than stored when the listener is attached.
        int position = holder.getEventPosition();
        // Captured as final so the menu lambda acts on the connection that was tapped, even after
        // the popup opens.
        final NetworkConnection connection = ConnectionsFragment.adapterOf(fragment).getItem(position);
        PopupMenu popupMenu = new PopupMenu(ConnectionsFragment.activityOf(fragment), v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_connections, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_edit) {
                CreateConnectionFragment.showEdit(fragment.getParentFragmentManager(), connection.id);
            } else if (id == R.id.action_delete) {
                // A "server" connection can be edited but never deleted from this menu.
                if (!connection.type.equals("server")) {
                    ConnectionsFragment.confirmDelete(fragment, connection.id);
                } else {
                    AppActions.showToastResource(R.string.explorer_connection_can_not_delete);
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            return true;
        });
        popupMenu.show();
    }
}
