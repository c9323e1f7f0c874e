/*
 * Tests the current time against a window of epoch milliseconds, optionally shifting the clock by
 * the local zone and daylight offset first.
 */
package ad.support.util;

import java.util.Calendar;

import ads.common.Logger2;

public class TimeWindow {

    public static final String MINUTE_FORMAT = "yyyyMMddHHmm";
    public static final String SECOND_FORMAT = "yyyyMMddHHmmss";

    public long startTime;
    public long endTime;
    public boolean useUtc;

    public TimeWindow(long startTime, long endTime, boolean useUtc) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.useUtc = useUtc;
    }

    /**
     * With useUtc, subtracts the zone offset plus the DST offset from the current time. At UTC+8,
     * for example, that moves the reading back by 28,800,000 ms.
     */
    private long currentTimeMillis() {
        if (!useUtc) {
            return System.currentTimeMillis();
        } else {
            Calendar now = Calendar.getInstance();
            int offset = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
            now.add(Calendar.MILLISECOND, -offset);
            return now.getTime().getTime();
        }
    }

    /**
     * Only the end bound is checked, and a window whose start is not before its end is never
     * active.
     */
    public boolean isActive() {
        return startTime < endTime && currentTimeMillis() < endTime;
    }

    public boolean isWithinWindow() {
        if (startTime < endTime) {
            long now = currentTimeMillis();
            Logger2.debug("TimeHelper", "after:st:" + startTime + ";et:" + endTime + ";now:" + now);
            // Both bounds are exclusive, so a current time equal to startTime or endTime counts as
            // outside the window.
            return now > startTime && now < endTime;
        }
        return false;
    }

}
