/*
 * Decides overlay permission on older or vendor-modified systems through AppOpsManager. matches
 * claims Flyme devices at any API level, and below API 23 devices whose manufacturer contains a
 * ROM_BRANDS entry or that run MIUI. isGranted tries the public checkOp with the overlay op string
 * first. On any throw it falls back to a reflected checkOp(int, int, String), and it turns any
 * exception left over into false.
 */
package overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.permission.RomUtils;
import app.permission.api.OverlayStrategy;

import java.lang.reflect.Method;

public class AppOpsChecker implements OverlayStrategy {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean checkAppOps(Context context) throws Throwable {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int viewFlag = appOps.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                Binder.getCallingUid(), context.getPackageName());
        if (viewFlag == AppOpsManager.MODE_ALLOWED) {
            return true;
        } else {
            // A mode other than allowed is thrown rather than returned, which sends
            // checkWithFallback to the reflection path for a second answer.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Volatile so the double-checked initialization below publishes a fully built Method to other
     * threads.
     */
    public static volatile Method checkOpMethod = null;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void initCheckOpMethod() {
        if (checkOpMethod == null) {
            synchronized (AppOpsChecker.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each doing the lookup. A failed lookup leaves the field null, so each
                // later call retries it.
                if (checkOpMethod == null) {
                    try {
                        checkOpMethod = AppOpsManager.class.getDeclaredMethod("checkOp",
                                int.class, int.class, String.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean checkWithReflection(Context context) throws Throwable {
        initCheckOpMethod();
        if (checkOpMethod == null) {
            return false;
        }
        // If the service is null, invoking the instance method on it throws, which isGranted
        // reports as false.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int viewOpFlag = 24;
        int result = (int) checkOpMethod
                .invoke(appOps, viewOpFlag, Binder.getCallingUid(), context.getPackageName());
        return result == AppOpsManager.MODE_ALLOWED;
    }

    private boolean checkWithFallback(Context context) throws Throwable {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 其余旧版本先授权上
            return true;
        }
        try {
            return checkAppOps(context);
        } catch (Throwable e) {
            // fallback
            return checkWithReflection(context);
        }
    }

    @Override
    public boolean matches(Context context, String permission, int requestCode) {
        if (RomUtils.isFlymeRom()) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (String brand : ChainedChecker.ROM_BRANDS) {
                // A case-sensitive substring test on the manufacturer string.
                if (RomUtils.MANUFACTURER.contains(brand)) {
                    return true;
                }
            }
            return RomUtils.isMiuiRom();
        } else {
            return false;
        }
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        try {
            return checkWithFallback(context);
        } catch (Throwable e) {
            return false;
        }
    }
}
