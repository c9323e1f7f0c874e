package lib.main.app.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.file.explorer.ftp.NetworkConnection;

import java.util.ArrayList;
import java.util.List;

import app.server.ConnectionDatabase;

/**
 * The saved connections, read and written as NetworkConnection objects.
 */
public final class ConnectionStore {
    private ConnectionStore() {
    }

    public static List<NetworkConnection> getAll() {
        List<NetworkConnection> connections = new ArrayList<>();
        try (Cursor cursor = ConnectionDatabase.queryAll()) {
            while (cursor != null && cursor.moveToNext()) {
                connections.add(NetworkConnection.fromCursor(cursor));
            }
        }
        return connections;
    }

    /**
     * Saves the connection as a new one when id is 0, else over the connection with that id; true
     * when it was written.
     */
    public static boolean save(NetworkConnection connection, int id) {
        ContentValues values = new ContentValues();
        values.put("title", connection.title);
        values.put("scheme", connection.scheme);
        values.put("type", connection.type);
        values.put("path", connection.homeDir);
        values.put("host", connection.host);
        values.put("port", connection.port);
        values.put("username", connection.userName);
        values.put("password", connection.password);
        values.put("anonymous_login", connection.anonymous ? 1 : 0);
        if (id == 0) {
            long newId = ConnectionDatabase.insert(values);
            if (newId < 0) {
                return false;
            }
            connection.id = (int) newId;
            return true;
        }
        return ConnectionDatabase.update(id, values);
    }

    public static boolean delete(int id) {
        return ConnectionDatabase.delete(id);
    }
}
