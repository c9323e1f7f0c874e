package app.transfer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import androidx.arch.core.config.AppEnvironment;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.file.explorer.R;
import com.file.explorer.transfer.TransferStatus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows the transfers as notifications and tells the transfer list about each change with an
 * "EXTRA_TRANSFER_UPDATED" broadcast carrying the status as "EXTRA_STATUS".
 */
public class TransferNotifier {
    public static final String CHANNEL_ID = "transfer";
    public static final String ACTION_TRANSFER_UPDATED = "EXTRA_TRANSFER_UPDATED";

    private final Context context;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SparseArray<TransferStatus> statuses = new SparseArray<>();

    public TransferNotifier(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_connection_wifi_share), NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public synchronized void update(TransferStatus status) {
        statuses.put(status.getId(), status);
        show(status);
        Intent intent = new Intent(ACTION_TRANSFER_UPDATED).putExtra("EXTRA_STATUS", status);
        intent.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
        context.sendBroadcast(intent);
    }

    public synchronized void remove(int id) {
        statuses.remove(id);
        NotificationManagerCompat.from(context).cancel(id);
    }

    /**
     * Shows every known transfer again.
     */
    public synchronized void refresh() {
        for (int i = 0; i < statuses.size(); i++) {
            show(statuses.valueAt(i));
        }
    }

    private void show(TransferStatus status) {
        String text;
        switch (status.getState()) {
            case Connecting:
                text = context.getString(R.string.adapter_transfer_connecting);
                break;
            case Transferring:
                text = context.getString(R.string.adapter_transfer_transferring, status.getProgress());
                break;
            case Succeeded:
                text = context.getString(R.string.adapter_transfer_succeeded);
                break;
            default:
                text = context.getString(R.string.adapter_transfer_failed, status.getError());
                break;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(status.getDirection() == TransferStatus.Direction.Send
                        ? android.R.drawable.stat_sys_upload : android.R.drawable.stat_sys_download)
                .setContentTitle(status.getDisplayName())
                .setContentText(text)
                .setOngoing(status.isActive())
                .setOnlyAlertOnce(true);
        if (status.getState() == TransferStatus.State.Transferring) {
            builder.setProgress(100, status.getProgress(), false);
        }
        NotificationManagerCompat.from(context).notify(status.getId(), builder.build());
    }
}
