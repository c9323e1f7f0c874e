package com.file.explorer.search;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.file.explorer.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.widget.search.FloatingSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The dashboard's search page finds files by name, keeps its history as suggestions and opens
 * a result.
 */
public class SearchTest extends AppTestCase {

    @Test
    public void searchFindsFilesKeepsHistoryAndOpensAResult() throws Exception {
        grantAllFiles();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        write(new File(storage, "Docs/Report.pdf"), "r");
        write(new File(storage, "reports.txt"), "r");
        write(new File(storage, "other.txt"), "o");
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        ((ViewPager) home.findViewById(com.file.explorer.manager.space.clean.R.id.viewPager)).setCurrentItem(4, false);
        FloatingSearchView search = home.findViewById(R.id.floating_search_view);
        RecyclerView results = (RecyclerView) ((ViewGroup) search.getParent()).findViewById(R.id.recycler_view);
        EditText query = (EditText) ((ViewGroup) ((ViewGroup) search.getChildAt(0)).getChildAt(0)).getChildAt(0);

        query.setText("rep");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("Report.pdf", "reports.txt")),
                new java.util.TreeSet<>(java.util.Arrays.asList(texts(results, R.id.itemName).split(" "))));
        assertEquals("[\"rep\"]", PrefsProvider.getStore("explorer").getString("search_history", null));

        query.setText("other");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "other.txt".equals(texts(results, R.id.itemName)));

        // The history comes back as suggestions, newest first; picking one searches again.
        query.setText("");
        query.requestFocus();
        ViewGroup suggestions = (ViewGroup) ((ViewGroup) search.getChildAt(0)).getChildAt(1);
        assertEquals("other rep", texts(suggestions, android.view.View.NO_ID));
        suggestions.getChildAt(1).performClick();
        await(() -> results.getAdapter().getItemCount() == 2);

        row(results, R.id.itemName, "reports.txt").performClick();
        Intent view = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", view.getType());
    }
}
