package com.file.explorer.connection;

import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.app.components.Resource;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.ftp.NetworkConnection;
import com.file.explorer.provider.ConnectionProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.data.FileInfo;
import app.recycler.ui.LogSingleObserver;
import app.stats.Analytics;
import lib.main.app.store.ConnectionStore;
import app.explorer.fileops.PathUtil;
import app.connection.ConnectionMenuListener;
import app.common.types.IntBox;

import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that show a list of existed connections;
 */
@Link("/connections")
@Forward(SimpleFragmentActivity.class)
public final class ConnectionsFragment extends BasicRxFragment {

    /**
     * Assigned in onCreateContentView; the adapter setup in onActivityCreated attaches to it, so
     * the view must be created first.
     */
    public RecyclerView recyclerView;
    public RecyclerAdapter<NetworkConnection> adapter;

    // Static accessors for classes outside this fragment.
    public static RecyclerAdapter<NetworkConnection> adapterOf(ConnectionsFragment fragment) {
        return fragment.adapter;
    }

    public static AppCompatActivity activityOf(ConnectionsFragment fragment) {
        return fragment.activity;
    }

    public static void confirmDelete(ConnectionsFragment fragment, int id) {
        fragment.showDeleteConfirm(id);
    }

    /**
     * The prompt cannot be dismissed by back or an outside tap, only by its two buttons.
     */
    private void showDeleteConfirm(final int id) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity, R.style.ExplorerDialogTheme_Connection);
        builder.setMessage(Resource.getString(R.string.explorer_delete_connection_confirm))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // OK deletes the connection; the change event then reloads this list and the
                    // provider's roots.
                    if (ConnectionStore.delete(id)) {
                        EventBus.getDefault().post(new IntBox(id));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Pass true only for the first load; later refreshes keep the current list on screen instead
     * of swapping in the loading state.
     */
    private void loadConnections(boolean loading) {
        if (loading) {
            showLoading();
        }

        // ConnectionStore.getAll() runs once per subscription, and anything it throws arrives in
        // onError.
        Single.<List<NetworkConnection>>create(emitter -> emitter.onSuccess(ConnectionStore.getAll()))
                .compose(bindLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new LogSingleObserver<List<NetworkConnection>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<NetworkConnection> objects) {
                        // The data is submitted before choosing a state, so the adapter is cleared
                        // even when the empty state is shown.
                        adapter.submitData(objects);
                        if (objects.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The message can be null for exceptions built without one.
                        showError(e.getMessage());
                    }
                });
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The view is built in code, so it needs an id for the framework to save and restore its
        // state.
        recyclerView.setId(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = SingleType.type()
                .layout(R.layout.explorer_item_connection)
                .injector(new TargetInjector<NetworkConnection>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<NetworkConnection> adapter,
                                                    NetworkConnection item,
                                                    @NonNull ViewTypeHolder holder,
                                                    List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(android.R.id.title, item.getTitle());
                        finder.label(android.R.id.summary, item.getDisplayPath());

                        // Only "server" entries get the transfer icon; every other type uses the
                        // connection icon.
                        if ("server".equals(item.type)) {
                            finder.image(android.R.id.icon, R.mipmap.ic_connection_transform);
                        } else {
                            finder.image(android.R.id.icon, R.mipmap.ic_connection_cons);
                        }
                    }
                })
                .performer((adapter, holder, payloads) ->
                        holder.getFinder().click(android.R.id.button1, new ConnectionMenuListener(this, holder)))
                .adapt()
                .setItemClickListener((adapt, holder, position) -> {
                    // Reads from the field adapter, not the lambda's adapt argument.
                    NetworkConnection connection = adapter.getItem(position);
                    if ("server".equals(connection.getType())) {
                        // open transmission fragment
                        Router.link("/transfer_pc").go(context);
                    } else {
                        FileInfo rootEntry = ConnectionProvider.getRootEntry(connection);
                        // A connection without a root entry ignores the tap.
                        if (rootEntry == null) {
                            return;
                        }
                        String rootDocId = rootEntry.documentId;
                        Uri rootUri = DocumentsContract.buildChildDocumentsUri(PathUtil.AUTHORITY, rootDocId);
                        Router.link("/explorer").withData(rootUri).go(this);
                    }

                }).attachTo(recyclerView);

        loadConnections(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true);
        ActionBar actionBar = activity.getSupportActionBar();
        // The host activity may have no support action bar.
        if (actionBar != null) {
            actionBar.setElevation(UnitUtils.dp2px(6.0F));
        }

        Analytics.logEvent(context, "connection_type_pv", "type", "connections");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.connection_menu, menu);
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onViewCreated; EventBus rejects registering the same
        // subscriber twice, so every new view needs this first.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            CreateConnectionFragment.showCreate(getParentFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view rather than per fragment so events stop while the view is gone.
        EventBus.getDefault().register(this);
        LinearDecoration dividerLine = new LinearDecoration.Builder(1)
                .color(Resource.getColor(R.color.divider))
                .size(1)
                .build();
        recyclerView.addItemDecoration(dividerLine);
    }

    @Subscribe
    public void onConnectionsChanged(IntBox event) {
        loadConnections(false);
    }
}
