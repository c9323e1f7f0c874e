package ad.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;

/**
 * The on-device store of house ads (one row per ad and placement, columns of AdRecordMapper).
 * Updating a record writes back an ad's show count and status after it was shown or dropped.
 */
public final class AdCacheManager {
    public static final String DB_NAME = "lib_ad_cache.db";
    public static final String TABLE = "ads";
    private static final int DB_VERSION = 1;

    private static volatile AdCacheManager instance;

    private final DbHelper helper;

    private AdCacheManager(@NonNull Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    @NonNull
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager(GlobalConfig.getInstance().getGlobalContext());
                }
            }
        }
        return instance;
    }

    /**
     * Writes the ad's current fields over its stored record (same placement and ad id). The
     * placement id is taken up to its first underscore.
     */
    public synchronized void updateAd(@Nullable String posId, @Nullable AdInfo adInfo) {
        if (adInfo == null || TextUtils.isEmpty(posId)) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.update(TABLE, AdRecordMapper.toContentValuesWithPos(adInfo, posId),
                    AdRecordMapper.AdColumns.posColumn + "=? AND " + AdRecordMapper.AdColumns.adidColumn + "=?",
                    new String[]{adInfo.getPosid(), String.valueOf(adInfo.getAppId())});
        } catch (Exception e) {
            ad.common.AdLogger.warn("AdCacheManager updateAd failed: " + e);
        }
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AdRecordMapper.createTable(db, TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AdRecordMapper.createTable(db, TABLE);
        }
    }
}
