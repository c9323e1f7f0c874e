package com.lanbelor.ads.config.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.dao.AdImpressionDao;
import app.db.dao.LimitPlatformDao;
import app.db.entity.AdImpressionInfo;
import app.db.entity.LimitPlatform;

/**
 * The ad SDK's database: impression values (UAC3) and platform limits.
 */
@Database(entities = {AdImpressionInfo.class, LimitPlatform.class}, version = 1, exportSchema = false)
public abstract class AdsDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "amber_ads.db";

    private static volatile AdsDatabase instance;

    public static AdsDatabase getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AdsDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AdsDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract AdImpressionDao getImpressionDao();

    public abstract LimitPlatformDao getLimitPlatformDao();
}
