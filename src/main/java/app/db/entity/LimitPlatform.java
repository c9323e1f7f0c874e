/*
 * Room entity for the limit_platforms table: each row pairs a platform id with a limit start
 * timestamp and duration. LimitPlatformDaoImpl binds these fields through the getters, and fills
 * them through the setters when reading.
 */
package app.db.entity;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity(tableName = "limit_platforms")
public class LimitPlatform {

    /**
     * A static constant, so it is not a table column. As a platform_id value it would be an
     * ordinary key, limited to one row like any other.
     */
    @Ignore
    public static final String ALL_PLATFORMS_ID = "ID_ALL";

    /**
     * The primary key: replacing inserts overwrite rows by this id, deletes match on it, and
     * getAll sorts by it.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "platform_id")
    public String platformId;

    // 限制开始时间
    @ColumnInfo(name = "limit_start_timestamp")
    public long limitStartTimestamp;

    // 限制时长
    @ColumnInfo(name = "limit_duration")
    public long limitDuration;

    public long getLimitDuration() {
        return limitDuration;
    }

    public long getLimitStartTimestamp() {
        return limitStartTimestamp;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setLimitDuration(long limitDuration) {
        this.limitDuration = limitDuration;
    }

    public void setLimitStartTimestamp(long limitStartTimestamp) {
        this.limitStartTimestamp = limitStartTimestamp;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    @Ignore
    @Override
    public String toString() {
        // Quotes the platform id, so a null id shows as 'null'.
        return "LimitPlatform{" +
                "platformId='" + platformId + '\'' +
                ", limitStartTimestamp=" + limitStartTimestamp +
                ", limitDuration=" + limitDuration +
                '}';
    }
}
