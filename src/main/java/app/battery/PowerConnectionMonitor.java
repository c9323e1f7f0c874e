/*
 * Relays the system power-connected broadcast to one callback. register stores the listener and
 * registers the inner receiver with the context for that single action. The receiver calls the
 * listener when a matching intent arrives, and unregister detaches it. register must come first,
 * because Android rejects unregistering a receiver it never registered.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PowerConnectionMonitor {

    public String tag = PowerConnectionMonitor.class.getName();
    public Context context ;
    public PowerReceiver receiver ;
    /**
     * Replaced on each register call, so only the latest listener is notified.
     */
    public PowerListener listener;

    public PowerConnectionMonitor(Context context) {
        this.context = context;
        receiver = new PowerReceiver();
    }

    public void register(PowerListener l){
        listener = l;
        if(receiver != null){
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            context.registerReceiver(receiver , filter );
        }
    }

    public void unregister(){
        if(receiver != null){
            context.unregisterReceiver(receiver);
        }
    }



    public class PowerReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction() != null){
                String action = intent.getAction();
                // The literal equals the value of Intent.ACTION_POWER_CONNECTED, so it matches the
                // filter's action. A null listener skips the call.
                if("android.intent.action.ACTION_POWER_CONNECTED".equals(action) &&
                        listener != null){
                     listener.onPowerConnected();
                }
            }

        }
    }

    public interface PowerListener{
        void onPowerConnected();
    }
}
