package app.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stored settings of a connection.
 */
public interface ConnectionData {
    void write(DataOutputStream out) throws IOException;

    void read(DataInputStream in) throws IOException;

    /**
     * Clears every setting.
     */
    void reset();
}
