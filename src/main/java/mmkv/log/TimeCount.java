/*
 * Mutable pair of a timestamp and a count, both public and set by the constructor.
 */
package mmkv.log;

public final class TimeCount {
    public int count;
    public long timestamp;

    public TimeCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
