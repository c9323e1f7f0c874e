package com.file.explorer.connection;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.LifecycleComponent;
import androidx.arch.support.rxjava.LifecyclePublisher;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.R;
import com.file.explorer.ftp.NetworkConnection;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import lib.main.app.store.ConnectionStore;
import app.connection.ConnectionCreatedListener;

import io.reactivex.Completable;

/**
 * One dialog for both creating and editing; connectionId 0 means create.
 */
public class CreateConnectionFragment extends DialogFragment implements LifecycleComponent {

    public static final String TAG = "create_connection";

    public TextInputEditText nameInput;
    public TextInputEditText hostInput;
    public TextInputEditText portInput;
    public TextInputEditText pathInput;

    public TextInputEditText userNameInput;
    public TextInputEditText passwordInput;
    public AppCompatSpinner schemeSpinner;
    public CheckBox anonymousCheckBox;
    public View usernameContainer;
    public View passwordContainer;

    /**
     * 0 when the dialog is opened with showCreate; set from the "connection_id" argument when
     * opened with showEdit.
     */
    public int connectionId;

    public final LifecyclePublisher publisher = new LifecyclePublisher();

    public static int connectionIdOf(CreateConnectionFragment fragment) {
        return fragment.connectionId;
    }

    /**
     * Overwrites the fields of the object from findById with the form values.
     */
    private NetworkConnection buildConnection() {
        NetworkConnection conn = NetworkConnection.findById(connectionId);
        conn.title = nameInput.getText().toString();
        conn.host = hostInput.getText().toString();
        String portStr = portInput.getText().toString();
        // An empty port field keeps the port already on the object.
        if (!TextUtils.isEmpty(portStr)) {
            // Throws NumberFormatException for text that is not a valid int, such as "abc" or
            // "99999999999".
            conn.port = Integer.parseInt(portStr);
        }

        conn.userName = userNameInput.getText().toString();
        conn.password = passwordInput.getText().toString();
        conn.homeDir = pathInput.getText().toString();
        // The spinner lists schemes in upper case, but they are stored in lower case; "FTP"
        // becomes "ftp".
        conn.scheme = schemeSpinner.getSelectedItem().toString().toLowerCase();
        conn.setAnonymous(anonymousCheckBox.isChecked());
        // Only new connections get the "client" type and a reconnect; edits keep their stored
        // type.
        if (connectionId == 0) { // new connection
            conn.type = "client";
            conn.reconnect();
        }
        return conn;
    }

    public static void showCreate(FragmentManager manager) {
        CreateConnectionFragment fragment = new CreateConnectionFragment();
        fragment.show(manager, TAG);
    }

    public static void showEdit(FragmentManager manager, int connId) {
        CreateConnectionFragment fragment = new CreateConnectionFragment();
        Bundle args = new Bundle();
        args.putInt("connection_id", connId);
        fragment.setArguments(args);
        fragment.show(manager, TAG);
    }

    /**
     * Rules: a title is required, the host must match Patterns.WEB_URL (a "server" connection may have none), the port must be nonzero,
     * and a connection that is not anonymous needs both a username and a password.
     */
    private boolean isValid(NetworkConnection conn) {
        if (TextUtils.isEmpty(conn.title)) {
            return false;
        }
        if (TextUtils.isEmpty(conn.host)) {
            if (!"server".equals(conn.getType())) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(conn.host) && !Patterns.WEB_URL.matcher(conn.host).matches()) {
            return false;
        }
        if (conn.port == 0) {
            return false;
        }
        if (!conn.anonymous) {
            if (TextUtils.isEmpty(conn.userName)) {
                return false;
            }
            if (TextUtils.isEmpty(conn.password)) {
                return false;
            }
        }
        return true;
    }

    public RxLifecycle rxLifecycle() {
        return RxLifecycle.bind(this);
    }

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
        return publisher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here so the publisher receives the lifecycle events that rxLifecycle binds to.
        getLifecycle().addObserver(publisher);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, which keeps create mode.
            connectionId = args.getInt("connection_id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context, R.style.ExplorerDialogTheme_Connection);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_create_connection, null, false);
        nameInput = dialogView.findViewById(R.id.name);
        hostInput = dialogView.findViewById(R.id.host);
        portInput = dialogView.findViewById(R.id.port);
        pathInput = dialogView.findViewById(R.id.path);
        View hostLayout = dialogView.findViewById(R.id.hostContainer);
        View pathLayout = dialogView.findViewById(R.id.pathContainer);

        userNameInput = dialogView.findViewById(R.id.username);
        usernameContainer = dialogView.findViewById(R.id.usernameContainer);
        passwordInput = dialogView.findViewById(R.id.password);
        passwordContainer = dialogView.findViewById(R.id.passwordContainer);

        schemeSpinner = dialogView.findViewById(R.id.scheme);
        anonymousCheckBox = dialogView.findViewById(R.id.anonymous);
        anonymousCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            usernameContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            passwordContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });

        if (connectionId != 0) {
            NetworkConnection conn = NetworkConnection.findById(connectionId);
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> adapter = ((ArrayAdapter<String>) schemeSpinner.getAdapter());
            // Stored schemes are lower case, so they are upper-cased to match the spinner entries.
            int position = adapter.getPosition(conn.getScheme().toUpperCase());
            schemeSpinner.setSelection(position);

            nameInput.setText(conn.getTitle());
            hostInput.setText(conn.getHost());
            portInput.setText(String.valueOf(conn.getPort()));
            pathInput.setText(conn.getPath());
            userNameInput.setText(conn.getUserName());
            passwordInput.setText(conn.getPassword());
            anonymousCheckBox.setChecked(conn.isAnonymous());

            // Server connections hide the scheme and host fields
            // and show the path field.
            if ("server".equals(conn.getType())) {
                schemeSpinner.setVisibility(View.GONE);
                hostLayout.setVisibility(View.GONE);
                pathLayout.setVisibility(View.VISIBLE);
            }
        }

        // building view
        String title = String.format("%1$s %2$s",
                Resource.getString(connectionId == 0 ? R.string.explorer_action_new : R.string.explorer_action_edit),
                Resource.getString(R.string.explorer_connection));
        builder.setTitle(title);
        builder.setView(dialogView);

        // positive button
        builder.setPositiveButton(Resource.getString(connectionId == 0 ? R.string.explorer_action_add : R.string.explorer_action_save), (dialog, which) -> {
            final NetworkConnection conn;
            try {
                conn = buildConnection();
            } catch (NumberFormatException ex) {
                Toast.makeText(getContext(), getString(R.string.host_error_text), Toast.LENGTH_SHORT).show();
                return;
            }
            if (conn.host.contains(":")) {
                // AlertDialog closes on any button press, so this message shows after the form is
                // already gone.
                Toast.makeText(getContext(), getString(R.string.host_error_text), Toast.LENGTH_SHORT).show();
                return;
            }
            if (isValid(conn)) {
                // A false result from ConnectionStore.save is turned into an exception, so the
                // listener receives it as an error instead of completion.
                Completable.create(e -> {
                    if (ConnectionStore.save(conn, connectionId)) {
                        e.onComplete();
                    } else {
                        throw new RuntimeException("Update failed");
                    }
                }).compose(rxLifecycle().withCompletable())
                        .compose(RxLifecycle.applySchedulerCompletable())
                        .subscribe(new ConnectionCreatedListener(this));
            } else {
                Toast.makeText(getContext(), getString(R.string.host_error_text), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
