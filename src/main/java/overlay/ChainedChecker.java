/*
 * Answers SYSTEM_ALERT_WINDOW checks by handing them to the first matching overlay strategy, tried
 * in order: OverlayChecker, then AppOpsChecker. The chosen strategy is stored in resolved and
 * reused on later calls without running matches again. When none matches, nothing is stored, and
 * the check returns true below API 23 or Settings.canDrawOverlays otherwise.
 */
package overlay;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.permission.api.OverlayStrategy;
import app.permission.api.PermissionChecker3;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统悬浮窗是否拥有权限
 */
public class ChainedChecker implements PermissionChecker3 {

    /**
     * Also read by AppOpsChecker.matches to pick vendor ROMs below API 23.
     */
    public static String[] ROM_BRANDS = new String[]{"HUAWEI", "MEIZU", "OPPO", "QiKU", "360", "VIVO", "XIAOMI"};

    public final List<OverlayStrategy> checkers = new ArrayList<>();

    public OverlayStrategy resolved = null;

    public ChainedChecker() {
        checkers.add(new OverlayChecker());
        checkers.add(new AppOpsChecker());
    }

    @Override
    public boolean matches(Context context, String permission, int requestCode) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        OverlayStrategy checker = resolved;
        if (resolved == null) {
            for (OverlayStrategy factory : checkers) {
                if (resolved == null) {
                    // Example: on an API 22 device whose manufacturer contains "HUAWEI",
                    // OverlayChecker rejects for being below 23, so AppOpsChecker is chosen.
                    if (factory.matches(context, permission, requestCode)) {
                        resolved = factory;
                        break;
                    }
                }
            }
        }
        if (resolved != null) {
            checker = resolved;
        }
        if (checker != null) {
            return checker.isGranted(context, permission, requestCode);
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @Override
    public int priority() {
        return 60;
    }
}
