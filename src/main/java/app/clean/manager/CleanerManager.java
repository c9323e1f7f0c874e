/*
 * Keeps the state of one clean run in a shared singleton and starts CleanAccessbilityService with
 * different action strings for scanning, cleaning and step runs. startCleaning records the type,
 * title, source and app list, then hands off to a StepCleaner. FloatingCleanWindow reads type and
 * title back through getInstance, so startCleaning must run before it does.
 */
package app.clean.manager;

import android.content.Context;
import android.content.Intent;

import com.file.explorer.R;
import com.file.explorer.manager.space.clean.realfunction.CleanAccessbilityService;

import app.clean.manager.cleaner.Cleaner;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.util.List;

public class CleanerManager {
    public static final String TAG = "CleanerManager";
    public String type;
    public List<RunningAppInfo> items;
    public String title;
    public Cleaner cleaner;
    public String source;

    public String getSource() {
        return source;
    }

    /**
     * Single shared instance returned by getInstance; every caller reads and writes the same
     * fields.
     */
    public static final CleanerManager INSTANCE = new CleanerManager();

    /**
     * Any Throwable thrown by startService is printed and swallowed, so callers get no sign of
     * failure; launchCleanService behaves the same with action "3".
     */
    public static void launchScanService(Context context){
        try {
            Intent intent = new Intent(context, CleanAccessbilityService.class);
            intent.setAction("2");
            context.startService(intent);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void launchCleanService(Context context) {
        try {
            Intent intent = new Intent(context, CleanAccessbilityService.class);
            intent.setAction("3");
            context.startService(intent);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public List<RunningAppInfo> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setItems(List<RunningAppInfo> items) {
        this.items = items;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Does nothing when context is null or hasPermission is false; the type is stored before
     * resolveTitle because that method reads it.
     */
    public void startCleaning(Context context, List<RunningAppInfo> items, String type, String source) {
        if (context == null) {
            return;
        }
        if (PermissionChecker2.hasPermission(context)) {
            cleaner = new StepCleaner(context);
            setType(type);
            resolveTitle(context);
            this.source = source;
            setItems(items);
            cleaner.start();
        }
    }

    /**
     * Maps the three known type strings to their titles; for any other type, title keeps its
     * previous value, and a null type throws.
     */
    private void resolveTitle(Context context) {
        if (type.equals("CPUCOOL")) {
            title = context.getString(R.string.app_card_cpu_cooler);
        } else if (type.equals("BOOST")) {
            title = context.getString(R.string.app_card_phone_boost);
        } else if (type.equals("BATTERY")) {
            title = context.getString(R.string.app_card_battery_saver);
        }
    }

    public static CleanerManager getInstance() {
        return INSTANCE;
    }
}
