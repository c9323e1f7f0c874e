/*
 * Runs file transfers in a started service. onCreate builds a TransferNotifier, a TransferHelper
 * that runs tasks, and a TransferServer whose incoming tasks get a fresh notifier id and are
 * started through that same helper. onStartCommand dispatches on the intent action to start or
 * stop the server, or to start, pause or cancel transfers, with each transfer's id carried in
 * EXTRA_TRANSFER. Outgoing transfers are built from the EXTRA_URLS list into a TransferList, and
 * file directories are expanded through TransferHelper.addDirectory.
 */
package com.file.explorer.transfer;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.transfer.NearbyDevice;
import app.transfer.TransferHelper;
import app.transfer.TransferItem;
import app.transfer.TransferList;
import app.transfer.TransferNotifier;
import app.transfer.TransferServer;
import app.transfer.TransferTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TransferService extends Service {

    public TransferServer transferServer;
    public TransferNotifier notifier;
    public TransferHelper transferTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new TransferNotifier(this);
        transferTask = new TransferHelper(this, notifier);
        try {
            // Tasks that arrive through the server are started with a null intent, since no start
            // command lies behind them.
            transferServer = new TransferServer(notifier, task -> {
                task.setId(notifier.nextId());
                transferTask.startTransfer(task, null);
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The server goes with the service, so its port and accept thread are not left behind.
        transferServer.stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            // With nothing to dispatch, the service asks the system to redeliver the last intent
            // if the service is restarted.
            return START_REDELIVER_INTENT;
        }
        final String action = intent.getAction();
        if (TransferHelper.ACTION_START_SERVER.equals(action)) {
            startServer();
        } else if (TransferHelper.ACTION_STOP_SERVER.equals(action)) {
            stopServer();
        } else if (TransferHelper.ACTION_START_TRANSFER.equals(action)) {
            // Request to start transfer
            startTransfer(intent);
        } else if (TransferHelper.ACTION_PAUSE_TRANSFER.equals(action)) {
            // Wants to pause particular transfer
            pauseTransfer(intent);
        } else if (TransferHelper.ACTION_CANCEL_TRANSFER.equals(action)) {
            // Wants to cancel particular transfer
            cancelTransfer(intent);
        } else if (TransferHelper.ACTION_REMOVE_TRANSFER.equals(action)) {
            // A row swiped off the list: its transfer is cancelled and its notification removed
            cancelTransfer(intent);
        } else if (TransferHelper.ACTION_CANCEL_TRANSFERS.equals(action)) {
            // Wants to stop all transfers and quit
            cancelTransfers();
        }
        // Not sticky, so the service is not recreated just to receive commands that were already
        // handled.
        return START_NOT_STICKY;
    }

    private void startServer() {
        transferServer.start();
    }

    private void stopServer() {
        transferServer.stop();
    }

    private void startTransfer(Intent intent) {
        NearbyDevice ni = (NearbyDevice) intent.getSerializableExtra("EXTRA_DEVICE");
        try {
            TransferList transferList = buildTransferList(intent.getParcelableArrayListExtra("EXTRA_URLS"));
            // A value of 0 means no id was supplied, so a new one is taken from the notifier. The
            // device list's click handler sets no EXTRA_ID, so its transfers always take this
            // path.
            int id = intent.getIntExtra("EXTRA_ID", 0);
            if (id == 0) {
                id = notifier.nextId();
            }
            // This device's Build.MODEL goes along as the sender name, together with the chosen
            // device and the file list.
            TransferTask transfer = new TransferTask(ni, Build.MODEL, transferList);
            transfer.setId(id);
            transferTask.startTransfer(transfer, intent);
        } catch (Exception ioe) {
            notifier.refresh();
        }
    }

    private void pauseTransfer(Intent intent) {
        // If EXTRA_TRANSFER is absent, the default of -1 is passed on unchanged.
        transferTask.pause(intent.getIntExtra("EXTRA_TRANSFER", -1));
    }

    private int cancelTransfer(Intent intent) {
        final int id = intent.getIntExtra("EXTRA_TRANSFER", -1);
        transferTask.cancel(id);
        // The notification is removed as well as the task being cancelled, which is why
        // ACTION_REMOVE_TRANSFER shares this path.
        notifier.remove(id);
        notifier.refresh();
        return START_NOT_STICKY;
    }

    private void cancelTransfers() {
        transferTask.cancelAll();
        notifier.refresh();
    }

    private TransferList buildTransferList(ArrayList<Parcelable> uris) throws IOException {
        final TransferList result = new TransferList();
        for (Parcelable uri : uris) {
            Uri realUri = (Uri) uri;
            switch (realUri.getScheme()) {
                case "android.resource":
                case "content":
                    result.add(new TransferItem(TransferHelper.resolveName(this, realUri),
                            TransferHelper.resolveContent(this, realUri)));
                    break;
                case "file":
                    File transferObject = new File(realUri.getPath());
                    if (transferObject.isDirectory()) {
                        TransferHelper.addDirectory(transferObject, result);
                    } else {
                        result.add(new TransferItem(transferObject));
                    }
                    break;
            }
        }
        return result;
    }
}
