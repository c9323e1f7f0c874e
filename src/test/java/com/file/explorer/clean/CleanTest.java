package com.file.explorer.clean;

import static com.file.explorer.clean.Steps.row;
import static com.file.explorer.clean.Steps.until;
import static com.file.explorer.clean.Steps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;

import app.AppTestCase;
import app.files.core.state.CheckState;
import app.prefs.PrefsProvider;
import com.file.explorer.widget.CheckBox;

/**
 * Junk clean (/clean): scan of the shared storage, the tri-state list, the clean, the result page.
 */
@Config(qualifiers = "h1200dp")
public class CleanTest extends AppTestCase {
    private static final int RESULT = com.file.explorer.manager.space.clean.R.id.optimized_desc;

    private CleanGodActivity open() {
        return Robolectric.buildActivity(CleanGodActivity.class, Steps.open(Router.link("/clean")
                .with("from", "toolkit").with("to_result_type", "inapp"))).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scansSixSourcesAndCleansWhatStaysChecked() throws Exception {
        Steps.install("com.example.game", "Game");
        File cache = write(storage, "Android/data/com.example.game/cache/c.bin", 1000);
        File residual = write(storage, "Android/data/com.gone.app/files/x.dat", 2000);
        File oldApk = write(storage, "Download/old.apk", 3000);
        File newApk = write(storage, "Download/new.apk", 4000);
        File tmp = write(storage, "Download/a.tmp", 500);
        File log = write(storage, "logs/app.log", 600);
        File ad = write(storage, ".ads/banner.dat", 700);

        CleanGodActivity clean = open();
        View button = clean.findViewById(R.id.oneKeyButton);
        waitUntil(button::isEnabled);
        assertEquals("11.8", text(clean, R.id.sizeDisplay));
        RecyclerView list = clean.findViewById(R.id.expandListView);
        assertEquals(6, list.getAdapter().getItemCount());

        // Open the APK group, uncheck one APK: the group is half checked; uncheck the log group.
        row(list, "Obsolete APKs").performClick();
        idle(500);
        row(list, "new.apk").performClick();
        idle(500);
        CheckBox apks = row(list, "Obsolete APKs").findViewById(R.id.checkedBox);
        assertEquals(CheckState.INDETERMINATE, apks.getCheckedState());
        assertEquals("3KB", apks.getText().toString());
        row(list, "Log files").findViewById(R.id.checkedBox).performClick();
        idle(500);
        assertEquals("7.2", text(clean, R.id.sizeDisplay));

        button.performClick();
        until(() -> clean.findViewById(RESULT) != null);
        assertEquals("7.20 kB of junk cleaned", text(clean, RESULT));
        for (File gone : new File[]{cache, residual, oldApk, tmp, ad}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        assertTrue(newApk.exists() && log.exists());
        assertEquals(4600, PrefsProvider.getStore("clean").getLong("clean_cache_size", -1));
    }

    @Test
    public void nothingFoundOpensTheResultPageByItself() {
        CleanGodActivity clean = open();
        waitUntil(() -> clean.findViewById(R.id.startScan) == null
                || clean.findViewById(R.id.startScan).getVisibility() == View.GONE);
        until(() -> clean.findViewById(RESULT) != null);
        assertEquals("0 B of junk cleaned", text(clean, RESULT));
    }
}
