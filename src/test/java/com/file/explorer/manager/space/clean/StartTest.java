package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.file.explorer.clean.CleanGodActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.splash.PrivacyFragment;
import com.file.explorer.manager.space.clean.splash.SplashFragment;
import com.file.explorer.manager.space.clean.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.AppTestCase;
import app.exit.ExitDialog;
import app.prefs.PrefsProvider;

/**
 * The launcher, privacy and splash, /home with its tabs, deep links and the exit dialog.
 */
public class StartTest extends AppTestCase {

    private static Intent launcher() {
        return intentFor(SplashScreen.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Intent splashUntilHome(Intent start) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsPrivacyThenSplashThenHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
        Fragment page = splash.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof PrivacyFragment);

        // Start without the consent box only bounces the arrow.
        page.requireView().findViewById(R.id.location_btn_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrivacyFragment);

        ((CheckBox) page.requireView().findViewById(R.id.start_checkbox1)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        page.requireView().findViewById(R.id.location_btn_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
        assertFalse(PrefsProvider.getStore("app").getBoolean("start_page_visible", true));

        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        ViewPager pager = dashBoard.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dashBoard.firstOpen);

        // A second start skips the privacy page.
        Intent again = splashUntilHome(launcher());
        assertEquals(DashBoard.class.getName(), again.getComponent().getClassName());
        assertFalse(again.getBooleanExtra("first_open", true));
    }

    @Test
    public void deepLinkOpensItsFeatureFromHome() {
        PrefsProvider.getStore("app").put("start_page_visible", false);
        Intent link = intentFor(SplashScreen.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("deeplink://authority/clean"));
        Intent home = splashUntilHome(link);
        assertEquals("/clean", home.getData().getPath());

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        Intent feature = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(CleanGodActivity.class.getName(), feature.getComponent().getClassName());
        assertEquals("deeplink", feature.getStringExtra("from"));
        assertEquals("outapp", feature.getStringExtra("to_result_type"));
    }

    @Test
    public void backOnHomeShowsTheExitDialogOrLeaves() {
        PrefsProvider.getStore("app").put("start_page_visible", false);
        Activity dashBoard = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        dashBoard.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertFalse(dashBoard.isFinishing());

        // Shown once a day: the next back leaves.
        ShadowDialog.getLatestDialog().dismiss();
        dashBoard.onBackPressed();
        assertTrue(dashBoard.isFinishing());
    }
}
