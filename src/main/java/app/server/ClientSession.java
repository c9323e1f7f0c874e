package app.server;

import androidx.annotation.Nullable;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A session with an FTP (or FTPS) server: connects and logs in on {@link #login}, then browses
 * and changes the server's files.
 */
public class ClientSession {
    public final FTPClient client;
    public final String host;
    public final int port;
    public final String userName;
    public final String password;

    public ClientSession(FTPClient client, String host, int port, String userName, String password) {
        this.client = client;
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public static ClientSession create(String scheme, String host, int port, String userName, String password) {
        FTPClient client = "ftps".equalsIgnoreCase(scheme) ? new FTPSClient() : new FTPClient();
        client.setConnectTimeout(15000);
        client.setControlEncoding("UTF-8");
        return new ClientSession(client, host, port, userName, password);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Connects and logs in; true when the server accepted the login.
     */
    public boolean login() throws IOException {
        if (!client.isConnected()) {
            client.connect(host, port);
        }
        boolean loggedIn = client.login(userName == null ? "anonymous" : userName, password == null ? "" : password);
        if (loggedIn) {
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
        }
        return loggedIn;
    }

    public String getHomeDir() throws IOException {
        String dir = client.printWorkingDirectory();
        return dir == null ? "/" : dir;
    }

    public void logout() throws IOException {
        if (client.isConnected()) {
            client.logout();
        }
    }

    public void disconnect() throws IOException {
        if (client.isConnected()) {
            client.disconnect();
        }
    }

    public boolean changeWorkingDirectory(String path) throws IOException {
        return client.changeWorkingDirectory(path);
    }

    public FTPFile[] listFiles() throws IOException {
        return client.listFiles();
    }

    public boolean makeDirectory(String path) throws IOException {
        return client.makeDirectory(path);
    }

    public boolean deleteFile(String path) throws IOException {
        return client.deleteFile(path) || client.removeDirectory(path);
    }

    /**
     * The content of a file of the given folder, or null when it cannot be read; the transfer is
     * completed when the stream is closed.
     */
    @Nullable
    public InputStream openStream(String name, String parentPath) {
        try {
            if (!client.changeWorkingDirectory(parentPath)) {
                return null;
            }
            InputStream in = client.retrieveFileStream(name);
            if (in == null) {
                return null;
            }
            return new FilterInputStream(in) {
                @Override
                public void close() throws IOException {
                    super.close();
                    client.completePendingCommand();
                }
            };
        } catch (IOException e) {
            return null;
        }
    }
}
