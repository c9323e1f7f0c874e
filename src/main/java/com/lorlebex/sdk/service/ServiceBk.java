package com.lorlebex.sdk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.List;

import app.scan.client.ScanClient;
import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.PackageScanInfo;
import app.scan.cloud.model.Prefs;
import app.scan.cloud.model.Region;
import lorlebex.cloudscan.LorlebexConstants;

/**
 * The real-time scan (ScanConfig.setRealTimeScan): a foreground service that scans each app as it
 * is installed or updated and broadcasts the verdict as REAL_TIME_SCAN, with the package name and
 * its risk level under RealScanResult.
 */
public class ServiceBk extends Service {

    private static final int NOTIFICATION_ID = 0x1abc;
    private static final String CHANNEL_ID = "lorlebex_real_time_scan";

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data != null) {
                scanPackage(data.getSchemeSpecificPart());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Real-time scan",
                    NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("Real-time scan")
                .setOngoing(true)
                .build());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void scanPackage(final String packageName) {
        new Thread(() -> {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                Region region = Region.valueOf(Prefs.getString(this, LorlebexConstants.clientRegionKey, Region.INTL.name()));
                ScanClient client = new ScanClient.ScanConfig(this).setRegion(region).setRealTimeScan(true).build();
                List<PackageScanInfo> infos = client.buildInstalledPackageInfos(Collections.singletonList(packageInfo), false);
                List<AppInfo> results = client.scan(infos, false);
                if (results != null && !results.isEmpty()) {
                    Intent intent = new Intent(LorlebexConstants.realTimeScanAction)
                            .setPackage(getPackageName())
                            .putExtra("package_name", packageName)
                            .putExtra(LorlebexConstants.realTimeScanResultKey, results.get(0).getVirusType());
                    sendBroadcast(intent);
                }
            } catch (Exception e) {
                // gone again, or not scannable: nothing to report
            }
        }).start();
    }
}
