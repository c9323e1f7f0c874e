package com.file.explorer.manager.space.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import app.AppTestCase;
import app.Screens;

/**
 * The program's start, as Android starts it from the launcher, printing what each screen shows:
 * the privacy page, the splash, /home with each of its five tabs, then a second start.
 * Run it with the README's start command.
 */
public class StartRun extends AppTestCase {

    @Test
    public void start() {
        Intent launcher = intentFor(SplashScreen.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        print("First start: the privacy page", splash);

        Fragment privacy = splash.getSupportFragmentManager().findFragmentById(R.id.container);
        ((CheckBox) privacy.requireView().findViewById(R.id.start_checkbox1)).setChecked(true);
        privacy.requireView().findViewById(R.id.location_btn_request).performClick();
        idle(0);
        print("Consent given, Start pressed: the splash", splash);

        idle(13);
        showHome(shadowOf(splash).getNextStartedActivity());

        SplashScreen again = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        print("Second start: straight to the splash", again);
        idle(13);
        showHome(shadowOf(again).getNextStartedActivity());
    }

    private static void showHome(Intent intent) {
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            idle(1);
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            System.out.println("\n### /home (DashBoard), tab " + tab + ": " + page.getClass().getSimpleName());
            System.out.print(Screens.describe(page.requireView()));
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static void print(String step, Activity screen) {
        System.out.println("\n### " + step);
        System.out.print(Screens.describe(screen));
    }
}
