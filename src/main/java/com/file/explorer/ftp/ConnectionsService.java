/*
 * Runs an embedded Apache FtpServer for the connection that the base service loaded. startServer
 * builds a listener on the port from ServiceUtils and a connection config, then a single user
 * whose name, password, home directory and anonymous setting come from getConnection(). It then
 * starts the server and keeps it in the server field. stopServer stops that instance and clears
 * the field. Both are driven by the ServerHandler that createHandler builds on the base service's
 * handler thread.
 */
package com.file.explorer.ftp;

import android.os.Looper;

import androidx.arch.log.track.LogTracker;

import app.server.ServerHandler;
import app.server.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;

public class ConnectionsService extends NetworkServerService {
   public FtpServer server;

   @Override
   public ServerHandler createHandler(Looper looper, NetworkServerService transferService) {
      return new ServerHandler(looper, transferService);
   }

   @Override
   public Object getServer() {
      return this.server;
   }

   @Override
   public boolean startServer() {
      ListenerFactory user = new ListenerFactory();
      user.setPort(ServiceUtils.getServerPort());
      FtpServerFactory serverFactory = new FtpServerFactory();
      serverFactory.addListener("default", user.createListener());
      org.apache.ftpserver.ConnectionConfigFactory frameBuilder = new org.apache.ftpserver.ConnectionConfigFactory();
      frameBuilder.setAnonymousLoginEnabled(this.getConnection().isAnonymous());
      // A client gets at most 5 failed logins, and each failure is followed by a 2000 ms delay.
      frameBuilder.setMaxLoginFailures(5);
      frameBuilder.setLoginFailureDelay(2000);
      serverFactory.setConnectionConfig(frameBuilder.createConnectionConfig());
      org.apache.ftpserver.usermanager.impl.BaseUser user2 = new org.apache.ftpserver.usermanager.impl.BaseUser();
      user2.setName(this.getConnection().getUserName());
      user2.setPassword(this.getConnection().getPassword());
      user2.setHomeDirectory(this.getConnection().getPath());
      List<Authority> authorities = new ArrayList<>();
      authorities.add(new org.apache.ftpserver.usermanager.impl.WritePermission());
      // In Apache FtpServer a 0 in these permissions means no limit, so concurrent logins and
      // transfer rates are not restricted.
      authorities.add(new ConcurrentLoginPermission(0, 0));
      authorities.add(new org.apache.ftpserver.usermanager.impl.TransferRatePermission(0, 0));
      user2.setAuthorities(authorities);

      try {
         // A failed save is only logged, and the server is still created and started below.
         serverFactory.getUserManager().save(user2);
      } catch (FtpException e) {
         LogTracker.d(e.getMessage());
      }

      try {
         this.server = serverFactory.createServer();
         this.server.start();
      } catch (Exception e) {
         // Clearing the field makes getServer return null after a failed start, and
         // notifyStartFailed broadcasts ACTION_START_FAILED.
         this.server = null;
         this.notifyStartFailed(e);
         return false;
      }

      return true;
   }

   @Override
   public void stopServer() {
      this.server.stop();
      this.server = null;
   }
}
