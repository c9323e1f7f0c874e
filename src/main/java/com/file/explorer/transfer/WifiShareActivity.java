/*
 * Runs a screen that starts and stops a Wi-Fi transfer helper and lists the progress of each
 * transfer. Status updates arrive as TransferStatus parcels on an "EXTRA_TRANSFER_UPDATED"
 * broadcast, and each one is added to or replaced in the adapter's data set. Tapping a row's
 * action view asks TransferService to cancel that transfer. Swiping a row drops it from the list
 * and asks the service to remove it. Tapping a row opens the shared transfer directory in the
 * explorer route. The receiver is registered in onCreateActivity and unregistered in onDestroy,
 * and it reads adapter and stateLayout, which initComponents assigns.
 */
package com.file.explorer.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.widget.ProgressLayout;

import app.stats.Analytics;
import app.stats.AppActions;
import app.explorer.fileops.PathUtil;
import app.explorer.fileops.FileResolver;
import app.transfer.TransferHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

@Link("/wifi_share")
public class WifiShareActivity extends BasicActivity implements ActionBarContainer {
    public TextView statusText;
    public Button actionButton;
    public TransferHelper transferHelper;
    public StateLayoutManager stateLayout;

    public RecyclerAdapter<TransferStatus> adapter;

    /**
     * Keeps the list in step with the service: a broadcast without an "EXTRA_STATUS" parcel is
     * ignored.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TransferStatus status = intent.getParcelableExtra("EXTRA_STATUS");
            if (status == null)
                return;

            // Update list
            DataSet<TransferStatus> data = adapter.getDataSet();
            // A negative index means this status is not listed yet, so it is appended; otherwise
            // the entry at that index is replaced, so repeated updates for one transfer keep a
            // single row.
            int index = data.getItemIndex(status);
            if (index < 0)
                data.addItem(status);
            else
                data.setItem(index, status);

            // After an add or a replace the data set holds at least one item, so this normally
            // switches from the empty view to the list.
            if (data.getDataSize() <= 0)
                stateLayout.showEmpty(false);
            else
                stateLayout.showContent(false);
        }
    };

    /**
     * Only changes the status text and button labels; starting or stopping the helper is left to
     * the caller.
     */
    private void updateStatus(boolean running) {
        if (running) {
            statusText.setText(R.string.ftp_status_running);
            actionButton.setText(R.string.app_explorer_action_stop);
        } else {
            statusText.setText(R.string.ftp_status_not_running);
            actionButton.setText(R.string.explorer_action_start);
        }
    }

