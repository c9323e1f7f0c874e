package app.server;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import androidx.arch.app.components.AppContextLike;

import com.file.explorer.R;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The saved connections: the FTP servers the user browses ("client") and the settings of the
 * app's own FTP server ("server"), which is made with the database.
 */
public final class ConnectionDatabase extends SQLiteOpenHelper {
    public static final String NAME = "connections.db";
    public static final String TABLE = "connections";
    /**
     * The port of the app's own FTP server until the user changes it.
     */
    public static final int DEFAULT_SERVER_PORT = 2121;

    private static ConnectionDatabase instance;

    private final Context context;

    private ConnectionDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    public static synchronized ConnectionDatabase getInstance() {
        if (instance == null) {
            instance = new ConnectionDatabase(AppContextLike.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " scheme TEXT, type TEXT, path TEXT, host TEXT, port INTEGER, username TEXT,"
                + " password TEXT, anonymous_login INTEGER)");
        ContentValues server = new ContentValues();
        server.put("title", context.getString(R.string.app_connection_transform));
        server.put("scheme", "ftp");
        server.put("type", "server");
        server.put("path", Environment.getExternalStorageDirectory().getAbsolutePath());
        server.put("host", "");
        server.put("port", DEFAULT_SERVER_PORT);
        server.put("username", "ftp");
        server.put("password", String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000)));
        server.put("anonymous_login", 0);
        db.insert(TABLE, null, server);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static boolean exists(int id) {
        try (Cursor cursor = queryById(id)) {
            return cursor != null && cursor.moveToFirst();
        }
    }

    public static Cursor queryById(int id) {
        return getInstance().getReadableDatabase().query(TABLE, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
    }

    /**
     * The connection whose home path and title are these.
     */
    public static Cursor queryByFile(String path, String title) {
        return getInstance().getReadableDatabase().query(TABLE, null, "path = ? AND title = ?",
                new String[]{path, title}, null, null, null);
    }

    /**
     * The settings of the app's own FTP server.
     */
    public static Cursor queryDefault() {
        return getInstance().getReadableDatabase().query(TABLE, null, "type = ?",
                new String[]{"server"}, null, null, "_id", "1");
    }

    public static Cursor queryAll() {
        return getInstance().getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
    }

    /**
     * Adds a connection; its id, or -1.
     */
    public static long insert(ContentValues values) {
        return getInstance().getWritableDatabase().insert(TABLE, null, values);
    }

    public static boolean update(int id, ContentValues values) {
        return getInstance().getWritableDatabase().update(TABLE, values, "_id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    public static boolean delete(int id) {
        return getInstance().getWritableDatabase().delete(TABLE, "_id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }
}
