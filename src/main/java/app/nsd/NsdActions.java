package app.nsd;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.util.SparseArray;

import app.transfer.TransferServer;

/**
 * Announces the Wi-Fi share on the local network (service type "_file_explorer._tcp", named after
 * the device) and withdraws it; each announcement is kept under its request code.
 */
public final class NsdActions {
    public static final String SERVICE_TYPE = "_file_explorer._tcp";

    private static final SparseArray<NsdManager.RegistrationListener> registrations = new SparseArray<>();

    private NsdActions() {
    }

    public static synchronized void start(Context context, Intent intent, int requestCode) {
        NsdManager manager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        if (manager == null || registrations.get(requestCode) != null) {
            return;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(Build.MODEL);
        info.setServiceType(SERVICE_TYPE);
        info.setPort(intent.getIntExtra("EXTRA_PORT", TransferServer.PORT));
        NsdManager.RegistrationListener listener = new NsdManager.RegistrationListener() {
            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                forget(this);
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            }

            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            }
        };
        registrations.put(requestCode, listener);
        manager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
    }

    public static synchronized void stop(Context context, int requestCode) {
        NsdManager.RegistrationListener listener = registrations.get(requestCode);
        registrations.remove(requestCode);
        NsdManager manager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        if (manager != null && listener != null) {
            manager.unregisterService(listener);
        }
    }

    private static synchronized void forget(NsdManager.RegistrationListener listener) {
        int index = registrations.indexOfValue(listener);
        if (index >= 0) {
            registrations.removeAt(index);
        }
    }
}
