/*
 * Screen that shows the default stored connection (title, home path, user, password and device IP)
 * with one start/stop button for the local FTP server. The screen never touches the server
 * directly. It sends package-scoped ACTION_START_CONNECTIONS or ACTION_STOP_CONNECTIONS broadcasts
 * and changes its status only when ACTION_STARTED, ACTION_STOPPED or ACTION_START_FAILED arrives.
 * Both receivers live from onResume to onPause, so changes made while paused are picked up by the
 * isServerRunning check at resume. EventBus registration spans onCreateActivity to onDestroy, so
 * edits to the shown connection reach onConnectionEvent.
 */
package com.file.explorer.ftp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.router.annotation.Link;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.connection.CreateConnectionFragment;
import com.file.explorer.foundation.base.BasicActivity;

import app.stats.Analytics;
import app.server.ServiceUtils;
import app.common.types.IntBox;
import app.transfer.TransferHelper;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Link("/transfer_pc")
public final class FtpActivity extends BasicActivity implements ActionBarContainer {
   /**
    * Id of the connection on screen, set in initComponentsData. It filters IntBox events and is
    * passed to the edit dialog.
    */
   public int connectionId;
   public TextView warningView;
   public TextView statusView;
   public TextView userView;
   public TextView pwdView;
   public TextView ipView;
   public TextView pathView;
   public TextView serverNameView;
   public Button actionButton;

