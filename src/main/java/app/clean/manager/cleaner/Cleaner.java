package app.clean.manager.cleaner;

/**
 * One way of running a clean; start() sets it going.
 */
public abstract class Cleaner {
    public abstract void start();
}
