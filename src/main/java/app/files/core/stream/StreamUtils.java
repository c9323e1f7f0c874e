package app.files.core.stream;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams as file descriptors.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * The read end of a pipe that a background thread fills from the stream.
     */
    public static ParcelFileDescriptor toParcelFileDescriptor(InputStream inputStream) throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createReliablePipe();
        ParcelFileDescriptor readSide = pipe[0];
        ParcelFileDescriptor writeSide = pipe[1];
        new Thread(() -> {
            try (InputStream in = inputStream;
                 OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide)) {
                byte[] buffer = new byte[8192];
                int read;
                try {
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    writeSide.closeWithError(e.toString());
                }
            } catch (IOException ignored) {
                // The reader sees the end of the pipe.
            }
        }, "StreamUtils-pipe").start();
        return readSide;
    }
}
