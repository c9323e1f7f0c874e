/*
 * Runs start and stop requests for a network server service on a given Looper, routing messages by
 * arg1 and broadcasting started or stopped actions to the app's own package. The service is held
 * weakly, so messages that arrive after it has been collected are dropped.
 */
package app.server;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.arch.core.config.AppEnvironment;

import com.file.explorer.ftp.NetworkServerService;

import app.transfer.TransferHelper;

import java.lang.ref.WeakReference;

public class ServerHandler extends Handler {

    /**
     * Weak so that queued messages do not keep the service alive.
     */
    public final WeakReference<NetworkServerService> serviceRef;

    /**
     * The looper decides which thread runs start and stop, and its messages are handled one at a
     * time in arrival order.
     */
    public ServerHandler(Looper looper, NetworkServerService service) {
        super(looper);
        serviceRef = new WeakReference<NetworkServerService>(service);
    }

    // ---------------------------------------------------------------------
    // Broadcast helper
    // ---------------------------------------------------------------------
    private void sendAction(NetworkServerService service, String action) {

        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in the package named by this value.
        intent.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
        service.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------------
    // Start server
    // ---------------------------------------------------------------------
    public void handleStart(NetworkServerService service) {

        // Already running → do nothing
        if (service.getServer() != null) {
            // Starting twice is a no-op and sends no second ACTION_STARTED.
            return;
        }

        // Success needs both a true return and a non-null server; if either fails, the service
        // stops without any broadcast.
        boolean started = service.startServer();

        if (started && service.getServer() != null) {

            // Broadcast only after a confirmed start, so receivers can assume the server exists.
            sendAction(service, TransferHelper.ACTION_STARTED);

        } else {

            // Failed → stop service
            service.stopSelf();
        }
    }

    // ---------------------------------------------------------------------
    // Stop server
    // ---------------------------------------------------------------------
    public void handleStop(NetworkServerService service) {

        if (service.getServer() != null) {
            service.stopServer();
        }

        // stopSelf and ACTION_STOPPED run even when no server was running.
        service.stopSelf();

        sendAction(service, TransferHelper.ACTION_STOPPED);
    }

    // ---------------------------------------------------------------------
    // Message router: arg1 1 starts the server, 2 stops it
    // ---------------------------------------------------------------------
    @Override
    public void handleMessage(@NonNull Message msg) {

        NetworkServerService service = serviceRef.get();

        if (service == null)
            return;

        // Any other arg1 value, including the default 0, is ignored without error.
        switch (msg.arg1) {

            case 1:
                handleStart(service);
                break;

            case 2:
                handleStop(service);
                break;
        }
    }
}
