package com.file.explorer.explorer;

import static com.file.explorer.ExplorerTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.ExplorerTestKit;
import com.file.explorer.MediaStoreStandIn;
import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The categories (/file_store) as the home tab's cards open them.
 */
public class CategoryTest extends AppTestCase {
    private DashBoard home;
    private MediaStoreStandIn media;

    @Before
    public void setUp() {
        grantAllFiles();
        PrefsProvider.getStore("app").put("start_page_visible", false);
        media = MediaStoreStandIn.install();
    }

    private static String names(CategoryFragment category) {
        StringBuilder names = new StringBuilder();
        for (DocumentField field : category.presenter.adapter.getDataSet().getDataSet()) {
            names.append(' ').append(field.name);
        }
        return names.toString().trim();
    }

    private static CategoryFragment shows(SimpleFragmentActivity screen, String names) {
        CategoryFragment category = (CategoryFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        await(() -> names.equals(names(category)), () -> names(category));
        return category;
    }

    private static View row(CategoryFragment category, String name) {
        List<DocumentField> items = category.presenter.adapter.getDataSet().getDataSet();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(name)) {
                return ExplorerTestKit.row(category.recyclerView, i);
            }
        }
        throw new AssertionError(name);
    }

    private SimpleFragmentActivity card(String title) {
        if (home == null) {
            home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        }
        ExplorerTestKit.row(home.findViewById(com.file.explorer.manager.space.clean.R.id.categoryList),
                com.file.explorer.manager.space.clean.R.id.categoryName, title).performClick();
        return follow(home);
    }

    /** Opens a folder-like entry (bucket, album) of a category: its own list. */
    private void drill(String card, String folder, String files) {
        SimpleFragmentActivity screen = card(card);
        row(shows(screen, folder), folder).performClick();
        shows(follow(screen), files);
    }

    @Test
    public void categoriesListTheirFiles() throws Exception {
        File zip = new File(storage, "z.zip");
        new net.lingala.zip4j.ZipFile(zip).addFile(write(new File(storage, "Notes/in.txt"), "in"));
        media.index(write(new File(storage, "DCIM/p1.jpg"), "1"), write(new File(storage, "DCIM/p2.png"), "22"),
                write(new File(storage, "Movies/v.mp4"), "v"), write(new File(storage, "Songs/s.mp3"), "s"),
                zip, write(new File(storage, "a.apk"), "a"));
        write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "d.txt"), "d");
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.name = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);

        drill("Images", "DCIM", "p1.jpg p2.png");
        drill("Videos", "Movies", "v.mp4");
        drill("Music", "Songs", "s");
        shows(card("Downloads"), "d.txt");
        // an archive opens in place, its entries under the archive's crumb
        SimpleFragmentActivity archives = card("Archives");
        row(shows(archives, "z"), "z").performClick();
        shows(archives, "in.txt");

        SimpleFragmentActivity apps = card("Apps");
        CategoryFragment installed = shows(apps, "File Master Notes");
        row(installed, "Notes").findViewById(R.id.moreAction).performClick();
        clickPopupItem(installed.getString(R.string.explorer_action_uninstall));
        Intent uninstall = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        shadowOf(apps).clickMenuItem(R.id.action_other_list);
        shows(follow(apps), "a");
    }
}
