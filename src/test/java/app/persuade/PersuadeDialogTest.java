package app.persuade;

import static com.file.explorer.manager.space.clean.home.Shell.layout;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;
import com.file.explorer.manager.space.clean.home.Shell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestCase;

/**
 * Leaving a running scan asks first (PersuadeDialog), once.
 */
public class PersuadeDialogTest extends AppTestCase {

    @Test
    public void backDuringTheBoostScanAsksOnceWhetherToStop() {
        RecyclerView cards = Shell.homeTab(1).findViewById(R.id.recycler_view);
        waitUntil(() -> cards.getAdapter().getItemCount() == 6);
        layout(cards);
        cards.getChildAt(2).findViewById(R.id.toolkit_card_view).performClick();
        // not yet drawn: drawing runs the scan's animation to its end
        ToolkitMasterActivity boost = Robolectric.buildActivity(ToolkitMasterActivity.class, nextStarted())
                .create().start().resume().get();
        // the running apps are found; the scan shows them after 3 s
        waitUntil(() -> boost.controller.getResults() != null);

        boost.onBackPressed();
        PersuadeDialog dialog = (PersuadeDialog) ShadowDialog.getLatestDialog();
        assertEquals("The scan is not finished yet. Stop it?",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The scan waits while the user decides; "Continue" lets it finish.
        idle(5_000);
        assertTrue(scanning(boost));
        dialog.continueButton.performClick();
        assertFalse(dialog.isShowing());
        idle(5_000);
        assertFalse(scanning(boost));

        // Asked once: the next back leaves.
        boost.onBackPressed();
        assertTrue(boost.isFinishing());
    }

    private static boolean scanning(ToolkitMasterActivity boost) {
        return boost.getSupportFragmentManager().findFragmentById(R.id.toolkit_container) instanceof ToolkitScanningFragment;
    }
}
