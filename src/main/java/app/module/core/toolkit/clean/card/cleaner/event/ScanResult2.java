package app.module.core.toolkit.clean.card.cleaner.event;

/**
 * Posted on the EventBus when the accessibility clean of the confirmed apps has ended; count is
 * the number of apps it went through.
 */
public class ScanResult2 {
    public final int count;

    public ScanResult2(int count) {
        this.count = count;
    }
}
