package com.file.explorer.explorer;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.ExplorerTestKit;
import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.AppTestCase;
import app.explorer.fileops.PathUtil;
import app.Screens;
import app.prefs.PrefsProvider;

/**
 * The folder browser (/explorer) as the home tab's storage card opens it, its file
 * operations and archives.
 */
public class ExplorerTest extends AppTestCase {
    private SimpleFragmentActivity screen;
    private ExplorerFragment explorer;
    private RecyclerView list;

    @Before
    public void home() {
        grantAllFiles();
        PrefsProvider.getStore("app").put("start_page_visible", false);
    }

    private void openStorage() {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        dashBoard.findViewById(com.file.explorer.manager.space.clean.R.id.internalCard).performClick();
        screen = follow(dashBoard);
        explorer = (ExplorerFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        list = explorer.recyclerView;
        shown("");
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (DocumentField field : explorer.presenter.adapter.getDataSet().getDataSet()) {
            names.append(' ').append(field.name);
        }
        return names.toString().trim();
    }

    /** Waits until the list shows these names (any, for ""). */
    private void shown(String names) {
        await(() -> names.isEmpty() ? !names().isEmpty() : names.equals(names()), this::names);
    }

    private View row(String name) {
        List<DocumentField> items = explorer.presenter.adapter.getDataSet().getDataSet();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(name)) {
                return ExplorerTestKit.row(list, i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void browsesFoldersFromTheStorageCard() throws Exception {
        write(new File(storage, "Docs/a.txt"), "a");
        new File(storage, "Docs/Sub").mkdirs();
        write(new File(storage, "b.txt"), "b");
        write(new File(storage, ".hidden"), "h");
        openStorage();
        shown("Docs b.txt");

        row("Docs").performClick();
        shown("Sub a.txt");
        assertEquals("Internal storage Docs", texts(explorer.pathList, View.NO_ID));

        screen.getOnBackPressedDispatcher().onBackPressed();
        shown("Docs b.txt");
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());

        // A folder on a volume that is gone shows no trail; back still closes the screen.
        screen = start(intentFor(SimpleFragmentActivity.class)
                .putExtra(Router.EXTRA_FRAGMENT, ExplorerFragment.class.getName())
                .setData(DocumentsContract.buildDocumentUri(PathUtil.DEFAULT_AUTHORITY, "1234-ABCD:Docs")));
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private void itemMenu(String name, int action) {
        row(name).findViewById(R.id.moreAction).performClick();
        clickPopupItem(explorer.getString(action));
    }

    @Test
    public void fileOperationsFromTheMenus() throws Exception {
        write(new File(storage, "note.txt"), "note");
        new File(storage, "Docs").mkdirs();
        openStorage();

        shadowOf(screen).clickMenuItem(R.id.action_new_folder);
        answer("New");
        shown("Docs New note.txt");
        itemMenu("note.txt", R.string.explorer_action_rename);
        answer("memo.txt");
        shown("Docs New memo.txt");
        assertEquals("note", new String(java.nio.file.Files.readAllBytes(new File(storage, "memo.txt").toPath())));

        itemMenu("memo.txt", R.string.explorer_action_copy);
        row("Docs").performClick();
        shown("");
        explorer.actionButton.performClick();
        await(() -> new File(storage, "Docs/memo.txt").exists());

        screen.getOnBackPressedDispatcher().onBackPressed();
        shown("Docs New memo.txt");
        itemMenu("memo.txt", R.string.explorer_action_delete);
        shown("Docs New");
        assertFalse(new File(storage, "memo.txt").exists());

        itemMenu("Docs", R.string.explorer_action_info);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("#propertyValue \"Folder\""));
        itemMenu("Docs", R.string.explorer_action_bookmark);
        assertTrue(PrefsProvider.getStore("explorer").getString("bookmarks", "").contains("primary:Docs"));
        itemMenu("New", R.string.explorer_action_share);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.file.explorer.manager.space.clean.fileprovider/external/New",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        itemMenu("New", R.string.explorer_action_transfer);
        assertEquals(com.file.explorer.transfer.ShareDeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A long press selects; the action mode acts on the selection.
        row("Docs").performLongClick();
        row("New").performClick();
        assertEquals("2/2 selected", explorer.presenter.actionMode.getTitle().toString());
        explorer.presenter.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        await(() -> storage.list().length == 0);
    }

    private void pickFromSheet(String item) {
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ExplorerTestKit.row(sheet.findViewById(R.id.recycler_view), View.NO_ID, item).performClick();
    }

    @Test
    public void layoutAndSortOrderAreKept() throws Exception {
        write(new File(storage, "b.txt"), "bb");
        write(new File(storage, "a.png"), "a");
        write(new File(storage, "c.zip"), "ccc");
        new File(storage, "b.txt").setLastModified(3_000_000L);
        new File(storage, "a.png").setLastModified(2_000_000L);
        new File(storage, "c.zip").setLastModified(1_000_000L);
        openStorage();
        shown("a.png b.txt c.zip");

        shadowOf(screen).clickMenuItem(R.id.action_layout);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        pickFromSheet("Size");
        shown("c.zip b.txt a.png");
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        pickFromSheet("Date");
        shown("b.txt a.png c.zip");
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        pickFromSheet("Type");
        shown("c.zip a.png b.txt");

        // The next visit shows the grid and the last order again.
        screen.finish();
        openStorage();
        shown("c.zip a.png b.txt");
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }

    /** Pastes into the folder shown, answering the conflict dialog with this choice. */
    private void pasteInto(String folder, int choice, String shownAfter) {
        row(folder).performClick();
        shown("");
        explorer.actionButton.performClick();
        androidx.appcompat.app.AlertDialog conflict = awaitDialog();
        ((android.widget.RadioButton) conflict.findViewById(choice)).setChecked(true);
        if (choice == R.id.operation_rename) {
            ((android.widget.EditText) conflict.findViewById(R.id.new_folder_name)).setText("A2");
        }
        conflict.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> explorer.bottomSheet.getState() != com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        screen.getOnBackPressedDispatcher().onBackPressed();
        shown(shownAfter);
    }

    @Test
    public void pasteAsksWhatToDoWithAFolderOfTheSameName() throws Exception {
        write(new File(storage, "A/x.txt"), "new");
        write(new File(storage, "Dest/A/x.txt"), "old");
        write(new File(storage, "Dest/A/y.txt"), "y");
        openStorage();

        itemMenu("A", R.string.explorer_action_copy);
        pasteInto("Dest", R.id.operation_rename, "A Dest");
        assertEquals("new", new String(java.nio.file.Files.readAllBytes(new File(storage, "Dest/A2/x.txt").toPath())));

        itemMenu("A", R.string.explorer_action_copy);
        pasteInto("Dest", R.id.operation_skip, "A Dest");
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(storage, "Dest/A/x.txt").toPath())));

        itemMenu("A", R.string.explorer_action_copy);
        pasteInto("Dest", R.id.operation_merge, "A Dest");
        assertEquals("new", new String(java.nio.file.Files.readAllBytes(new File(storage, "Dest/A/x.txt").toPath())));
        assertTrue(new File(storage, "Dest/A/y.txt").exists());

        itemMenu("A", R.string.explorer_action_cut);
        pasteInto("Dest", R.id.operation_overwrite, "Dest");
        assertFalse(new File(storage, "Dest/A/y.txt").exists());
        assertTrue(new File(storage, "Dest/A/x.txt").exists());
        assertFalse(new File(storage, "A").exists());

        // A folder cut and pasted over itself keeps its files.
        row("Dest").performClick();
        shown("A A2");
        itemMenu("A", R.string.explorer_action_cut);
        screen.getOnBackPressedDispatcher().onBackPressed();
        shown("Dest");
        pasteInto("Dest", R.id.operation_overwrite, "Dest");
        assertTrue(new File(storage, "Dest/A/x.txt").exists());
    }

