package com.file.explorer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the device's media store ("media" authority), which Robolectric lacks: the files
 * that a test indexes, as the media scanner would, are rows of one table, served as the files,
 * images, video, audio and album tables. Deleting rows deletes their files, as on a device.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    public static MediaStoreStandIn install() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER, date_modified INTEGER, media_type INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, album_id INTEGER, album TEXT)");
        return true;
    }

    /** Adds the files as the media scanner would: type from the name, bucket and album from the folder. */
    public MediaStoreStandIn index(File... files) {
        for (File file : files) {
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String mime = ext.equals("jpg") ? "image/jpeg" : ext.equals("png") ? "image/png"
                    : ext.equals("mp4") ? "video/mp4" : ext.equals("mp3") ? "audio/mpeg"
                    : ext.equals("apk") ? "application/vnd.android.package-archive"
                    : ext.equals("zip") ? "application/zip" : "text/plain";
            int type = mime.startsWith("image") ? 1 : mime.startsWith("audio") ? 2 : mime.startsWith("video") ? 3 : 0;
            File dir = file.getParentFile();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("mime_type", mime);
            row.put("_size", file.length());
            row.put("date_modified", file.lastModified() / 1000);
            row.put("media_type", type);
            row.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", dir.getName());
            row.put("album_id", dir.getName().hashCode());
            row.put("album", dir.getName());
            db.insert("files", null, row);
        }
        return this;
    }

    /** The table a uri names: external/file, external/{images,video,audio}/media[/id], external/audio/albums. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.get(1);
        if (kind.equals("audio") && path.get(2).equals("albums")) {
            return "(SELECT album_id AS _id, album, COUNT(*) AS numsongs, NULL AS maxyear FROM files"
                    + " WHERE media_type = 2 GROUP BY album_id)";
        }
        String where = kind.equals("images") ? " WHERE media_type = 1" : kind.equals("audio") ? " WHERE media_type = 2"
                : kind.equals("video") ? " WHERE media_type = 3" : "";
        return "(SELECT * FROM files" + where + ")";
    }

    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last.matches("\\d+") ? last : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (id(uri) != null) {
            builder.appendWhere("_id = " + id(uri));
        }
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String where = (selection == null ? "1" : selection) + (id(uri) == null ? "" : " AND _id = " + id(uri));
        String rows = "SELECT _id FROM " + table(uri) + " WHERE " + where;
        try (Cursor cursor = db.rawQuery("SELECT _data FROM files WHERE _id IN (" + rows + ")", args)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", "_id IN (" + rows + ")", args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
