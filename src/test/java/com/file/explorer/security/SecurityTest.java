package com.file.explorer.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.AppTestCase;
import app.Screens;
import app.explorer.core.scan.ScanManager;
import app.persuade.PersuadeDialog;
import app.scan.cloud.db.AppDatabase;
import app.scan.cloud.model.Prefs;
import server.cloudscan.CloudScanServer;

/**
 * The virus scan at /security against the cloud-scan server stand-in.
 */
public class SecurityTest extends AppTestCase {
    private CloudScanServer server;

    @Before
    public void newProcess() throws Exception {
        // the scan client and its cache live as long as the process: a test starts a new one
        for (Class<?> type : new Class<?>[]{ScanManager.class, AppDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = new CloudScanServer(0);
        Prefs.putString(RuntimeEnvironment.getApplication(), "host_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, waiting for background work; time moves on only when nothing comes. */
    static void until(BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            looper.idle();
            looper.poll(100);
            if (looper.isIdle()) looper.idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static void install(String pkg, String installer, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir = apk.getPath();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        pm.setInstallerPackageName(pkg, installer);
    }

    static File apk(String pkg) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), pkg.getBytes(StandardCharsets.UTF_8));
        return apk;
    }

    static SecurityMasterActivity openSecurity() {
        DashBoard home = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup().get();
        Router.link("/security").with("from", "toolkit").with("to_result_type", "inapp").go(home);
        return Robolectric.buildActivity(SecurityMasterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static Fragment page(SecurityMasterActivity security, int container) {
        return security.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void scanListsRisksByLevelThenUninstallsOrDeletes() throws Exception {
        byte[] bad = "a file that the server's rule names".getBytes(StandardCharsets.US_ASCII);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bad)) md5.append(String.format("%02x", b));
        server.getRules().addPackage("com.bad.app", 8, "Trojan.Bad").addPackage("com.risky.app", 6, "Adware.Risky")
                .addMd5(md5.toString(), 8, "Test.Bad.File");
        server.start();
        install("com.bad.app", "com.android.vending", apk("com.bad.app"));
        install("com.risky.app", "com.android.vending", apk("com.risky.app"));
        install("com.good.app", "com.android.vending", apk("com.good.app"));
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        File badFile = new File(download, "bad.com");
        Files.write(badFile.toPath(), bad);
        Files.write(new File(download, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.US_ASCII));

        SecurityMasterActivity security = openSecurity();
        until(() -> page(security, R.id.fragment_container) instanceof SecurityResultFragment);
        View list = page(security, R.id.fragment_container).requireView();
        // by risk: dangerous first, then risky; safe apps and files are left out
        List<String> rows = rows(list);
        assertEquals(5, rows.size());
        assertEquals(Arrays.asList("Dangerous | 2", "Risky | 1"), Arrays.asList(rows.get(0), rows.get(3)));
        assertEquals(set("com.bad.app | Malware found: Trojan.Bad | Uninstall",
                "bad.com | Malware found: Test.Bad.File | Delete"), new HashSet<>(rows.subList(1, 3)));
        assertEquals("com.risky.app | Risk found: Adware.Risky | Uninstall", rows.get(4));

        // uninstall: the system's uninstaller is asked, and the row goes once the package is removed
        action(list, "com.bad.app").performClick();
        Intent uninstall = shadowOf(security).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.bad.app", uninstall.getDataString());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.bad.app");
        security.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.bad.app")));
        // delete: the file goes from storage and from the list
        action(list, "bad.com").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(badFile.exists());
        rows = rows(list);
        assertEquals(Arrays.asList("Dangerous | 0", "Risky | 1"), rows.subList(0, 2));
        assertEquals(3, rows.size());
    }

    @Test
    public void unreachableServerEndsTheScanOnce() throws Exception {
        server.start();
        server.stop();
        install("com.bad.app", "com.android.vending", apk("com.bad.app"));
        SecurityMasterActivity security = openSecurity();
        // the scan ends, on the result page, and its end is not replayed by the scan timeout
        until(() -> page(security, android.R.id.content) != null);
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("event security_initial_end")).count());
    }

    @Test
    public void backDuringTheScanHoldsTheResultUntilTheUserGoesOn() throws Exception {
        server.getRules().addPackage("com.bad.app", 8, "Trojan.Bad");
        install("com.bad.app", "com.android.vending", apk("com.bad.app"));
        // the server answers only once it starts: the scan is still running when back is pressed
        SecurityMasterActivity security = openSecurity();
        security.onBackPressed();
        Dialog persuade = ShadowDialog.getLatestDialog();
        assertTrue(persuade instanceof PersuadeDialog && persuade.isShowing());
        server.start();
        TextView progress = security.findViewById(R.id.tv_progress);
        until(() -> "100".contentEquals(progress.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(page(security, R.id.fragment_container) instanceof SecurityFragment);

        persuade.findViewById(R.id.continue_button).performClick();
        until(() -> page(security, R.id.fragment_container) instanceof SecurityResultFragment);
        // asked once: the next back leaves
        security.onBackPressed();
        assertTrue(security.isFinishing());
    }

    static Set<String> set(String... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }

    /** The texts of each row of the result list. */
    static List<String> rows(View list) {
        RecyclerView view = (RecyclerView) list;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            Matcher text = Pattern.compile("\"(.*)\"").matcher(Screens.describe(view.getChildAt(i)));
            StringJoiner row = new StringJoiner(" | ");
            while (text.find()) row.add(text.group(1));
            rows.add(row.toString());
        }
        return rows;
    }

    static View action(View list, String name) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.security_item_name);
            if (label != null && label.getText().toString().equals(name)) {
                return rows.getChildAt(i).findViewById(R.id.security_item_action);
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
