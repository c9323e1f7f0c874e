/*
 * Room DAO for the limit_platforms table, keyed by platform_id, with replacing inserts, list
 * delete, full clear and an observable ordered read; LimitPlatformDaoImpl implements it.
 */
package app.db.dao;

import androidx.annotation.RestrictTo;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.db.entity.LimitPlatform;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface LimitPlatformDao {

    /**
     * A row with an existing platform_id overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LimitPlatform limitPlatform);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LimitPlatform> limitPlatformList);

    /**
     * Deletes by platform_id only and returns how many rows were removed.
     */
    @Delete
    int delete(List<LimitPlatform> items);

    /**
     * The LiveData re-runs this query whenever the table is written through Room.
     */
    @Query("SELECT * FROM LIMIT_PLATFORMS ORDER BY PLATFORM_ID")
    LiveData<List<LimitPlatform>> getAll();

    @Query("DELETE FROM LIMIT_PLATFORMS")
    void clearAll();
}
