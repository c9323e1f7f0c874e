/*
 * Starts CleanAccessbilityService with action "1" when start is called, printing and swallowing
 * any Throwable so the caller carries on.
 */
package app.clean.manager;

import android.content.Context;
import android.content.Intent;

import com.file.explorer.manager.space.clean.realfunction.CleanAccessbilityService;

import app.clean.manager.cleaner.Cleaner;

public class StepCleaner extends Cleaner {
    public static final String TAG = "StepClean";
    public Context context;

    @Override
    public void start() {
        try {
            Intent intent = new Intent(context, CleanAccessbilityService.class);
            intent.setAction("1");
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the context passed to CleanerManager.startCleaning and uses it for the service
     * start.
     */
    public StepCleaner(Context context) {
        this.context = context;
    }
}
