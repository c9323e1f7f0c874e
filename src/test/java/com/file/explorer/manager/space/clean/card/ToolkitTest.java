package com.file.explorer.manager.space.clean.card;

import static com.file.explorer.clean.Steps.install;
import static com.file.explorer.clean.Steps.row;
import static com.file.explorer.clean.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.clean.Steps;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.realfunction.CleanAccessbilityService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.AppTestCase;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;
import app.prefs.PrefsProvider;

/**
 * Phone boost, CPU cooler, battery saver (/toolkit_master): running apps scanned,
 * confirmed, stopped, and the result page with its tool cards.
 */
public class ToolkitTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The tool as the toolkit tab (inapp) or a deep link (outapp) opens it, with its scan done. */
    private ToolkitMasterActivity open(String function, String from, String resultType) {
        ToolkitMasterActivity tool = Robolectric.buildActivity(ToolkitMasterActivity.class, Steps.open(
                Router.link("/toolkit_master").with("function", function).with("from", from)
                        .with("to_result_type", resultType))).setup().get();
        waitUntil(() -> tool.controller.getResults() != null);
        idle(3000);
        return tool;
    }

    private static String result(ToolkitMasterActivity tool) {
        until(() -> tool.findViewById(R.id.optimized_desc) != null);
        return text(tool.getWindow().getDecorView(), R.id.optimized_desc);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void uncheck(View row) {
        View box = row.findViewById(R.id.cb_app_boost);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private String killed() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    @Test
    public void boostStopsTheConfirmedAppsThroughTheAccessibilityService() {
        install("com.example.game", "Game");
        install("com.example.chat", "Chat");
        install("com.example.maps", "Maps");
        // The user grants usage access and turns the app's accessibility service on.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + CleanAccessbilityService.class.getName());

        ToolkitMasterActivity tool = open("BOOST", "toolkit", "inapp");
        assertEquals("3", text(tool.getWindow().getDecorView(), R.id.tv_apps));
        uncheck(row(tool.findViewById(R.id.rv_applist), "Chat"));
        tool.findViewById(R.id.oneKeyButton).performClick();

        Intent run = shadowOf(app).getNextStartedService();
        assertEquals("1", run.getAction());
        Robolectric.buildService(CleanAccessbilityService.class, run).create().startCommand(0, 1);
        HashSet<String> stopped = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            stopped.add(details.getData().getSchemeSpecificPart());
            idle(5000);
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.game", "com.example.maps")), stopped);
        assertEquals("Your phone has been boosted", result(tool));
    }

    @Test
    public void cpuCoolerStopsTheRunningAppAndItsResultCardsRoute() {
        install("com.example.game", "Game");
        ToolkitMasterActivity tool = open("CPUCOOL", "toolkit", "inapp");
        assertEquals("Your CPU has been cooled down", result(tool));
        assertEquals("com.example.game", killed());
        assertTrue(PrefsProvider.getStore("app").getLong("last_cpu_time", 0) > 0);

        RecyclerView cards = tool.findViewById(R.id.recycler_view);
        row(cards, "Phone Boost").performClick();
        Intent boost = shadowOf(tool).getNextStartedActivity();
        assertEquals(ToolkitMasterActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("BOOST", boost.getStringExtra("function"));
        assertEquals("inapp_resultpage", boost.getStringExtra("from"));
        assertTrue(tool.isFinishing());
    }

    @Test
    public void batterySaverStopsOnlyTheCheckedApps() {
        install("com.example.game", "Game");
        install("com.example.chat", "Chat");
        install("com.example.maps", "Maps");
        ToolkitMasterActivity tool = open("BATTERY", "deeplink", "outapp");
        RecyclerView list = tool.findViewById(R.id.rv_applist);
        View all = tool.findViewById(R.id.cb_applist_all);
        all.performClick();
        assertFalse(tool.findViewById(R.id.oneKeyButton).isClickable());
        all.performClick();
        idle(100);
        // Apps are stopped in list order: with the last one unchecked, the second is stopped last.
        List<RunningAppInfo> shown = tool.confirmFragment.adapter.getData();
        uncheck(row(list, shown.get(2).getLabel()));
        tool.findViewById(R.id.oneKeyButton).performClick();
        assertEquals("Battery life has been extended", result(tool));
        assertEquals(shown.get(1).getPackageName(), killed());
    }

    @Test
    public void noRunningAppGoesStraightToTheResultPage() {
        ToolkitMasterActivity tool = open("BOOST", "deeplink", "outapp");
        assertEquals("Your phone has been boosted", result(tool));
        assertEquals(null, killed());
    }
}
