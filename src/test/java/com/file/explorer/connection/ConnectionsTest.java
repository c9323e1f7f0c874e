package com.file.explorer.connection;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;



import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The saved connections (/connections): list, create, edit, delete.
 */
public class ConnectionsTest extends AppTestCase {
    private SimpleFragmentActivity screen;
    private RecyclerView list;

    @Before
    public void openConnections() {
        grantAllFiles();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        row(tab(home, 3).findViewById(R.id.recycler_view), com.file.explorer.manager.space.clean.R.id.cardName,
                "Connections").performClick();
        screen = follow(home);
        list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
    }

    private void menu(String title, int action) {
        row(list, android.R.id.title, title).findViewById(android.R.id.button1).performClick();
        clickPopupItem(screen.getString(action));
    }

    @Test
    public void createsEditsAndDeletesConnections() {
        assertEquals("Transfer to PC", texts(list, android.R.id.title));

        // A port too large for a number is refused with the host error.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.host, "nas.example.org");
        fill(R.id.port, "99999999999");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.host_error_text), ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.name, "NAS");
        fill(R.id.host, "nas.example.org");
        fill(R.id.port, "21");
        fill(R.id.username, "me");
        fill(R.id.password, "secret");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Transfer to PC NAS".equals(texts(list, android.R.id.title)));
        assertEquals("ftp://nas.example.org:21", texts(row(list, android.R.id.title, "NAS"), android.R.id.summary));

        menu("NAS", R.string.explorer_action_edit);
        assertEquals("nas.example.org", ((EditText) dialog().findViewById(R.id.host)).getText().toString());
        fill(R.id.name, "Home NAS");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Transfer to PC Home NAS".equals(texts(list, android.R.id.title)));

        // The app's own server stays; another connection goes after a confirmation.
        menu("Transfer to PC", R.string.explorer_action_delete);
        assertEquals("This connection cannot be deleted", ShadowToast.getTextOfLatestToast());
        menu("Home NAS", R.string.explorer_action_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Transfer to PC".equals(texts(list, android.R.id.title)));
    }
}
