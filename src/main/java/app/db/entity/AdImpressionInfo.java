package app.db.entity;

import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 广告展示收益
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity(tableName = "AdImpressionInfo")
public class AdImpressionInfo {

    /**
     * With autoGenerate, leaving id at 0 lets SQLite assign the key on insert; an update matches
     * rows by this id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    // 广告的adUnitId
    @ColumnInfo(name = "unit_id")
    public String unitId;

    // 广告展示预估收益
    @ColumnInfo(name = "value")
    public double value;

    // 记录时间
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUnitId() {
        return unitId;
    }

    public double getValue() {
        return value;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Label text reads "AdImpressionValue" even though the class is AdImpressionInfo.
     */
    @Ignore
    @Override
    public String toString() {
        return "AdImpressionValue{" +
                "id=" + id +
                ", unitId=" + unitId +
                ", value=" + value +
                ", timestamp=" + timestamp +
                '}';
    }
}
