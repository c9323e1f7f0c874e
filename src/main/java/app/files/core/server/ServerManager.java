package app.files.core.server;

import android.text.TextUtils;

import com.file.explorer.ftp.NetworkConnection;

import java.util.ArrayList;
import java.util.List;

import lib.main.app.store.ConnectionStore;

/**
 * The saved connections that can be browsed: those with a host.
 */
public final class ServerManager {
    private ServerManager() {
    }

    public static List<NetworkConnection> getConnections() {
        List<NetworkConnection> connections = new ArrayList<>();
        for (NetworkConnection connection : ConnectionStore.getAll()) {
            if (!TextUtils.isEmpty(connection.getHost())) {
                connections.add(connection);
            }
        }
        return connections;
    }
}
