package com.file.explorer.manager.space.clean.home;

import static app.AppTestCase.idle;
import static app.AppTestCase.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amber.lib.app.AppsManager;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.prefs.PrefsProvider;

/**
 * What the shell's tests share: the clock, screens started from the intents the app sends, /home's
 * tabs and the notifications as the status bar shows them.
 */
public final class Shell {
    private Shell() {
    }

    /**
     * What a new process gives this test's app that the JVM keeps from an earlier test: AppsManager
     * registers its package receiver once, with the first app.
     */
    public static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (!shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x")))) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            app.registerReceiver((BroadcastReceiver) get(AppsManager.class, AppsManager.b(), "receiver"), filter);
        }
    }

    private static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app was asked to start, from anywhere. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Follows a launch from a notification or popup: NotifySplashActivity, then /home, which opens
     * the feature the link names; returns the intent of that feature.
     */
    public static Intent launch(Intent splash) {
        assertEquals(NotifySplashActivity.class.getName(), splash.getComponent().getClassName());
        start(splash);
        idle(600);
        Intent home = nextStarted();
        assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
        start(home);
        return nextStarted();
    }

    /** /home as after the privacy page, on the given tab; the tab's view. */
    public static View homeTab(int tab) {
        PrefsProvider.getStore("app").put("start_page_visible", false);
        DashBoard home = Robolectric.buildActivity(DashBoard.class,
                new Intent(RuntimeEnvironment.getApplication(), DashBoard.class)).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab, false);
        idle(100);
        return layout(((Fragment) pager.getAdapter().instantiateItem(pager, tab)).requireView());
    }

    /** Measures and lays the view out on a phone-sized screen, so lists make their rows. */
    public static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** The posted notification with this id. */
    public static Notification notification(int id) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(id);
    }

    /** The notification's own layout, as the status bar draws it (its buttons send their intents). */
    public static View draw(Notification notification) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return layout(notification.contentView.apply(RuntimeEnvironment.getApplication(), parent));
    }
}
