package app.home;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.module.SliceComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.MediaStoreStandIn;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.provider.FileExplorerProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The home tab shows the storage, the categories, the bookmarks (edit mode, delete with
 * confirmation) and the recent media.
 */
public class HomeTest extends AppTestCase {

    @Test
    public void homeTabShowsStorageCategoriesBookmarksAndRecentMedia() throws Exception {
        grantAllFiles();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        new File(storage, "Docs").mkdirs();
        write(new File(storage, "Old"), "o");
        MediaStoreStandIn.install().index(write(new File(storage, "DCIM/p.jpg"), "jpg"));
        SliceComponent.getDefault().getSlice(ExplorerService.class)
                .setSelectedDocuments(FileExplorerProvider.listChildren("primary:"));
        new File(storage, "Old").delete();

        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        RecyclerView bookmarks = home.findViewById(R.id.recycler_book_marks);
        RecyclerView recent = home.findViewById(R.id.recycler_view_recent_media);
        await(() -> recent.getAdapter().getItemCount() == 1 && bookmarks.getAdapter().getItemCount() == 3);
        assertTrue(((android.widget.TextView) home.findViewById(R.id.internal_data)).getText().toString().matches(".+/.+"));

        // A category opens its list, a recent file its viewer, a bookmarked folder the explorer.
        row(home.findViewById(R.id.categoryList), R.id.categoryName, "Music").performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(4, ((Category) category.getSerializableExtra("category")).category.type);
        row(recent, 0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", view.getType());
        row(bookmarks, R.id.bookmarkName, "Docs").performClick();
        assertEquals("primary:Docs", android.provider.DocumentsContract.getDocumentId(shadowOf(home).getNextStartedActivity().getData()));

        // A lost file's bookmark offers its deletion; a long press shows the delete buttons.
        row(bookmarks, R.id.bookmarkName, "Old").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> bookmarks.getAdapter().getItemCount() == 2);
        row(bookmarks, R.id.bookmarkName, "Docs").performLongClick();
        View delete = row(bookmarks, R.id.bookmarkName, "DCIM").findViewById(R.id.action_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        AlertDialog confirm = dialog();
        ((CheckBox) findCheckBox(confirm.getWindow().getDecorView())).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> bookmarks.getAdapter().getItemCount() == 1);
        // "Don't ask again": the next delete needs no confirmation.
        row(bookmarks, R.id.bookmarkName, "Docs").performLongClick();
        row(bookmarks, R.id.bookmarkName, "Docs").findViewById(R.id.action_delete).performClick();
        await(() -> bookmarks.getAdapter().getItemCount() == 0);
        assertEquals("[]", PrefsProvider.getStore("explorer").getString("bookmarks", null));
    }

    private static View findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findCheckBox(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
