/*
 * Base Android service for a local network server. onCreate starts a background handler thread and
 * asks the subclass for its ServerHandler. Each start command loads the default connection and
 * posts a start message, and onDestroy posts a stop message. Subclasses supply startServer,
 * stopServer and getServer, and report a failed start through notifyStartFailed.
 */
package com.file.explorer.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import app.server.ServerHandler;
import app.transfer.TransferHelper;

public abstract class NetworkServerService extends Service {
   public static final int CMD_START = 1;
   public static final int CMD_STOP = 2;
   public ServerHandler handler;
   public NetworkConnection connection;

   public abstract ServerHandler createHandler(Looper looper, NetworkServerService service);

   public abstract Object getServer();

   @Override
   @Nullable
   public IBinder onBind(Intent intent) {
      return null;
   }

   // Server start and stop run on a background handler thread
   @Override
   public void onCreate() {
      super.onCreate();
      // Priority 10 is Android's background thread priority, which keeps server work off the main
      // thread.
      HandlerThread thread = new HandlerThread("ServiceStartArguments", 10);
      thread.start();
      this.handler = this.createHandler(thread.getLooper(), this);
   }

   @Override
   public void onDestroy() {
      Message msg = this.handler.obtainMessage();
      // arg1 2 is the value of CMD_STOP, handled later on the handler thread.
      msg.arg1 = 2;
      this.handler.sendMessage(msg);
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (intent == null) {
         // The system passes a null intent when it restarts the service itself. Nothing is posted,
         // and 3 is START_REDELIVER_INTENT.
         return 3;
      } else {
         // The connection is loaded before the message is posted, so getConnection is set when
         // startServer reads it. arg1 1 is CMD_START, and returning 1 is START_STICKY.
         this.connection = NetworkConnection.getDefault();
         Message msg = this.handler.obtainMessage();
         msg.arg1 = 1;
         this.handler.sendMessage(msg);
         return 1;
      }
   }

   public abstract boolean startServer();

   public abstract void stopServer();

   public void notifyStartFailed(Exception e) {
      Intent intent = new Intent();
      intent.setAction(TransferHelper.ACTION_START_FAILED);
      this.sendBroadcast(intent);
   }

   public NetworkConnection getConnection() {
      return this.connection;
   }
}
