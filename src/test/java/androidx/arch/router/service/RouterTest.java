package androidx.arch.router.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.file.explorer.clean.CleanGodActivity;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.settings.NotifySwitchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.AppTestCase;

/**
 * The router as the app's modules register it: activity and fragment routes, query values,
 * uris, in-memory values and unknown paths.
 */
public class RouterTest extends AppTestCase {

    @Test
    public void fragmentRouteOpensItsHostWithTheQueryValues() {
        Activity from = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        Router.link("/notify_switch").addQuery("notify_setting", "charging").addQuery("title", "Charging")
                .go(from);
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), sent.getComponent().getClassName());

        SimpleFragmentActivity host = Robolectric.buildActivity(SimpleFragmentActivity.class, sent).setup().get();
        NotifySwitchFragment page = (NotifySwitchFragment) host.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals("charging", page.notifySetting);
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.notification_charging_setting).getVisibility());
        assertEquals("Charging", host.getTitle());
    }

    @Test
    public void uriRoutesCarryTheirQueriesAndUnknownPathsOpenNothing() {
        Activity from = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        Uri uri = Router.link("/clean").addQuery("from", "home").toUri();
        assertEquals("file_master://androidx.arch.router/clean?from=home", uri.toString());

        Router.getDefault().enter(from, uri);
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(CleanGodActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("home", sent.getStringExtra("from"));

        Router.link("/no_such_page").go(from);
        Router.getDefault().enter(from, Uri.parse("https://example.org/clean"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void memoryValuesReachTheTargetAsTheSameObject() {
        Activity from = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        Object fields = new Object();
        Router.link("/share_devices").withMemoryData("fields", fields).go(from);
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertSame(fields, Router.getDefault().getMemoryData(sent.getExtras(), "fields"));
        assertNull(Router.getDefault().getMemoryData(sent.getExtras(), "other"));
        assertTrue(sent.hasExtra(Router.EXTRA_MEMORY));
    }
}
