package com.file.explorer.provider;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.DocumentsProviderShadow;
import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;

import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The documents providers: local storage (roots, folders, archives, search, reading) and the
 * saved FTP servers, which the explorer browses.
 */
@Config(shadows = DocumentsProviderShadow.class)
public class ProviderTest extends AppTestCase {
    private static final String FILES = "com.file.explorer.manager.space.clean.files";

    @Before
    public void setUp() {
        grantAllFiles();
        PrefsProvider.getStore("app").put("start_page_visible", false);
    }

    private static String column(Uri uri, String name) {
        StringBuilder values = new StringBuilder();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.append(' ').append(cursor.getString(cursor.getColumnIndexOrThrow(name)));
            }
        }
        return values.toString().trim();
    }

    @Test
    public void localStorageThroughTheDocumentsProvider() throws Exception {
        write(new File(storage, "Docs/a.txt"), "hello");
        new net.lingala.zip4j.ZipFile(new File(storage, "z.zip")).addFile(write(new File(storage, "in.txt"), "in"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertEquals("primary download", column(DocumentsContract.buildRootsUri(FILES), "root_id"));
        assertEquals("Docs in.txt z.zip", sorted(column(DocumentsContract.buildChildDocumentsUri(FILES, "primary:"), "_display_name")));
        assertEquals("in.txt", column(DocumentsContract.buildChildDocumentsUri(FILES, "primary:z.zip"), "_display_name"));
        assertEquals("text/plain", column(DocumentsContract.buildDocumentUri(FILES, "primary:Docs/a.txt"), "mime_type"));
        assertEquals('h', resolver.openInputStream(DocumentsContract.buildDocumentUri(FILES, "primary:Docs/a.txt")).read());
    }

    private static String sorted(String words) {
        return String.join(" ", new java.util.TreeSet<>(java.util.Arrays.asList(words.split(" "))));
    }

    private SimpleFragmentActivity openConnections() {
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        row(tab(home, 3).findViewById(R.id.recycler_view), com.file.explorer.manager.space.clean.R.id.cardName,
                "Connections").performClick();
        return follow(home);
    }

    /** An FTP server on this machine, with a user whose home holds these files. */
    private FtpServer ftpServer(int port, File home) throws Exception {
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("me");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(java.util.Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    @Test
    public void browsesASavedFtpServer() throws Exception {
        File home = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pc");
        write(new File(home, "Music/a.mp3"), "a");
        write(new File(home, "readme.txt"), "r");
        int port = freePort();
        FtpServer server = ftpServer(port, home);

        SimpleFragmentActivity screen = openConnections();
        shadowOf(screen).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.name, "PC");
        fill(R.id.host, InetAddress.getLoopbackAddress().getHostAddress());
        fill(R.id.port, String.valueOf(port));
        fill(R.id.username, "me");
        fill(R.id.password, "secret");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);

        row(list, android.R.id.title, "PC").performClick();
        SimpleFragmentActivity browser = follow(screen);
        RecyclerView files = browser.findViewById(R.id.recycler_view);
        await(() -> "Music readme.txt".equals(texts(files, R.id.itemName)), () -> texts(files, R.id.itemName));
        // A viewer reads an opened file through the connections provider.
        row(files, R.id.itemName, "readme.txt").performClick();
        Intent view = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        java.io.InputStream content = browser.getContentResolver().openInputStream(view.getData());
        // (Robolectric's pipe is a file: read once the provider's pipe thread has written it.)
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("StreamUtils-pipe")));
        assertEquals('r', content.read());
        // A deleted entry goes from the server.
        row(files, R.id.itemName, "readme.txt").findViewById(R.id.moreAction).performClick();
        clickPopupItem(browser.getString(R.string.explorer_action_delete));
        await(() -> !new File(home, "readme.txt").exists());
        await(() -> "Music".equals(texts(files, R.id.itemName)), () -> texts(files, R.id.itemName));
        row(files, R.id.itemName, "Music").performClick();
        await(() -> "a.mp3".equals(texts(files, R.id.itemName)), () -> texts(files, R.id.itemName));
        // A folder made in a folder of the server goes into that folder.
        Uri music = DocumentsContract.buildDocumentUri(view.getData().getAuthority(),
                DocumentsContract.getDocumentId(view.getData()).replace("readme.txt", "Music"));
        DocumentsContract.createDocument(browser.getContentResolver(), music, DocumentsContract.Document.MIME_TYPE_DIR, "New");
        assertTrue(new File(home, "Music/New").isDirectory());
        server.stop();
    }
}