    @Override
    public void initComponents() {
        this.statusText = findViewById(R.id.statusTex);
        this.actionButton = findViewById(R.id.actionStart);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Sets the initial labels from the helper's current running state, so reopening the screen
        // while sharing shows the stop action.
        updateStatus(TransferHelper.isRunning(this));
        // Re-reads the running state on every click instead of keeping a flag, then updates the
        // labels before calling stop or start, so they show the requested state at once.
        this.actionButton.setOnClickListener(v -> {
            if (TransferHelper.isRunning(WifiShareActivity.this)) {
                updateStatus(false);
                transferHelper.stop();
            } else {
                updateStatus(true);
                transferHelper.start();
            }
        });

        // Attaches extra state views over the list: the empty-transfer layout and the error
        // layout.
        this.stateLayout = StateLayoutManager.newBuilder(this)
                .bindState(2, R.layout.explorer_empty_transfer_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .build()
                .attach(recyclerView);

        this.adapter = SingleType.type()
                .layout(R.layout.explorer_item_transfer_status)
                .injector(new TargetInjector<TransferStatus>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<TransferStatus> adapter, TransferStatus status, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();

                        String description;
                        // A total of zero means the size is not known, so the unknown text is
                        // shown instead of a transferred-of-total pair; otherwise both byte counts
                        // are formatted as short sizes for the bytes string.
                        if (status.getBytesTotal() == 0)
                            description = Resource.getString(R.string.adapter_transfer_unknown);
                        else
                            description = Resource.getString(R.string.adapter_transfer_bytes,
                                    Formatter.formatShortFileSize(WifiShareActivity.this, status.getBytesTransferred()),
                                    Formatter.formatShortFileSize(WifiShareActivity.this, status.getBytesTotal()));

                        finder.label(android.R.id.title, status.getDisplayName());
                        finder.label(android.R.id.summary, description);

                        TransferStatus.State statusCode = status.getState();
                        TextView textView = finder.find(R.id.action);
                        // Connecting and Transferring share grey text and an enabled action view,
                        // so cancel can be tapped only while a transfer is active; Succeeded and
                        // Failed disable it and use green or red.
                        switch (statusCode) {
                            case Connecting:
                            case Transferring: {
                                if (status.getState() == TransferStatus.State.Connecting)
                                    textView.setText(R.string.adapter_transfer_connecting);
                                else
                                    textView.setText(Resource.getString(R.string.adapter_transfer_transferring, status.getProgress()));

                                textView.setTextColor(Resource.getColor(android.R.color.darker_gray));
                                textView.setEnabled(true);
                                break;
                            }
                            case Succeeded: {
                                textView.setText(R.string.adapter_transfer_succeeded);
                                textView.setTextColor(Resource.getColor(R.color.green_600));
                                textView.setEnabled(false);
                                break;
                            }
                            case Failed: {
                                textView.setText(Resource.getString(R.string.adapter_transfer_failed, status.getError()));
                                textView.setTextColor(Resource.getColor(R.color.red_500));
                                textView.setEnabled(false);
                                break;
                            }
                        }

                        // The cast requires the item layout's root view to be a ProgressLayout,
                        // which draws the row's progress as a background.
                        ProgressLayout progressLayout = (ProgressLayout) holder.itemView;
                        progressLayout.setProgress(status.getProgress());
                    }
                })
                .performer((adapter, holder, parent) ->
                        holder.getFinder()
                                .click(R.id.action, v -> {
                                    // The position is read when the click happens, not when the
                                    // holder is bound, so it still matches the right item after
                                    // rows are added or removed.
                                    int position = holder.getEventPosition();
                                    TransferStatus status = WifiShareActivity.this.adapter.getItem(position);
                                    // Cancelling goes through the service by transfer id; the row
                                    // itself changes only when a later status broadcast arrives.
                                    startService(new Intent(WifiShareActivity.this, TransferService.class)
                                        .setAction(TransferHelper.ACTION_CANCEL_TRANSFER)
                                        .putExtra("EXTRA_TRANSFER", status.getId()));
                                }))
                .adapt();
        // Every row opens the same transfer directory, not the file of the tapped row; if the
        // directory cannot be resolved, a toast is shown.
        this.adapter.setItemClickListener((adapter, holder, position) -> {
            File file = TransferHelper.getTransferDirectory();
            try {
                String path = FileResolver.getInstance().resolve(file);
                Router.link("/explorer")
                        .withData(PathUtil.toUri(path))
                        .go(WifiShareActivity.this);
            } catch (FileNotFoundException ignored) {
                AppActions.showToastResource(R.string.explorer_file_not_exist);
            }
        });
        recyclerView.setAdapter(this.adapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Drag directions of 0 turn off reordering, which onMove also refuses; rows can be swiped
     * toward either side.
     */
    public final ItemTouchHelper.Callback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START | ItemTouchHelper.END) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The status is read before the row is removed so its id is still available for the
            // service request.
            int position = viewHolder.getAdapterPosition();
            TransferStatus status = adapter.getItem(position);
            adapter.remove(position);
            startService(new Intent(WifiShareActivity.this, TransferService.class)
                    .setAction(TransferHelper.ACTION_REMOVE_TRANSFER)
                    .putExtra("EXTRA_TRANSFER", status.getId()));
        }
    };

    @Override
    public void initComponentsData() {

        // Starts on the empty view until the first status broadcast adds a row.
        stateLayout.showEmpty(false);
    }

    @Override
    public void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_connection_wifi_share);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_share);

        this.transferHelper = new TransferHelper(this, null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EXTRA_TRANSFER_UPDATED");
        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out, and older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, intentFilter);
        }

        Analytics.logEvent(this, "connection_type_pv", "type", "wifi_share");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateActivity. The helper is then stopped if still
        // running, so sharing does not go on after the screen is gone.
        unregisterReceiver(statusReceiver);

        if (TransferHelper.isRunning(this))
            transferHelper.stop();

        super.onDestroy();
    }
}
