package com.file.explorer.manager.space.clean.home;

import static com.file.explorer.manager.space.clean.home.Shell.layout;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.clean.CleanGodActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.permission.PermissionActivity;
import com.file.explorer.manager.space.clean.realfunction.CleanAccessbilityService;
import com.file.explorer.security.SecurityMasterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.AppTestCase;
import app.common.types.CardUpdateEvent;
import app.prefs.PrefsProvider;

/**
 * The toolkit tab's five cards, their summaries from the device's state, and where they lead.
 */
public class ToolkitTabTest extends AppTestCase {

    private static RecyclerView toolkitTab() {
        RecyclerView cards = Shell.homeTab(1).findViewById(R.id.recycler_view);
        waitUntil(() -> cards.getAdapter().getItemCount() == 6);
        layout(cards);
        return cards;
    }

    private static List<String> summaries(RecyclerView cards) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < cards.getChildCount(); i++) {
            texts.add(((TextView) cards.getChildAt(i).findViewById(R.id.cardDescription)).getText().toString());
        }
        return texts;
    }

    @Test
    public void cardsSummariseTheDeviceAndOpenTheirTools() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_000_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        for (String name : new String[]{"com.example.game", "com.example.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsProvider.getStore("clean").put("clean_cache_size", 52_000_000L);
        PrefsProvider.getStore("security").put("security_scan", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(73));

        RecyclerView cards = toolkitTab();
        assertEquals(Arrays.asList(Formatter.formatFileSize(app, 52_000_000L) + " of junk files found",
                "75% of memory in use", "Your phone has not been scanned for 3 days.",
                "2 apps are draining your battery"), summaries(cards).subList(0, 4));

        // Each card opens its tool, saying which function and where from.
        Class<?>[] tools = {CleanGodActivity.class, ToolkitMasterActivity.class, SecurityMasterActivity.class,
                ToolkitMasterActivity.class, ToolkitMasterActivity.class};
        String[] functions = {"CLEAN", "BOOST", "SECURITY", "BATTERY", "CPUCOOL"};
        for (int card = 0; card < 5; card++) {
            cards.getChildAt(card + 1).findViewById(R.id.toolkit_card_view).performClick();
            Intent tool = nextStarted();
            assertEquals(tools[card].getName(), tool.getComponent().getClassName());
            assertEquals(functions[card], tool.getStringExtra("function"));
            assertEquals("toolkit", tool.getStringExtra("from"));
        }

        // A finished boost refreshes the boost card.
        EventBus.getDefault().post(new CardUpdateEvent(1, -1));
        layout(cards);
        assertEquals("Memory has been optimized", summaries(cards).get(1));
    }

    @Test
    public void cardsOfAFreshDeviceAskForStorageAndAScan() {
        // no storage access, never scanned, a boost a minute ago, no other apps
        PrefsProvider.getStore("app").put("last_boost_time", System.currentTimeMillis() - 60_000L);
        assertEquals(Arrays.asList("Allow storage access to find junk files", "Memory has been optimized",
                "Scan your phone for threats", "Your battery is in good condition"), summaries(toolkitTab()).subList(0, 4));

        // storage allowed: before the first junk scan, then after one that found nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("Find and remove junk files", summaries(toolkitTab()).get(0));
        PrefsProvider.getStore("clean").put("clean_cache_size", 0L);
        PrefsProvider.getStore("security").put("security_scan", System.currentTimeMillis());
        assertEquals(Arrays.asList("No junk files found", "Memory has been optimized", "Your phone is safe"),
                summaries(toolkitTab()).subList(0, 3));
    }

    @Test
    public void permissionPageTakesTheUserToGrantUsageAccessAndAccessibility() {
        // A fresh device: neither usage access nor all-files access allowed yet.
        op(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_DEFAULT);
        op(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_DEFAULT);
        toolkitTab().getChildAt(0).findViewById(R.id.img_permission_setting).performClick();
        PermissionActivity page = start(nextStarted());
        RecyclerView cards = (RecyclerView) layout(page.findViewById(R.id.permission_rv));
        // accessibility, storage and usage access, none granted
        assertEquals(Arrays.asList(true, true, true), actions(cards));

        // Usage access: the system page, where the user allows it.
        cards.getChildAt(4).findViewById(R.id.action).performClick();
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        op(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(true, true, false), actions(layout(cards)));

        // Accessibility: the user turns the cleaner's service on.
        cards.getChildAt(1).findViewById(R.id.action).performClick();
        settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, CleanAccessbilityService.class).flattenToString());
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(false, true, false), actions(layout(cards)));
    }

    private static void op(String op, int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), app.getPackageName(), mode);
    }

    /** For each permission card, whether it still offers to enable it. */
    private static List<Boolean> actions(View cards) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) cards).getChildCount(); i++) {
            View action = ((ViewGroup) cards).getChildAt(i).findViewById(R.id.action);
            if (action != null) {
                shown.add(action.getVisibility() == View.VISIBLE);
            }
        }
        return shown;
    }
}
