/*
 * Room DAO for AdImpressionInfo rows that supports a batch update by primary key, a single insert
 * and a read of every row; AdImpressionDaoImpl implements it.
 */
package app.db.dao;

import androidx.annotation.RestrictTo;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.db.entity.AdImpressionInfo;

import java.util.List;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface AdImpressionDao {

    /**
     * Returns the number of rows actually changed. Entities whose id has no matching row add
     * nothing to the count.
     */
    @Update
    int update(Set<AdImpressionInfo> adImpressionValues);

    @Insert
    void insert(AdImpressionInfo adImpressionValue);

    @Query("SELECT * FROM AdImpressionInfo")
    List<AdImpressionInfo> getAll();
}
