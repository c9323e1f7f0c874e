package com.lanbelor.ads.config.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.AdImpressionDao;
import app.db.dao.AdImpressionDaoImpl;
import app.db.dao.LimitPlatformDao;
import app.db.dao.LimitPlatformDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * AdsDatabase as Room builds it: the two tables, their invalidation tracking and the DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsDatabase_Impl extends AdsDatabase {

    private static final String IDENTITY_HASH = "a3f1c9e0d2b84c6f9e7a5b3c1d0e2f48";

    private volatile AdImpressionDao _adImpressionDao;
    private volatile LimitPlatformDao _limitPlatformDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdImpressionInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` TEXT, `value` REAL NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `limit_platforms` (`platform_id` TEXT NOT NULL, `limit_start_timestamp` INTEGER NOT NULL, `limit_duration` INTEGER NOT NULL, PRIMARY KEY(`platform_id`))");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `AdImpressionInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `limit_platforms`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "AdImpressionInfo", "limit_platforms");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AdImpressionInfo`");
            _db.execSQL("DELETE FROM `limit_platforms`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AdImpressionDao getImpressionDao() {
        if (_adImpressionDao == null) {
            synchronized (this) {
                if (_adImpressionDao == null) {
                    _adImpressionDao = new AdImpressionDaoImpl(this);
                }
            }
        }
        return _adImpressionDao;
    }

    @Override
    public LimitPlatformDao getLimitPlatformDao() {
        if (_limitPlatformDao == null) {
            synchronized (this) {
                if (_limitPlatformDao == null) {
                    _limitPlatformDao = new LimitPlatformDaoImpl(this);
                }
            }
        }
        return _limitPlatformDao;
    }
}
