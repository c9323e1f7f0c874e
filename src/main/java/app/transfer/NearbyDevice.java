package app.transfer;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * A device found on the local network that receives files: its name, address and port.
 */
public class NearbyDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final InetAddress address;
    private final int port;

    public NearbyDevice(String name, InetAddress address, int port) {
        this.name = name;
        this.address = address;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }
}