    @Test
    public void compressesBrowsesAndExtractsArchives() throws Exception {
        write(new File(storage, "Docs/a.txt"), "a");
        write(new File(storage, "Docs/b.txt"), "b");
        openStorage();
        itemMenu("Docs", R.string.app_explorer_action_compress);
        explorer.actionButton.performClick();
        shown("Docs Docs.zip");

        row("Docs.zip").performClick();
        shown("Docs");
        row("Docs").performClick();
        shown("a.txt b.txt");
        assertEquals("Internal storage Docs.zip Docs", texts(explorer.pathList, View.NO_ID));
        itemMenu("b.txt", R.string.explorer_action_copy);
        screen.getOnBackPressedDispatcher().onBackPressed();
        screen.getOnBackPressedDispatcher().onBackPressed();
        shown("Docs Docs.zip");
        explorer.actionButton.performClick();
        shown("Docs Docs.zip b.txt");

        // A password-protected archive asks for its password until the right one is given.
        net.lingala.zip4j.model.ZipParameters secret = new net.lingala.zip4j.model.ZipParameters();
        secret.setEncryptFiles(true);
        secret.setEncryptionMethod(net.lingala.zip4j.model.enums.EncryptionMethod.AES);
        new net.lingala.zip4j.ZipFile(new File(storage, "s.zip"), "pw".toCharArray())
                .addFile(write(new File(screen.getCacheDir(), "s.txt"), "s"), secret);
        explorer.refresh();
        shown("Docs Docs.zip b.txt s.zip");
        itemMenu("s.zip", R.string.app_explorer_action_uncompress);
        explorer.actionButton.performClick();
        awaitDialog();
        answer("wrong");
        awaitToast("Uncompress failed");
        itemMenu("s.zip", R.string.app_explorer_action_uncompress);
        explorer.actionButton.performClick();
        awaitDialog();
        answer("pw");
        awaitToast("Uncompressed");
        shown("Docs Docs.zip b.txt s.txt s.zip");
    }
}