   // Stops the server and shows a warning when the local network goes away
   public final BroadcastReceiver localNetworkReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (ServiceUtils.isNetworkConnected(context)) {
            FtpActivity.this.warningView.setText("");
            FtpActivity.this.warningView.setVisibility(View.GONE);
         } else {
            FtpActivity.this.requestStopServer();
            // updateStatus(false) hides the warning, so the warning text must be set after it, as
            // the next lines do.
            FtpActivity.this.updateStatus(false);
            FtpActivity.this.ipView.setText("");
            FtpActivity.this.warningView.setText(FtpActivity.this.getString(R.string.local_no_connection));
            FtpActivity.this.warningView.setVisibility(View.VISIBLE);
         }
      }
   };

   // Restarts a running server when the shown connection was edited
   @Subscribe
   public void onConnectionEvent(IntBox event) {
      // Events for other connection ids are ignored. Only a server that is already running gets a
      // stop request followed by a start request. A stopped server stays stopped and only the
      // labels change.
      if (event.value == this.connectionId) {
         this.showConnection(NetworkConnection.findById(this.connectionId));
         if (ServiceUtils.isServerRunning(this)) {
            this.requestStopServer();
            this.requestStartServer();
         }

      }
   }

   /**
    * Sets the IP, status text and button label for the running or stopped state. The stopped
    * branch also clears and hides the warning, so any caller that wants a warning shown must set
    * it afterwards.
    */
   private void updateStatus(boolean running) {
      if (running) {
         this.ipView.setText(ServiceUtils.getIpAddress(this));
         this.statusView.setText(this.getString(R.string.ftp_status_running));
         this.actionButton.setText(R.string.app_explorer_action_stop);
      } else {
         this.ipView.setText("");
         this.warningView.setText("");
         this.warningView.setVisibility(View.GONE);
         this.statusView.setText(this.getString(R.string.ftp_status_not_running));
         this.actionButton.setText(R.string.explorer_action_start);
      }

   }

   private void showConnection(NetworkConnection connection) {
      // A null connection leaves the previous labels untouched.
      if (connection != null) {
         String title = connection.getTitle();
         this.serverNameView.setText(String.format("%s:", title));
         this.pathView.setText(connection.getPath());
         this.userView.setText(connection.getUserName());
         this.pwdView.setText(connection.getPassword());
      }
   }

   private void requestStartServer() {
      // setPackage limits the broadcast to this app's package. The outcome comes back later
      // through serviceStateReceiver.
      Intent service = new Intent(TransferHelper.ACTION_START_CONNECTIONS);
      service.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
      this.sendBroadcast(service);
   }

   /**
    * Sent by the button, by the network receiver when connectivity is lost, and as the first half
    * of a restart.
    */
   private void requestStopServer() {
      Intent service = new Intent(TransferHelper.ACTION_STOP_CONNECTIONS);
      service.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
      this.sendBroadcast(service);
   }

   @Override
   public void initComponents() {
      this.serverNameView = this.findViewById(R.id.webServerName);
      this.ipView = this.findViewById(R.id.webIp);
      this.statusView = this.findViewById(R.id.webServerStatus);
      this.pathView = this.findViewById(R.id.webPath);
      this.userView = this.findViewById(R.id.webUser);
      this.pwdView = this.findViewById(R.id.webPwd);
      this.actionButton = this.findViewById(R.id.actionStart);
      this.warningView = this.findViewById(R.id.warning);
      // The button only sends a request, and its label changes when the service broadcasts the new
      // state. Starting with no network shows a warning instead of a request, while stopping is
      // always sent.
      this.actionButton.setOnClickListener((v) -> {
         if (!ServiceUtils.isServerRunning(this)) {
            if (ServiceUtils.isNetworkConnected(this)) {
               this.requestStartServer();
            } else {
               this.warningView.setText(this.getString(R.string.local_no_connection));
               this.warningView.setVisibility(View.VISIBLE);
            }
         } else {
            this.requestStopServer();
         }

      });
   }

   @Override
   public void initComponentsData() {
      // getDefault returns an empty connection with id 0 and null fields when there is no default
      // row or the query fails.
      NetworkConnection connection = NetworkConnection.getDefault();
      this.connectionId = connection.id;
      this.showConnection(connection);
   }

   @Override
   public void initTitleBar() {
      ActionBar actionBar = this.getSupportActionBar();
      actionBar.setElevation(UnitUtils.dp2px(1F));
      actionBar.setTitle(R.string.app_connection_transform);
      actionBar.setDisplayHomeAsUpEnabled(true);
      // Logs a page-view event with type transfer_pc as part of the title bar setup.
      Analytics.logEvent(this, "connection_type_pv", "type", "transfer_pc");
   }

   @Override
   public void onCreateActivity(@Nullable Bundle savedInstanceState) {
      this.setContentView(R.layout.activity_ftp);
      EventBus.getDefault().register(this);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.explorer_tranfer_pc, menu);
      return true;
   }

   @Override
   public void onDestroy() {
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      if (item.getItemId() == R.id.action_edit) {
         // Opens the edit dialog for the connection currently shown.
         CreateConnectionFragment.showEdit(this.getSupportFragmentManager(), this.connectionId);
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {
      this.unregisterReceiver(this.localNetworkReceiver);
      this.unregisterReceiver(this.serviceStateReceiver);
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The status is read directly at resume because broadcasts sent while the receivers were
      // unregistered were missed.
      this.updateStatus(ServiceUtils.isServerRunning(this));
      IntentFilter filter = new IntentFilter();
      // Connectivity changes drive localNetworkReceiver, which stops the server and shows a
      // warning when the network is lost.
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      this.registerReceiver(this.localNetworkReceiver, filter);
      IntentFilter serviceFilter = new IntentFilter();
      serviceFilter.addAction(TransferHelper.ACTION_STARTED);
      serviceFilter.addAction(TransferHelper.ACTION_STOPPED);
      serviceFilter.addAction(TransferHelper.ACTION_START_FAILED);
      this.registerReceiver(this.serviceStateReceiver, serviceFilter);
   }

   // Follows the server state broadcast by the service
   public final BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // Objects.equals handles an intent with a null action, which then matches no branch.
         if (Objects.equals(action, TransferHelper.ACTION_STARTED)) {
            FtpActivity.this.updateStatus(true);
         } else if (Objects.equals(action, TransferHelper.ACTION_START_FAILED)) {
            // The failure warning is set after updateStatus(false), which would otherwise hide it.
            FtpActivity.this.updateStatus(false);
            FtpActivity.this.warningView.setText(R.string.explorer_warning_start_failed);
            FtpActivity.this.warningView.setVisibility(View.VISIBLE);
         } else if (Objects.equals(action, TransferHelper.ACTION_STOPPED)) {
            FtpActivity.this.updateStatus(false);
         }

      }
   };
}
