package com.file.explorer.transfer;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import app.AppTestCase;
import app.transfer.TransferServer;
import app.prefs.PrefsProvider;

/**
 * Wi-Fi share. This phone receives (/wifi_share: the server announced on the network, the
 * live transfer list) and sends a file from the explorer to a device that discovery finds
 * (/share_devices, TransferService): here a device at this machine's address, which is this
 * phone's own receiving server.
 */
public class TransferTest extends AppTestCase {

    @Test
    public void sendsAFileToANearbyDeviceThatReceivesIt() throws Exception {
        grantAllFiles();
        wifiOn();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        write(new File(storage, "photo.jpg"), "jpeg bytes");
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        row(tab(home, 3).findViewById(R.id.recycler_view), com.file.explorer.manager.space.clean.R.id.cardName,
                "Wi-Fi Share").performClick();
        WifiShareActivity receiver = follow(home);
        // While another app holds the port, the server does not start; it starts once the port is free.
        try (ServerSocket otherApp = new ServerSocket(TransferServer.PORT)) {
            receiver.findViewById(R.id.actionStart).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            assertFalse(TransferServer.isRunning());
        }
        receiver.findViewById(R.id.actionStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        assertEquals("Running", ((TextView) receiver.findViewById(R.id.statusTex)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNsdManager network = shadowOf((NsdManager) receiver.getApplicationContext().getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo announced = new NsdServiceInfo();
        announced.setServiceName(Build.MODEL);
        announced.setServiceType("_file_explorer._tcp");
        assertEquals(TransferServer.PORT, network.getRegisteredServiceInfo(network.getRegistrationListener(announced)).getPort());

        // The explorer sends the file; discovery finds a device, which resolves to this machine.
        home.findViewById(com.file.explorer.manager.space.clean.R.id.internalCard).performClick();
        SimpleFragmentActivity explorer = follow(home);
        RecyclerView files = explorer.findViewById(R.id.recycler_view);
        await(() -> "photo.jpg".equals(texts(files, R.id.itemName)));
        row(files, R.id.itemName, "photo.jpg").findViewById(R.id.moreAction).performClick();
        clickPopupItem(explorer.getString(R.string.explorer_action_transfer));
        ActivityController<ShareDeviceActivity> sending = Robolectric.buildActivity(ShareDeviceActivity.class,
                shadowOf(explorer).getNextStartedActivity()).setup();
        ShareDeviceActivity sender = sending.get();
        NsdServiceInfo pixel = new NsdServiceInfo();
        pixel.setServiceName("Pixel");
        pixel.setServiceType("_file_explorer._tcp");
        network.getDiscoveryListeners("_file_explorer._tcp").get(0).onServiceFound(pixel);
        await(() -> network.getResolveListeners(pixel) != null);
        pixel.setHost(InetAddress.getLoopbackAddress());
        pixel.setPort(TransferServer.PORT);
        network.getResolveListeners(pixel).get(0).onServiceResolved(pixel);
        RecyclerView devices = sender.findViewById(R.id.recycler_view);
        await(() -> "Pixel".equals(texts(devices, android.R.id.title)));
        row(devices, android.R.id.title, "Pixel").performClick();
        assertTrue(sender.isFinishing());
        runServices();
        // The finished screen lets go of the files that the route held in memory for it.
        sending.destroy();
        assertNull(Router.getDefault().getMemoryData(sender.getIntent().getExtras(), "fields"));

        File received = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WifiShare/photo.jpg");
        RecyclerView transfers = receiver.findViewById(R.id.recycler_view);
        await(() -> texts(transfers, R.id.action).equals("Done Done"), () -> texts(transfers, R.id.action));
        assertEquals("jpeg bytes", new String(Files.readAllBytes(received.toPath())));

        receiver.findViewById(R.id.actionStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TransferServer.isRunning());
        assertNull(network.getRegistrationListener(announced));

        // The system destroys the service while it shares: the server stops with it.
        receiver.findViewById(R.id.actionStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        assertTrue(TransferServer.isRunning());
        receiver.stopService(new Intent(receiver, TransferService.class));
        runServices();
        assertFalse(TransferServer.isRunning());
    }
}
