/*
 * Stores a creation time in milliseconds and an enabled flag, and judges expiry from that time's
 * age.
 */
package app.stats2;

public class TimedState {
    public long timestamp;
    public boolean enabled;

    public TimedState() {
        timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Expired when unset or older than 40 minutes.
    public boolean isExpired() {
        // Integer division compares whole seconds with 2400: 2,400,999 ms elapsed gives 2400 and
        // stays valid, while 2,401,000 ms gives 2401 and expires; setTimestamp(0) forces expiry.
        return timestamp == 0
                || (System.currentTimeMillis() - timestamp) / 1000 > 40 * 60;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
