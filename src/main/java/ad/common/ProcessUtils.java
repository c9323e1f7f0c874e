/*
 * Finds the name of the current process and answers process and service questions from it.
 * getProcessName uses Application.getProcessName on Android 9 and above; below that it tries
 * reflection, then the /proc cmdline file, then ActivityManager, and it caches the result in a
 * static field. isMainProcess compares that name with the package name. isServiceRunning stands
 * apart and scans the running services by class name.
 */
package ad.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    /**
     * Cached name; volatile makes a value stored by one thread visible to others, but there is no
     * lock, so two threads can both run the lookup.
     */
    public static volatile String processName;
    public static String getProcessName(@NonNull Context context) {
        // Only a null cache triggers a lookup, so a null result is retried on the next call while
        // an empty string stays cached.
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9 以上
                processName = Application.getProcessName();
                return processName;
            }
            processName = getCurrentProcessNameReflect();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // A non-positive pid can neither name a /proc entry nor match ActivityManager, so the
            // lookup stops here.
            final int pid = android.os.Process.myPid();
            if (pid <= 0) {
                return null;
            }
            processName = readProcessNameFromProc(pid);
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            processName = getProcessNameFromActivityManager(context, pid);
        }
        return processName;
    }

    /**
     * Returns the name of the first entry whose pid matches; null when the list is missing,
     * nothing matches or the call throws.
     */
    @Nullable
    public static String getProcessNameFromActivityManager(@NonNull Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Nullable
    public static String readProcessNameFromProc(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments with a trailing NUL, and trim drops characters
            // up to space at both ends, so a file holding "app.name\0" gives "app.name". An empty
            // file makes readLine return null, the call then throws, and the method returns null.
            return reader.readLine().trim();
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getCurrentProcessNameReflect() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method m;
            // Below API 18 the package name is read in place of the process name.
            if (Build.VERSION.SDK_INT >= 18) {
                m = clazz.getDeclaredMethod("currentProcessName");//非 public 方法
            } else {
                m = clazz.getDeclaredMethod("currentPackageName");//非 public 方法
            }
            // Required because these ActivityThread methods are not public; invoke(null) works
            // because they are static.
            m.setAccessible(true);
            return  (String) m.invoke(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 判断当前进程是否为主进程，获取不到进程名时也视为主进程
     */
    public static boolean isMainProcess(@NonNull Context context) {
        String processName = getProcessName(context);
        // An unknown name counts as the main process; otherwise only an exact match with the
        // package name does, so "pkg:remote" gives false.
        return TextUtils.isEmpty(processName) || TextUtils.equals(context.getPackageName(), processName);
    }


    /**
     * 判断服务是否开启
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(@NonNull Context ctx, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null){
            return false;
        }
        boolean isRunning = false;
        // Requests up to Integer.MAX_VALUE services and compares only the class name, not the
        // package; an empty className has already returned false.
        List<ActivityManager.RunningServiceInfo> runningServiceList = am.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceList != null) {
            for (int i = 0; i < runningServiceList.size(); i++) {
                ActivityManager.RunningServiceInfo serviceInfo = runningServiceList.get(i);
                if (null != serviceInfo) {
                    ComponentName serviceCMP = serviceInfo.service;
                    if (null != serviceCMP) {
                        if (className.equals(serviceCMP.getClassName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return isRunning;
    }


}
