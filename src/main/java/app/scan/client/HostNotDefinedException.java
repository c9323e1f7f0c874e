package app.scan.client;

/**
 * No server host is set for the client's region.
 */
public class HostNotDefinedException extends Exception {
    public HostNotDefinedException() {
        super("scan host not defined");
    }
}
