package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.file.explorer.foundation.permission.TurnSwitchOnGuideActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppTestCase;
import app.prefs.PrefsProvider;
import arch.talent.permissions.PermissionHolderActivity;

/**
 * Permission requests through PermissionManager.
 */
public class PermissionTest extends AppTestCase {

    static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** The system settings app, with its page for the given action. */
    static void settingsPage(String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        ComponentName page = new ComponentName("com.android.settings", action);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(page);
        pm.addIntentFilterForActivity(page, filter);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void homeAsksAllFilesAccessThroughGuideAndSettingsPage() {
        PrefsProvider.getStore("app").put("start_page_visible", false);
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        settingsPage("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class, intentFor(DashBoard.class)).setup();
        DashBoard home = controller.get();
        idle(1000);
        // the home tab shows the grant state and asks through the guide dialog
        assertTrue(home.findViewById(R.id.grantBtn).isShown());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        click(guide, R.id.positiveButton);
        assertFalse(guide.isShowing());

        Intent overlay = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TurnSwitchOnGuideActivity.class.getName(), overlay.getComponent().getClassName());
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        controller.pause().stop();

        // the guide overlay shows over the settings page until the switch is on
        ActivityController<TurnSwitchOnGuideActivity> overlayPage = Robolectric.buildActivity(TurnSwitchOnGuideActivity.class, overlay).setup();
        assertEquals(home.getString(R.string.guide_request_external_permission_title),
                ((TextView) overlayPage.get().findViewById(R.id.guideTitle)).getText().toString());
        idle(1000);
        assertFalse(overlayPage.get().isFinishing());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        idle(200);
        assertTrue(overlayPage.get().isFinishing());
        overlayPage.destroy();

        // back on home, the files show instead of the grant state
        controller.restart();
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        idle(1000);
        assertFalse(home.findViewById(R.id.grantBtn).isShown());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** What a request's callback hears, in order. */
    static final class Heard extends PermissionCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int retry, List<String> permissions, boolean all) {
            events.add("granted " + permissions);
        }

        @Override
        public void onPermissionsDenied(int retry, List<String> denied, List<String> blocked) {
            events.add("denied " + denied + " blocked " + blocked);
        }

        @Override
        public void handleResult(int result) {
            events.add("result " + result);
        }
    }

    @Test
    public void runtimePermissionDeniedIsExplainedThenBlockedGoesToAppSettings() {
        Activity page = Robolectric.buildActivity(PermissionActivity.class, intentFor(PermissionActivity.class)).setup().get();
        Heard heard = new Heard();
        PermissionManager.getInstance().createBuilder(page).setPermissions(Manifest.permission.CAMERA)
                .setMaxRetry(1).setChecker(heard).build().register();
        idle(0);
        // the system asks; the user denies once
        ShadowPackageManager pm = shadowOf(page.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(page, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        // the app explains, and asks again: the user denies for good
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.rationale_ask), text(rationale, R.id.rationaleMessage));
        click(rationale, R.id.positiveButton);
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answer(page, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        // the settings dialog leads to the app's details page, where the user allows it
        Dialog settingsDialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.rationale_ask_again), text(settingsDialog, R.id.rationaleMessage));
        click(settingsDialog, R.id.positiveButton);
        Intent details = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + page.getPackageName(), details.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(page).receiveResult(details, Activity.RESULT_CANCELED, null);
        idle(0);
        assertEquals(Arrays.asList("denied [android.permission.CAMERA] blocked []",
                "denied [] blocked [android.permission.CAMERA]", "granted [android.permission.CAMERA]", "result 1"), heard.events);
    }

    @Test
    public void specialPermissionsOpenTheirSettingsPagesThroughTheGuide() {
        Activity page = Robolectric.buildActivity(PermissionActivity.class, intentFor(PermissionActivity.class)).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        settingsPage(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        String[][] pages = {
                {Manifest.permission.PACKAGE_USAGE_STATS, Settings.ACTION_USAGE_ACCESS_SETTINGS, null},
                {Manifest.permission.SYSTEM_ALERT_WINDOW, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:" + app.getPackageName()},
                {Manifest.permission.WRITE_SETTINGS, Settings.ACTION_MANAGE_WRITE_SETTINGS, "package:" + app.getPackageName()},
                {Manifest.permission.ACCESS_NOTIFICATION_POLICY, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, null}};
        for (String[] special : pages) {
            Heard heard = new Heard();
            PermissionManager.getInstance().createBuilder(page).setPermissions(special[0]).setChecker(heard).build().register();
            idle(0);
            click(ShadowDialog.getLatestDialog(), R.id.positiveButton);
            Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(special[1], settings.getAction());
            assertEquals(special[2], settings.getDataString());
            // the user turns it on there
            if (special[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                ShadowSettings.setCanDrawOverlays(true);
            }
            shadowOf(app).grantPermissions(special[0]);
            shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
            idle(0);
            assertEquals(Arrays.asList("granted [" + special[0] + "]", "result 1"), heard.events);
        }
    }

    @Test
    public void requestWithoutActivityRunsInTheHolderActivityOrTimesOut() {
        Application app = RuntimeEnvironment.getApplication();
        Heard late = new Heard();
        PermissionManager.getInstance().createBuilder(app).setPermissions(Manifest.permission.CAMERA).setChecker(late).build().register();
        // nothing takes the request in time
        shadowOf(app).getNextStartedActivity();
        idle(5000);
        assertEquals(Arrays.asList("result 5"), late.events);

        Heard heard = new Heard();
        PermissionManager.getInstance().createBuilder(app).setPermissions(Manifest.permission.CAMERA).setChecker(heard).build().register();
        Intent holder = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHolderActivity.class.getName(), holder.getComponent().getClassName());
        assertTrue((holder.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity host = Robolectric.buildActivity(PermissionHolderActivity.class, holder).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(host, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("granted [android.permission.CAMERA]", "result 1"), heard.events);
        assertTrue(host.isFinishing());
        idle(5000);
        assertEquals(2, heard.events.size());
    }

    /** The system's permission dialog answers the request it was started for. */
    static void answer(Activity page, String permission, int grant) {
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{permission}, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        Intent answer = new Intent().putExtras(asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant});
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, answer);
        idle(0);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
