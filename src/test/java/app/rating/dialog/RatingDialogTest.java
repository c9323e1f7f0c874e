package app.rating.dialog;

import static com.file.explorer.manager.space.clean.home.Shell.layout;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.Shell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestCase;

/**
 * The rating dialog, from the settings tab or after the first result page: five stars lead
 * to the store page, fewer to a feedback mail.
 */
public class RatingDialogTest extends AppTestCase {

    private static RatingDialog open() {
        Shell.homeTab(0).findViewById(R.id.setting_rating_layout).performClick();
        return (RatingDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the given star, as a finger on the bar would. */
    private static void rate(RatingDialog dialog, int stars) {
        RatingBar bar = dialog.ratingBar;
        layout(bar);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void fiveStarsOpenTheStoreFewerWriteFeedback() {
        // a mail app on the device
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);

        RatingDialog dialog = open();
        View rate = dialog.findViewById(R.id.tv_evaluation_action);
        rate.performClick();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());

        rate(dialog, 3);
        assertEquals(3f, dialog.ratingBar.getRating(), 0);
        rate.performClick();
        assertFalse(dialog.isShowing());
        Intent feedback = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("feedback@example.com", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(feedback.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Rating: 3"));

        dialog = open();
        rate(dialog, 5);
        dialog.findViewById(R.id.tv_evaluation_action).performClick();
        Intent store = nextStarted();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
    }

    @Test
    public void firstResultPageLeftAsksForARatingOnce() {
        for (int boost = 0; boost < 2; boost++) {
            ViewGroup cards = Shell.homeTab(1).findViewById(R.id.recycler_view);
            waitUntil(() -> cards.getChildCount() == 6);
            layout(cards);
            cards.getChildAt(2).findViewById(R.id.toolkit_card_view).performClick();
            // drawing runs the boost to its result page; then the user leaves it
            ActivityController<ToolkitMasterActivity> tool =
                    Robolectric.buildActivity(ToolkitMasterActivity.class, nextStarted()).setup();
            assertTrue(tool.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ToolKitResultFragment);
            ShadowDialog.reset();
            tool.pause().stop().destroy();
            idle(0);
            assertEquals(boost == 0, ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
    }
}
