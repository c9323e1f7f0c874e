package app.transfer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.file.explorer.transfer.ShareDeviceActivity;

import io.reactivex.ObservableEmitter;

/**
 * Hands a resolved service to the device list as a NearbyDevice, then wakes the resolver loop
 * that waits on the notifier; a failed resolve only wakes it.
 */
public class NsdResolveListener implements NsdManager.ResolveListener {
    public final ShareDeviceActivity activity;
    public final Object notifier;
    public final ObservableEmitter<NearbyDevice> emitter;

    public NsdResolveListener(ShareDeviceActivity activity, Object notifier, ObservableEmitter<NearbyDevice> emitter) {
        this.activity = activity;
        this.notifier = notifier;
        this.emitter = emitter;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        wake();
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        if (!emitter.isDisposed()) {
            emitter.onNext(new NearbyDevice(serviceInfo.getServiceName(), serviceInfo.getHost(), serviceInfo.getPort()));
        }
        wake();
    }

    private void wake() {
        synchronized (notifier) {
            notifier.notifyAll();
        }
    }
}
