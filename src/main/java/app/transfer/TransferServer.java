package app.transfer;

import android.content.Intent;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.config.AppEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Receives Wi-Fi transfers: while started it accepts connections on {@link #PORT}, hands each as
 * a receiving task to its listener, and announces itself on the network.
 */
public class TransferServer {
    public static final int PORT = 40818;

    public interface Listener {
        void onNewTransfer(TransferTask task);
    }

    private static volatile boolean running;

    private final TransferNotifier notifier;
    private final Listener listener;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    /**
     * Binds nothing yet: start binds the port, so a port that is busy now does not stop a later
     * start.
     */
    public TransferServer(TransferNotifier notifier, Listener listener) throws IOException {
        this.notifier = notifier;
        this.listener = listener;
    }

    public static boolean isRunning() {
        return running;
    }

    private static ServerSocket bind() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(PORT));
        return socket;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        try {
            if (serverSocket == null || serverSocket.isClosed()) {
                serverSocket = bind();
            }
        } catch (IOException e) {
            notifier.refresh();
            return;
        }
        running = true;
        final ServerSocket socket = serverSocket;
        acceptThread = new Thread(() -> {
            while (running && !socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    listener.onNewTransfer(new TransferTask(client));
                } catch (IOException e) {
                    // closed by stop(), or a failed accept
                }
            }
        }, "TransferServer");
        acceptThread.start();
        sendNsdAction(TransferHelper.ACTION_START_NSD);
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closed already
        }
        sendNsdAction(TransferHelper.ACTION_STOP_NSD);
    }

    private static void sendNsdAction(String action) {
        Intent intent = new Intent(action).putExtra("EXTRA_PORT", PORT);
        intent.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
        AppContextLike.getAppContext().sendBroadcast(intent);
    }
}
