/*
 * One shared BroadcastReceiver fans screen-off and screen-on broadcasts out to the registered
 * ScreenStateListeners. It also turns battery broadcasts into a percentage that is passed to
 * DeviceHelper.setMode. register creates the instance lazily and subscribes it, and unregister
 * unsubscribes it and drops it so the next register builds a fresh one. The listener list is
 * guarded by lock in add, remove and dispatch.
 */
package com.sdk.utils.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import ads.common.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class ReceiverUtils extends BroadcastReceiver {

  public static ReceiverUtils instance;

  public static List<ScreenStateListener> listeners = new ArrayList<>();
  public static final Object lock = new Object();

  /**
   * Each call registers the shared instance again with the given context, even when it is already
   * registered.
   */
  public static void register(final Context context) {
    if (context == null) {
      return;
    }
    final IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    if (instance == null) {
      instance = new ReceiverUtils();
    }
    context.registerReceiver(instance, filter);
  }

  public static void unregister(final Context context) {
    if (context != null && instance != null) {
      context.unregisterReceiver(instance);
      instance = null;
    }
  }

  /**
   * Null is ignored and duplicates are allowed. A listener added twice is called twice per event,
   * and removeListener drops only its first occurrence.
   */
  public static void addListener(ScreenStateListener listener) {
    synchronized (lock) {
      if (listener != null) {
        listeners.add(listener);
      }
    }
  }

  public static void removeListener(ScreenStateListener listener) {
    synchronized (lock) {
      if (listener != null) {
        listeners.remove(listener);
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
      // Listeners run while the lock is held. synchronized is reentrant, so a callback may add or
      // remove listeners on the same thread, and the index loop re-reads size on every pass.
      synchronized (lock) {
        for (int i = 0; i < listeners.size(); i++) {
          ScreenStateListener listener = listeners.get(i);
          if (listener != null) {
            listener.onScreenOff();
          }
        }
      }
    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
      synchronized (lock) {
        for (int i = 0; i < listeners.size(); i++) {
          ScreenStateListener listener = listeners.get(i);
          if (listener != null) {
            listener.onScreenOn();
          }
        }
      }
    } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
      // Integer percentage, truncated. Example: level 45 and scale 50 give 90, and level 1 and
      // scale 3 give 33. A missing scale defaults to 100.
      int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
      int batteryPct = level * 100 / scale;
      DeviceHelper.setMode(batteryPct);
    }
  }

  public interface ScreenStateListener {
    void onScreenOn();
    void onScreenOff();
  }

}
