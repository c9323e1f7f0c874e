/*
 * Opens an activity that closes itself once the device is unlocked. onCreate registers a receiver
 * for ACTION_USER_PRESENT. When that broadcast arrives, the receiver unregisters itself and
 * finishes the activity, and onDestroy unregisters it if that has not already happened. The null
 * checks on receiver keep registration and unregistration to at most once each per instance.
 */
package com.sdk.utils.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class PicksTransparentActivity extends Activity {

  public UserPresentReceiver receiver = null;

  /**
   * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, PicksTransparentActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerUserPresentReceiver(this);
  }

  @Override
  protected void onDestroy() {
    unregisterUserPresentReceiver(this);
    super.onDestroy();
  }

  private void registerUserPresentReceiver(Context context) {
    if (receiver == null) {
      receiver = new UserPresentReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_USER_PRESENT);
      context.registerReceiver(receiver, filter);
    }
  }

  private void unregisterUserPresentReceiver(Context context) {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent paramIntent) {
      if (Intent.ACTION_USER_PRESENT.equals(paramIntent.getAction())) {
        try {
          // Nulling the field here stops onDestroy from unregistering a second time. Any exception
          // from unregistering or finishing is swallowed.
          unregisterUserPresentReceiver(context);
          finish();
        } catch (Exception ex) {

        }
      }
    }
  }

}
