package app.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.arch.core.config.AppEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The actions of the FTP server and of the Wi-Fi share, and the transfers that run. From a
 * screen it starts and stops the receiving server; in the transfer service it runs, pauses and
 * cancels the transfers.
 */
public class TransferHelper {
    private static final String PREFIX = "com.file.explorer.action.";

    // the app's own FTP server (ConnectionsReceiver, ConnectionsService)
    public static final String ACTION_START_CONNECTIONS = PREFIX + "START_CONNECTIONS";
    public static final String ACTION_STOP_CONNECTIONS = PREFIX + "STOP_CONNECTIONS";
    public static final String ACTION_STARTED = PREFIX + "SERVER_STARTED";
    public static final String ACTION_STOPPED = PREFIX + "SERVER_STOPPED";
    public static final String ACTION_START_FAILED = PREFIX + "SERVER_START_FAILED";

    // the Wi-Fi share (ConnectionsReceiver, TransferService)
    public static final String ACTION_START_NSD = PREFIX + "START_NSD";
    public static final String ACTION_STOP_NSD = PREFIX + "STOP_NSD";
    public static final String ACTION_START_SERVER = PREFIX + "START_TRANSFER_SERVER";
    public static final String ACTION_STOP_SERVER = PREFIX + "STOP_TRANSFER_SERVER";
    public static final String ACTION_START_TRANSFER = PREFIX + "START_TRANSFER";
    public static final String ACTION_PAUSE_TRANSFER = PREFIX + "PAUSE_TRANSFER";
    public static final String ACTION_CANCEL_TRANSFER = PREFIX + "CANCEL_TRANSFER";
    public static final String ACTION_CANCEL_TRANSFERS = PREFIX + "CANCEL_TRANSFERS";
    public static final String ACTION_REMOVE_TRANSFER = PREFIX + "REMOVE_TRANSFER";

    private final Context context;
    @Nullable
    private final TransferNotifier notifier;
    private final Map<Integer, TransferTask> tasks = new LinkedHashMap<>();
    private ExecutorService executor;

    public TransferHelper(Context context, @Nullable TransferNotifier notifier) {
        this.context = context;
        this.notifier = notifier;
    }

    /**
     * Whether the Wi-Fi share is receiving.
     */
    public static boolean isRunning(Context context) {
        return TransferServer.isRunning();
    }

    /**
     * Where received files go.
     */
    public static File getTransferDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "WifiShare");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String resolveName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no name column
        }
        String segment = uri.getLastPathSegment();
        return segment == null ? "file" : new File(segment).getName();
    }

    public static AssetFileDescriptor resolveContent(Context context, Uri uri) throws FileNotFoundException {
        AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
        if (descriptor == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return descriptor;
    }

    /**
     * Adds the files of a folder, named by their path from the folder (its name included).
     */
    public static void addDirectory(File dir, TransferList list) {
        addDirectory(dir, dir.getName(), list);
    }

    private static void addDirectory(File dir, String prefix, TransferList list) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + "/" + child.getName();
            if (child.isDirectory()) {
                addDirectory(child, name, list);
            } else {
                list.add(new TransferItem(name, child));
            }
        }
    }

    /**
     * Starts receiving (through ConnectionsReceiver, which starts the transfer service).
     */
    public void start() {
        send(ACTION_START_SERVER);
    }

    public void stop() {
        send(ACTION_STOP_SERVER);
    }

    private void send(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
        context.sendBroadcast(intent);
    }

    /**
     * Runs a transfer on a worker thread; its status changes go to the notifier.
     */
    public synchronized void startTransfer(TransferTask task, @Nullable Intent intent) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        tasks.put(task.getId(), task);
        task.setListener((t, status) -> {
            if (notifier != null) {
                notifier.update(status);
            }
        });
        if (notifier != null) {
            notifier.update(task.getStatus());
        }
        executor.execute(task);
    }

    public synchronized void pause(int id) {
        TransferTask task = tasks.get(id);
        if (task != null) {
            task.togglePause();
        }
    }

    public synchronized void cancel(int id) {
        TransferTask task = tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
    }

    public synchronized void cancelAll() {
        List<TransferTask> running = new ArrayList<>(tasks.values());
        tasks.clear();
        for (TransferTask task : running) {
            task.cancel();
        }
    }
}
