/*
 * Holds one remote connection: its address, credentials, type and home directory, plus a
 * ClientSession built from them. Instances come from the constructors or from database rows
 * through findById, findByFile and getDefault. All three map the first row through fromCursor and
 * fall back to an empty, reset connection when there is no row or the query throws. The session is
 * created at construction, but login happens lazily. ensureConnected, getConnectedSession and
 * getHomeDir trigger it and replace homeDir and rootFile with the server's home directory. The
 * connected flag holds the last login result and is cleared by reconnect, disconnect and reset.
 */
package com.file.explorer.ftp;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.arch.log.track.LogTracker;

import app.data.CursorUtils;
import app.server.ClientSession;
import app.server.ConnectionData;
import app.server.ConnectionDatabase;
import app.server.ParcelHelper;
import app.server.ServerFile;
import app.data.FileInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NetworkConnection implements Parcelable, ConnectionData {
   public static final String TAG;
   public static final String TYPE_SERVER = "server";
   public static final String TYPE_CLIENT = "client";
   public static final String SEPARATOR = "/";
   public int id;
   public String title;
   public int port;
   public String userName;
   public String password;
   public String host;
   public String scheme;
   public String type;
   public String homeDir;
   public ServerFile rootFile;
   public boolean anonymous;
   /**
    * Set from the login result in ensureConnected and cleared by reconnect, disconnect and reset.
    */
   public boolean connected;
   public ClientSession session;
   public static final Creator<NetworkConnection> CREATOR;

   /**
    * Produces an empty connection in the same state reset() leaves: every field null, 0 or false,
    * and no session.
    */
   public NetworkConnection() {
      this.anonymous = false;
      this.reset();
   }

   public NetworkConnection(String scheme, String host, int port) {
      this.anonymous = false;
      this.scheme = scheme;
      this.host = host;
      this.port = port;
      // Anonymous mode sets userName to anonymous and password to empty before initSession, so the
      // session is built with those credentials.
      this.setAnonymous(true);
      this.initSession();
   }

   public NetworkConnection(String scheme, String ip, int port, String user, String password) {
      this.anonymous = false;
      this.scheme = scheme;
      this.userName = user;
      this.password = password;
      this.host = ip;
      this.port = port;
      this.initSession();
   }

   /**
    * Builds a fresh session from the current fields and resets homeDir and rootFile to "/" until a
    * login reports the real home directory.
    */
   private void initSession() {
      this.session = ClientSession.create(this.scheme, this.host, this.port, this.userName, this.password);
      this.homeDir = "/";
      this.rootFile = new ServerFile("/", this.host);
   }

   public static NetworkConnection create(String scheme, String host, int port, String username, String password) {
      return new NetworkConnection(scheme, host, port, username, password);
   }

   public static boolean existsById(int id) {
      return ConnectionDatabase.exists(id);
   }

   // Falls back to an empty connection when the row is missing or the query fails
   public static NetworkConnection findById(int id) {
      try {
         Cursor cursor = ConnectionDatabase.queryById(id);
         Throwable e2 = null;

         // The finally block closes the cursor on every path. If closing fails after an earlier
         // exception, the close error is attached as suppressed and the original is rethrown, and
         // the outer catch turns it into an empty connection.
         try {
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
               return fromCursor(cursor);
            }
         } catch (Throwable e1) {
            e2 = e1;
            throw e1;
         } finally {
            if (cursor != null) {
               if (e2 != null) {
                  try {
                     cursor.close();
                  } catch (Throwable e1) {
                     e2.addSuppressed(e1);
                  }
               } else {
                  cursor.close();
               }
            }
         }
      } catch (Exception e) {
         return new NetworkConnection();
      }

      // Reached when the cursor is null or has no rows.
      return new NetworkConnection();
   }

   public static NetworkConnection fromCursor(Cursor cursor) {
      // create already builds the session with the stored username and password.
      NetworkConnection ftpFile = create(CursorUtils.getString(cursor, "scheme"), CursorUtils.getString(cursor, "host"), CursorUtils.getInt(cursor, "port"), CursorUtils.getString(cursor, "username"), CursorUtils.getString(cursor, "password"));
      ftpFile.id = CursorUtils.getInt(cursor, "_id");
      ftpFile.title = CursorUtils.getString(cursor, "title");
      ftpFile.type = CursorUtils.getString(cursor, "type");
      // The stored path replaces the "/" set by initSession, while rootFile stays at "/" until
      // ensureConnected runs.
      ftpFile.homeDir = CursorUtils.getString(cursor, "path");
      // When true, this rewrites userName and password, and the session is rebuilt with them.
      ftpFile.setAnonymous(CursorUtils.getBoolean(cursor, "anonymous_login"));
      if (ftpFile.anonymous) {
         ftpFile.session = ClientSession.create(ftpFile.scheme, ftpFile.host, ftpFile.port, ftpFile.userName, ftpFile.password);
      }
      return ftpFile;
   }

   public static NetworkConnection findByFile(FileInfo file) {
      try {
         // Matches on the file's absolute path and its name, with the same cursor handling and
         // fallback as findById.
         Cursor cursor = ConnectionDatabase.queryByFile(file.file.getAbsolutePath(), file.name);
         Throwable e2 = null;

         try {
            if (cursor != null && cursor.moveToFirst()) {
               return fromCursor(cursor);
            }
         } catch (Throwable e1) {
            e2 = e1;
            throw e1;
         } finally {
            if (cursor != null) {
               if (e2 != null) {
                  try {
                     cursor.close();
                  } catch (Throwable e1) {
                     e2.addSuppressed(e1);
                  }
               } else {
                  cursor.close();
               }
            }
         }
      } catch (Exception e) {
         return new NetworkConnection();
      }

      return new NetworkConnection();
   }

   public static NetworkConnection getDefault() {
      try {
         // Same cursor handling and fallback as findById, applied to the row returned by
         // queryDefault.
         Cursor cursor = ConnectionDatabase.queryDefault();
         Throwable e2 = null;

         try {
            if (cursor != null && cursor.moveToFirst()) {
               return fromCursor(cursor);
            }
         } catch (Throwable e1) {
            e2 = e1;
            throw e1;
         } finally {
            if (cursor != null) {
               if (e2 != null) {
                  try {
                     cursor.close();
                  } catch (Throwable e1) {
                     e2.addSuppressed(e1);
                  }
               } else {
                  cursor.close();
               }
            }
         }
      } catch (Exception e) {
         return new NetworkConnection();
      }

      return new NetworkConnection();
   }

   public void setAnonymous(boolean anonymous) {
      this.anonymous = anonymous;
      // Passing false only clears the flag and leaves userName and password as they are.
      if (anonymous) {
         this.userName = "anonymous";
         this.password = "";
      }

   }

   public Uri buildUri(@NonNull ServerFile file) {
      String uri = "";
      if (!this.userName.isEmpty()) {
         uri = Uri.encode(this.userName);
         if (!this.password.isEmpty()) {
            uri += ':' + Uri.encode(this.password);
         }

         uri += '@';
      }

      return Uri.parse(this.scheme + "://" + uri + this.host + ':' + this.port + file.getAbsolutePath());
   }

   @Override
   public void write(DataOutputStream out) throws IOException {
   }

   @Override
   public void read(DataInputStream in) throws IOException {
   }

   /**
    * Clears the flag and replaces the session with one built from the current fields, so the next
    * ensureConnected logs in again.
    */
   public void reconnect() {
      this.connected = false;
      this.initSession();
   }

   public void disconnect() throws IOException {
      this.connected = false;
      // Logs out first, then disconnects. An IOException from either call reaches the caller with
      // the flag already cleared.
      this.session.logout();
      this.session.disconnect();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   // Logs in if needed and takes the server's home directory as root
   public final boolean ensureConnected() throws IOException {
      // The check uses the session's own state rather than the connected flag. When the session is
      // already connected, the stored flag is returned unchanged.
      if (!this.session.isConnected()) {
         this.connected = this.getSession().login();
         // The server's home directory replaces the stored path and becomes the root of rootFile.
         // This runs even when login returned false.
         String path = this.getSession().getHomeDir();
         this.homeDir = path;
         this.rootFile = new ServerFile(path, this.getHost());
      }

      return this.connected;
   }

   public ClientSession getSession() {
      return this.session;
   }

   public ClientSession getConnectedSession() throws IOException {
      // Unlike ensureConnected, this checks the flag, so a connection whose flag is false attempts
      // to connect again.
      if (!this.isConnectedFlag()) {
         this.ensureConnected();
      }

      return this.session;
   }

   public String getHomeDir() {
      // Only a null homeDir triggers a login. If that throws an IOException, it is logged and null
      // is returned.
      if (this.homeDir == null) {
         try {
            this.ensureConnected();
         } catch (IOException e) {
            LogTracker.d("Error getting home dir:" + e);
         }
      }

      return this.homeDir;
   }

   public String getHost() {
      return this.host;
   }

   public InputStream openInputStream(ServerFile file) {
      // The file is opened by its name inside its parent directory's path.
      return this.getSession().openStream(file.getName(), file.getParentFile().getPath());
   }

   public String getTitle() {
      return this.title;
   }

   public String getPassword() {
      return this.password;
   }

   @Override
   public void reset() {
      this.title = null;
      this.scheme = null;
      this.type = null;
      this.host = null;
      this.port = 0;
      this.userName = null;
      this.password = null;
      this.homeDir = null;
      this.rootFile = null;
      this.anonymous = false;
      this.connected = false;
      this.session = null;
   }

   public String getPath() {
      return this.homeDir;
   }

   public int getPort() {
      return this.port;
   }

   @Override
   public String toString() {
      return "NetworkConnection{userName='" + this.userName + '\'' + ", password='" + this.password + '\'' + ", host='" + this.host + '\'' + ", port=" + this.port + '}';
   }

   public String getScheme() {
      return this.scheme;
   }

   public String getDisplayPath() {
      return this.type.compareToIgnoreCase("server") == 0 ? this.homeDir : this.scheme + "://" + this.host + ':' + this.port;
   }

   public String getType() {
      return this.type;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      ParcelHelper.write(dest, this);
   }

   public String getUserName() {
      return this.userName;
   }

   public boolean isAnonymous() {
      return this.anonymous;
   }

   public final boolean isConnectedFlag() {
      return this.connected;
   }

   static {
      TAG = NetworkConnection.class.getSimpleName();
      // A parcel is read back by passing an empty connection to ParcelHelper.read, the counterpart
      // of the ParcelHelper.write call in writeToParcel.
      CREATOR = new Creator<NetworkConnection>() {
         @Override
         public NetworkConnection createFromParcel(Parcel source) {
            NetworkConnection ftpFile = new NetworkConnection();
            ParcelHelper.read(source, ftpFile);
            return ftpFile;
         }

         @Override
         public NetworkConnection[] newArray(int size) {
            return new NetworkConnection[size];
         }
      };
   }
}
