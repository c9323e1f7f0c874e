/*
 * Lists nearby devices that advertise the _file_explorer._tcp DNS-SD type. When one is tapped, the
 * activity hands the chosen device and the share URIs to TransferService and then finishes.
 * NsdManager callbacks queue found services in pendingServices, and a background Observable drains
 * that queue, resolving one service at a time and emitting NearbyDevice values that the observer
 * appends to the adapter. The stopRequested flag, set by the stop menu item, by discovery stopping
 * or by onDestroy, ends the drain loop; a two-minute timeout ends the stream otherwise. The state
 * layout moves from loading to content, empty or error depending on how the stream ends and how
 * many devices were added.
 */
package com.file.explorer.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BaseRxActivity;
import com.file.explorer.foundation.bean.DocumentField;

import app.recycler.ui.NoopSingleObserver;
import app.transfer.NearbyDevice;
import app.transfer.NsdResolveListener;
import app.transfer.TransferHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.reactivestreams.Subscription;

@Link("/share_devices")
public final class ShareDeviceActivity extends BaseRxActivity
        implements ActionBarContainer, NsdManager.DiscoveryListener {

    /**
     * Written by onServiceFound and drained by the resolver loop. The queue is unbounded, so a
     * discovery callback never blocks while a resolve is in progress.
     */
    public final BlockingQueue<NsdServiceInfo> pendingServices = new LinkedBlockingQueue<>();
    /**
     * Volatile because it is written from the UI and NSD callback paths but read by the resolver
     * loop on another thread. Once set it is never reset, so the loop cannot run again in this
     * instance.
     */
    public volatile boolean stopRequested = false;

    /**
     * Filled from the route's "fields" query by Router.injectQueryData in onCreateActivity. The
     * resolver treats null as nothing to share.
     */
    @LinkQuery("fields")
    public List<DocumentField> documentFields;
    public MenuItem stopMenuItem;
    public StateLayoutManager stateLayoutManager;
    public RecyclerAdapter<NearbyDevice> adapter;
    public Subscription subscription;
    public NsdManager nsdManager;
    /**
     * Rebuilt by the resolver before it starts polling and read by the item click handler, which
     * passes it to TransferService under EXTRA_URLS.
     */
    public final ArrayList<Uri> shareUris = new ArrayList<>();

    @Override
    public void initComponents() {
        stateLayoutManager = StateLayoutManager.newBuilder(this)
                .bindState(2, R.layout.explorer_empty_device_layout)
                .bindState(1, R.layout.explorer_device_loading_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .build()
                .attach(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = SingleType.type()
                .layout(R.layout.explorer_item_device)
                .injector(new TargetInjector<NearbyDevice>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<NearbyDevice> adapter, NearbyDevice item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(android.R.id.title, item.getName());
                        // The summary line shows the resolved host address in text form, for
                        // example 192.168.1.20.
                        finder.label(android.R.id.summary, item.getAddress().getHostAddress());
                    }
                })
                .adapt()
                .setItemClickListener((parent, holder, position) -> {
                    // TransferService.startTransfer reads these same two keys. No EXTRA_ID is set,
                    // so the service assigns a new id from its notifier.
                    final NearbyDevice client = adapter.getItem(position);
                    final Intent transfer = new Intent(this, TransferService.class);

                    transfer.setAction(TransferHelper.ACTION_START_TRANSFER);
                    transfer.putExtra("EXTRA_DEVICE", client);
                    transfer.putParcelableArrayListExtra("EXTRA_URLS", shareUris);

                    startService(transfer);
                    // Finishing runs onDestroy, which sets stopRequested and stops discovery once
                    // the transfer has been handed off.
                    finish();
                })
                .attachTo(recyclerView);
        recyclerView.addItemDecoration(new LinearDecoration.Builder(RecyclerView.VERTICAL)
                .color(Resource.getColor(R.color.divider))
                .size(1).build());
    }

    @Override
    public void initComponentsData() {
        // The loading layout stays until the first device arrives or the stream ends.
        stateLayoutManager.showLoading(false);
        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        // Without the NSD system service no discovery can run, so the error layout is shown and
        // nothing is subscribed.
        if (nsdManager == null) {
            stateLayoutManager.showError(false);
        } else {
            Observable<NearbyDevice> resolver
                    = Observable.create(emitter -> {
                // The loop blocks in poll and wait, which would freeze the UI on the main thread.
                // Create passes the thrown exception to onError, which shows the error layout.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new UnsupportedOperationException("Wrong thread running");
                }

                /**
                 * Fetch the list of the file that should be shared
                 */
                shareUris.clear();
                if (documentFields != null) {
                    for (DocumentField documentField : documentFields) {
                        final Uri uri = documentField.getShareUri();
                        shareUris.add(uri);
                    }
                }

                /*
                 * The idea is to resolve the service without losing any services that pop up. The hack
                 * to this is to queue up the found services here, and dispatch a resolve operation later
                 */
                while (!stopRequested) {
                    try {
                        // The 500 ms poll timeout lets the loop recheck stopRequested about twice
                        // a second, even when no service arrives.
                        final NsdServiceInfo service = pendingServices.poll(500, TimeUnit.MILLISECONDS);
                        if (service == null) {
                            continue;
                        }
                        // A new monitor for each resolve keeps a late notify from one resolve from
                        // waking the wait of the next.
                        final Object resolveNotifier = new Object();
                        // Wait until resolve finishes before accepting a new resolve request. The
                        // resolve starts under the lock, so its callback cannot notify before the wait.
                        synchronized (resolveNotifier) {
                            nsdManager.resolveService(service, new NsdResolveListener(this, resolveNotifier, emitter));
                            // The wait releases the monitor so the resolve callback can take it.
                            // There is no timeout, so the loop moves on only after a notify or an
                            // interrupt.
                            resolveNotifier.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt that comes without a stop request is ignored, and polling
                        // continues.
                        if (stopRequested) {
                            break;
                        }
                    }
                }
                // Completion hides the stop item and shows the list or the empty layout, depending
                // on whether any device was added.
                emitter.onComplete();
            });
            // The timeout applies between emissions. If no device is resolved within two minutes
            // of subscribing, or within two minutes of the previous device, a TimeoutException
            // ends the stream.
            resolver.timeout(2, TimeUnit.MINUTES)
                    .compose(y().withObservable())
                    .compose(RxLifecycle.applySchedulerObservable())
                    .subscribe(new NoopSingleObserver<NearbyDevice>() {
                        @Override
                        public void onNext(@NonNull NearbyDevice nearbyDevice) {
                            // The first device replaces the loading view with the list; later
                            // devices are only appended.
                            if (getAdapter(ShareDeviceActivity.this).getItemCount() <= 0) {
                                getStateLayoutManager(ShareDeviceActivity.this).showContent(false);
                            }
                            getAdapter(ShareDeviceActivity.this).getDataSet().addItem(nearbyDevice);
                        }

                        @Override
                        public void onComplete() {
                            if (getStopMenuItem(ShareDeviceActivity.this) != null) {
                                getStopMenuItem(ShareDeviceActivity.this).setVisible(false);
                            }
                            if (getAdapter(ShareDeviceActivity.this).getItemCount() <= 0) {
                                getStateLayoutManager(ShareDeviceActivity.this).showEmpty(false);
                            } else {
                                getStateLayoutManager(ShareDeviceActivity.this).showContent(false);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (getStopMenuItem(ShareDeviceActivity.this) != null) {
                                getStopMenuItem(ShareDeviceActivity.this).setVisible(false);
                            }
                            // A timeout is treated as the normal end of a search, so it shows the
                            // list or the empty view. Any other error shows the error layout.
                            if (e instanceof TimeoutException) {
                                if (getAdapter(ShareDeviceActivity.this).getItemCount() <= 0) {
                                    getStateLayoutManager(ShareDeviceActivity.this).showEmpty(false);
                                } else {
                                    getStateLayoutManager(ShareDeviceActivity.this).showContent(false);
                                }
                            } else {
                                getStateLayoutManager(ShareDeviceActivity.this).showError(false);
                            }
                        }
                    });

            // Services found before the loop starts polling wait in pendingServices, so none are
            // lost whichever side starts first.
            nsdManager.discoverServices("_file_explorer._tcp", NsdManager.PROTOCOL_DNS_SD, this);
        }
    }

    @Override
    public void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.explorer_near_device_title);
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        Router.getDefault().injectQueryData(this);
        setContentView(R.layout.activity_share_device);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected matches to stop the search.
        stopMenuItem = menu.add(1, 1, 0, R.string.app_explorer_action_stop);
        stopMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        Router.getDefault().unInjectQueryData(this);
        // The resolver loop ends at its next check of the flag, and stopServiceDiscovery
        // unregisters this listener.
        stopRequested = true;
        if (nsdManager != null) {
            nsdManager.stopServiceDiscovery(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDiscoveryStarted(String s) {
    }

    @Override
    public void onDiscoveryStopped(String s) {
        // Once discovery has stopped no new services can arrive, so the loop is told to finish and
        // the stream completes.
        stopRequested = true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 1) {
            // This only asks the loop to stop. The stream then completes, and onComplete hides
            // this item.
            stopRequested = true;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServiceFound(final NsdServiceInfo service) {
        // A service was found
        if (service.getServiceName().equals(Build.MODEL)) {
            // Its our own service name
            return;
        }

        try {
            // Put on an unbounded LinkedBlockingQueue does not block, so this callback returns at
            // once.
            pendingServices.put(service);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceLost(final NsdServiceInfo service) {
        // The adapter is changed only on the UI thread. Only the first device whose name equals
        // the lost service name is removed, and the break also stops the iteration right after the
        // removal.
        runOnUiThread(() -> {
            final DataSet<NearbyDevice> source = adapter.getDataSet();
            for (NearbyDevice documentField : source.getDataSet()) {
                if (Objects.equals(documentField.getName(), service.getServiceName())) {
                    source.remove(documentField);
                    break;
                }
            }
        });
    }

    @Override
    public void onStartDiscoveryFailed(String s, int i) {

    }

    @Override
    public void onStopDiscoveryFailed(String s, int i) {

    }

    /**
     * Static accessors that the anonymous observer uses to reach the activity's fields.
     */
    public static RecyclerAdapter getAdapter(ShareDeviceActivity activity) {
        return activity.adapter;
    }

    public static StateLayoutManager getStateLayoutManager(ShareDeviceActivity shareDeviceActivity) {
        return shareDeviceActivity.stateLayoutManager;
    }

    public static MenuItem getStopMenuItem(ShareDeviceActivity shareDeviceActivity) {
        return shareDeviceActivity.stopMenuItem;
    }
}
