/*
 * Routes broadcast actions to background components. The two connection actions start or stop
 * ConnectionsService. The two NSD actions go to NsdActions with the shared request code. The two
 * server actions are forwarded to TransferService with their action copied onto the intent. Start
 * requests are skipped when the target already reports itself running, while stop requests are
 * always sent.
 */
package com.file.explorer.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.file.explorer.ftp.ConnectionsService;

import app.nsd.NsdActions;
import app.server.ServiceUtils;
import app.transfer.TransferHelper;

public class ConnectionsReceiver extends BroadcastReceiver {

    /**
     * Passed to both NsdActions.start and NsdActions.stop, so the two calls use one request code.
     */
    public static final int REQUEST_CODE = 0x3E9;// 1001

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TransferHelper.ACTION_START_CONNECTIONS.equals(action)) {
            // Start the server
            Intent server = new Intent(context, ConnectionsService.class);
            if (!ServiceUtils.isServerRunning(context)) {
                context.startService(server);
            }
        } else if (TransferHelper.ACTION_STOP_CONNECTIONS.equals(action)) {
            // Stop the server
            Intent server = new Intent(context, ConnectionsService.class);
            context.stopService(server);
        } else if (TransferHelper.ACTION_START_NSD.equals(action)) {
            NsdActions.start(context, intent, REQUEST_CODE);
        } else if (TransferHelper.ACTION_STOP_NSD.equals(action)) {
            NsdActions.stop(context, REQUEST_CODE);
        } else if (TransferHelper.ACTION_START_SERVER.equals(action)) {
            // Start the sharing
            Intent server = new Intent(context, TransferService.class);
            // The action is copied because TransferService.onStartCommand dispatches on it;
            // without it the intent would match no branch there and do nothing.
            server.setAction(action);
            if (!TransferHelper.isRunning(context)) {
                context.startService(server);
            }
        } else if (TransferHelper.ACTION_STOP_SERVER.equals(action)) {
            // Stop the sharing
            Intent server = new Intent(context, TransferService.class);
            server.setAction(action);
            // Stopping is sent as a start command so that onStartCommand can run stopServer, which
            // stops only the TransferServer; if the service is not running, this creates it first.
            context.startService(server);
        }
    }
}
