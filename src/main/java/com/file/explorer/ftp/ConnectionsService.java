package com.file.explorer.ftp;

import android.os.Looper;

import androidx.arch.log.track.LogTracker;

import app.server.ServerHandler;
import app.server.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import p.a.b.f_2;
import p.a.b.h_2;
import p.a.b.m.c_2;
import p.a.b.m.n_2;
import p.a.b.q.b;
import p.a.b.u.k.g_2;

/**
 * Each start reads its user, password, path and anonymous flag from the connection loaded in
 * onStartCommand, so edits only apply after a restart.
 */
public class ConnectionsService extends NetworkServerService {
   public f_2 server;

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
      b user = new b();
      user.p(ServiceUtils.getServerPort());
      h_2 serverFactory = new h_2();
      serverFactory.a("default", user.a());
      p.a.b.b frameBuilder = new p.a.b.b();
      frameBuilder.h(this.getConnection().isAnonymous());
      frameBuilder.k(5);
      frameBuilder.i(2000);
      serverFactory.l(frameBuilder.a());
      p.a.b.u.k.b user2 = new p.a.b.u.k.b();
      user2.l(this.getConnection().getUserName());
      user2.m(this.getConnection().getPassword());
      user2.j(this.getConnection().getPath());
      List<c_2> authorities = new ArrayList<>();
      authorities.add(new p.a.b.u.k.j_2());
      authorities.add(new g_2(0, 0));
      authorities.add(new p.a.b.u.k.c_2(10, 10));
      user2.h(authorities);

      // A failure here is only logged; the server is still built and started.
      try {
         serverFactory.j().e(user2);
      } catch (n_2 e) {
         LogTracker.d(e.getMessage());
      }

      // On any failure the field is reset to null and ACTION_START_FAILED is broadcast before
      // returning false.
      try {
         this.server = serverFactory.b();
         this.server.start();
      } catch (Exception e) {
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
