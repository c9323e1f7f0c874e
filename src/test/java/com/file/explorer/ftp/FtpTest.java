package com.file.explorer.ftp;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;


import com.file.explorer.R;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The app's FTP server (/transfer_pc): its settings, start (a client logs in with the shown
 * credentials and lists the storage) and stop.
 */
public class FtpTest extends AppTestCase {

    private static String text(FtpActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startsTheFtpServerAPcLogsInto() throws Exception {
        grantAllFiles();
        wifiOn();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        write(new File(storage, "song.mp3"), "la".repeat(8192));
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        row(tab(home, 3).findViewById(R.id.recycler_view), com.file.explorer.manager.space.clean.R.id.cardName, "Transfer to PC").performClick();
        FtpActivity screen = follow(home);
        assertEquals("Stopped", text(screen, R.id.webServerStatus));
        assertEquals(storage.getAbsolutePath(), text(screen, R.id.webPath));

        // The port is a setting of the server's connection.
        int port = freePort();
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fill(R.id.port, String.valueOf(port));
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> NetworkConnection.getDefault().getPort() == port);

        screen.findViewById(R.id.actionStart).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runServices();
        await(() -> "Running".equals(text(screen, R.id.webServerStatus)));
        FTPClient pc = new FTPClient();
        pc.connect("localhost", port);
        assertTrue(pc.login(text(screen, R.id.webUser), text(screen, R.id.webPwd)));
        FTPFile[] files = pc.listFiles();
        assertEquals("song.mp3", files[0].getName());
        // A file comes over at full speed.
        pc.setDataTimeout(java.time.Duration.ofSeconds(5));
        java.io.ByteArrayOutputStream song = new java.io.ByteArrayOutputStream();
        assertTrue(pc.retrieveFile("song.mp3", song));
        assertEquals(16384, song.size());
        pc.disconnect();

        screen.findViewById(R.id.actionStart).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runServices();
        await(() -> "Stopped".equals(text(screen, R.id.webServerStatus)));
    }
}
