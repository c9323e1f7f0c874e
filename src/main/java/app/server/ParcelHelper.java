package app.server;

import android.os.Parcel;

import com.file.explorer.ftp.NetworkConnection;

/**
 * Writes a connection's settings to a parcel and reads them back; the read connection gets a new
 * (not yet connected) session.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void write(Parcel dest, NetworkConnection connection) {
        dest.writeInt(connection.id);
        dest.writeString(connection.title);
        dest.writeString(connection.scheme);
        dest.writeString(connection.type);
        dest.writeString(connection.host);
        dest.writeInt(connection.port);
        dest.writeString(connection.userName);
        dest.writeString(connection.password);
        dest.writeString(connection.homeDir);
        dest.writeInt(connection.anonymous ? 1 : 0);
    }

    public static void read(Parcel source, NetworkConnection connection) {
        connection.id = source.readInt();
        connection.title = source.readString();
        connection.scheme = source.readString();
        connection.type = source.readString();
        connection.host = source.readString();
        connection.port = source.readInt();
        connection.userName = source.readString();
        connection.password = source.readString();
        connection.homeDir = source.readString();
        connection.anonymous = source.readInt() == 1;
        if (connection.host != null) {
            connection.session = ClientSession.create(connection.scheme, connection.host, connection.port,
                    connection.userName, connection.password);
            connection.rootFile = new ServerFile(connection.homeDir == null ? "/" : connection.homeDir,
                    connection.host);
        }
    }
}
