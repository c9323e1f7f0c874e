package app.scan.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.PackageScanInfo;

/**
 * The cloud-scan client's cache: the packages and files it has hashed (by MD5) and the verdicts the
 * server gave them.
 */
public final class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "lorlebex_cloudscan.db";
    private static final int VERSION = 1;

    private static volatile AppDatabase instance;

    private final Dao dao = new Dao();

    private AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Dao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE packages (md5 TEXT PRIMARY KEY, package_name TEXT, file_path TEXT,"
                + " file_size INTEGER, installed INTEGER, version_code INTEGER, version_name TEXT,"
                + " installer TEXT, sha1s TEXT, vector TEXT)");
        db.execSQL("CREATE TABLE results (md5 TEXT PRIMARY KEY, virus_type INTEGER, virus_name TEXT,"
                + " scan_type INTEGER, status INTEGER, descriptions TEXT, updated INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS packages");
        db.execSQL("DROP TABLE IF EXISTS results");
        onCreate(db);
    }

    public final class Dao {
        /**
         * The most verdicts kept; 0 keeps all. The oldest go first.
         */
        private int limit;

        /**
         * Stores (or replaces) a hashed package. A package without an MD5 (no file) is not stored.
         */
        public void insert(PackageScanInfo info) {
            if (info.getMd5() == null) {
                return;
            }
            getWritableDatabase().insertWithOnConflict("packages", null, toValues(info),
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void update(PackageScanInfo info) {
            insert(info);
        }

        public PackageScanInfo findByMd5(String md5) {
            if (md5 == null) {
                return null;
            }
            try (Cursor cursor = getReadableDatabase().query("packages", null, "md5 = ?",
                    new String[]{md5}, null, null, null)) {
                return cursor.moveToFirst() ? readPackage(cursor) : null;
            }
        }

        /**
         * The MD5 last stored for a path, or null.
         */
        public String getMd5ByPath(String path) {
            try (Cursor cursor = getReadableDatabase().query("packages", new String[]{"md5"},
                    "file_path = ?", new String[]{path}, null, null, "rowid DESC", "1")) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }

        /**
         * Stores (or replaces) the verdicts, with their packages.
         */
        public void saveResults(List<AppInfo> results) {
            insertAll(results);
        }

        public void insertAll(List<AppInfo> results) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (AppInfo result : results) {
                    insert(result.getPackageInfo());
                    if (result.getMd5() != null) {
                        db.insertWithOnConflict("results", null, toValues(result), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            applyLimit();
        }

        /**
         * Updates the verdicts already stored; others are left out.
         */
        public void updateAll(List<AppInfo> results) {
            SQLiteDatabase db = getWritableDatabase();
            for (AppInfo result : results) {
                if (result.getMd5() != null) {
                    db.update("results", toValues(result), "md5 = ?", new String[]{result.getMd5()});
                }
            }
        }

        /**
         * The number of stored verdicts.
         */
        public int count() {
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM results", null)) {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }

        public void setLimit(int limit) {
            this.limit = Math.max(0, limit);
            applyLimit();
        }

        public List<AppInfo> getAllAppInfos() {
            List<AppInfo> list = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT p.*, r.virus_type, r.virus_name,"
                    + " r.scan_type, r.status, r.descriptions FROM results r JOIN packages p ON p.md5 = r.md5"
                    + " ORDER BY r.updated DESC", null)) {
                while (cursor.moveToNext()) {
                    list.add(readResult(cursor));
                }
            }
            return list;
        }

        /**
         * The stored verdict for the package's MD5, or null when it was never scanned.
         */
        public AppInfo lookup(PackageScanInfo info) {
            if (info.getMd5() == null) {
                return null;
            }
            try (Cursor cursor = getReadableDatabase().query("results", null, "md5 = ?",
                    new String[]{info.getMd5()}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                AppInfo result = new AppInfo(info);
                readVerdict(cursor, result);
                return result;
            }
        }

        /**
         * Forgets every hashed package and verdict.
         */
        public void clearCache() {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("results", null, null);
            db.delete("packages", null, null);
        }

        private void applyLimit() {
            if (limit <= 0) {
                return;
            }
            getWritableDatabase().execSQL("DELETE FROM results WHERE md5 NOT IN"
                    + " (SELECT md5 FROM results ORDER BY updated DESC LIMIT ?)", new Object[]{limit});
        }
    }

    private static ContentValues toValues(PackageScanInfo info) {
        ContentValues values = new ContentValues();
        values.put("md5", info.getMd5());
        values.put("package_name", info.getPackageName());
        values.put("file_path", info.getFilePath());
        values.put("file_size", info.getFileSize());
        values.put("installed", info.isInstalled() ? 1 : 0);
        values.put("version_code", info.getVersionCode());
        values.put("version_name", info.getVersionName());
        values.put("installer", info.getInstaller());
        values.put("sha1s", TextUtils.join(",", info.getSha1s()));
        values.put("vector", info.getVector());
        return values;
    }

    private static ContentValues toValues(AppInfo result) {
        ContentValues values = new ContentValues();
        values.put("md5", result.getMd5());
        values.put("virus_type", result.getVirusType());
        values.put("virus_name", result.getVirusName());
        values.put("scan_type", result.getScanType());
        values.put("status", result.getStatus());
        String[] descriptions = result.getDescriptions();
        if (descriptions != null) {
            JSONArray array = new JSONArray();
            for (String description : descriptions) {
                array.put(description);
            }
            values.put("descriptions", array.toString());
        }
        values.put("updated", System.currentTimeMillis());
        return values;
    }

    private static PackageScanInfo readPackage(Cursor cursor) {
        PackageScanInfo info = new PackageScanInfo(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
        info.setMd5(cursor.getString(cursor.getColumnIndexOrThrow("md5")));
        info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
        info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        info.setInstalled(cursor.getInt(cursor.getColumnIndexOrThrow("installed")) != 0);
        info.setVersionCode(cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
        info.setVersionName(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
        info.setInstaller(cursor.getString(cursor.getColumnIndexOrThrow("installer")));
        info.setVector(cursor.getString(cursor.getColumnIndexOrThrow("vector")));
        String sha1s = cursor.getString(cursor.getColumnIndexOrThrow("sha1s"));
        if (!TextUtils.isEmpty(sha1s)) {
            for (String sha1 : sha1s.split(",")) {
                info.addSha1(sha1);
            }
        }
        return info;
    }

    private static AppInfo readResult(Cursor cursor) {
        AppInfo result = new AppInfo(readPackage(cursor));
        readVerdict(cursor, result);
        return result;
    }

    private static void readVerdict(Cursor cursor, AppInfo result) {
        result.setVirusType(cursor.getInt(cursor.getColumnIndexOrThrow("virus_type")));
        result.setVirusName(cursor.getString(cursor.getColumnIndexOrThrow("virus_name")));
        result.setScanType(cursor.getInt(cursor.getColumnIndexOrThrow("scan_type")));
        result.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        String descriptions = cursor.getString(cursor.getColumnIndexOrThrow("descriptions"));
        if (descriptions != null) {
            try {
                JSONArray array = new JSONArray(descriptions);
                String[] texts = new String[array.length()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = array.optString(i);
                }
                result.setDescriptions(texts);
            } catch (JSONException e) {
                // left without descriptions
            }
        }
    }
}
