/*
 * Decides whether leaving the app should first offer one maintenance feature, then shows a dialog
 * for it and routes to it. The static getDialogType reads last-use times from the "app" preference
 * store and returns one of the TYPE constants. The caller passes that value into the constructor,
 * and the stored type then drives both populateViews, run once from onCreate, and routeToFeature.
 * The message is built from live readings (cached junk size, memory use, days since a security
 * scan, draining app count or CPU temperature), with the key figure coloured by highlightText.
 * Declining finishes the hosting Activity; accepting dismisses the dialog and navigates.
 */
package app.exit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;
import androidx.arch.util.file.FileUtil;

import com.amber.lib.ticker.TimeTickerManager;
import com.file.explorer.R;

import app.scan.BatteryAppScanner;
import app.notify.NotifyHelper;

import com.file.explorer.manager.space.clean.base.dialog.BaseDialog;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;
import app.stats.Analytics;
import app.stats.DeviceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Persuasion dialog shown before exiting, suggesting one of the app's features.
 */
public class ExitDialog extends BaseDialog {

    /**
     * Values 0 to 4 are also sent as the "_id" extra in routeToFeature. TYPE_NONE has no branch in
     * either switch, so it shows no feature content and routes nowhere.
     */
    public static final int TYPE_CLEAN    = 0;
    public static final int TYPE_BOOST    = 1;
    public static final int TYPE_SECURITY = 2;
    public static final int TYPE_BATTERY  = 3;
    public static final int TYPE_CPU      = 4;
    public static final int TYPE_NONE     = 5;

    /**
     * Fixed at construction; it selects the icon, the text and the destination.
     */
    public final int type;
    /**
     * Set by populateViews from the branch matching type, then shown in the message view.
     */
    public SpannableStringBuilder message;
    public String actionText;
    public final Context context;

    /**
     * The context must be an Activity, because the exit button casts it to one and finishes it.
     */
    public ExitDialog(@NonNull Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before populateViews, whose findViewById lookups would otherwise
        // find no views.
        setContentView(com.file.explorer.manager.space.clean.R.layout.dialog_exit);
        populateViews();
        // Logged after the views are filled, each time the dialog is created.
        Analytics.logEvent(context, "exit_persuade_show");
    }

    /**
     * Picks the feature to suggest, checked in order: clean, battery, security, cpu, boost.
     * Each one (except security) is suggested when it was last used more than 30 minutes ago.
     */
    public static int getDialogType(Context context) {
        // Without a network connection no feature is offered at all, and no stored time is read.
        if (!DeviceUtils.isNetworkConnected(context)) {
            return TYPE_NONE;
        }

        // A single timestamp is taken so every comparison below uses the same moment.
        long time = System.currentTimeMillis();

        // A false result from this call, keyed by "last_exit_dialog_show_time", suppresses the
        // dialog before any feature time is checked.
        if (!TimeTickerManager.y(context, "last_exit_dialog_show_time")) {
            return TYPE_NONE;
        }

        long lastCleanTime = PrefsProvider.getStore("app")
                .getLong2("last_clean_time");
        // 1800000 ms is 30 minutes. For example, a clean recorded 31 minutes ago gives a
        // difference of 1860000, so TYPE_CLEAN is returned and the later features are never
        // checked.
        if (time - lastCleanTime > 1800000L) {
            return TYPE_CLEAN;
        }

        long lastBatteryTime = PrefsProvider.getStore("app")
                .getLong2("last_battery_time");
        if (time - lastBatteryTime > 1800000L) {
            return TYPE_BATTERY;
        }

        long lastSecurityTime = PrefsProvider.getStore("app")
                .getLong2("last_security_time");
        // Security uses a calendar-day rule instead: it is suggested unless the last scan time
        // falls after the end of yesterday, that is, on today's date.
        if (isOlderThanYesterday(lastSecurityTime)) {
            return TYPE_SECURITY;
        }

        long lastCpuTime = PrefsProvider.getStore("app")
                .getLong2("last_cpu_time");
        if (time - lastCpuTime > 1800000L) {
            return TYPE_CPU;
        }

        long lastBoostTime = PrefsProvider.getStore("app")
                .getLong2("last_boost_time");
        if (time - lastBoostTime > 1800000L) {
            return TYPE_BOOST;
        }

        // Reached only when every feature was used recently enough, including a security check
        // today.
        return TYPE_NONE;
    }

    private void routeToFeature() {
        // Dismissal runs first for every type, so TYPE_NONE, which has no case below, only closes
        // the dialog.
        dismiss();
        // Each route tags the launch with from=exit_dialog and an in-app result type, and passes
        // the type constant itself as "_id". The three toolkit_master routes differ only by title
        // and function, and are cast to PathLinker.AppLink before go.
        switch (type) {
            case TYPE_CLEAN:
                Router.link("/clean")
                        .with("from", "exit_dialog")
                        .with("to_result_type", "inapp")
                        .with("function", "CLEAN")
                        .with("_id", 0)
                        .go(context);
                break;
            case TYPE_BOOST:
                ((PathLinker.AppLink) Router.link("/toolkit_master")
                        .with("title", Resource.getString(R.string.app_card_phone_boost))
                        .with("from", "exit_dialog")
                        .with("to_result_type", "inapp")
                        .with("function", "BOOST")
                        .with("_id", 1))
                        .go(context);
                break;
            case TYPE_SECURITY:
                Router.link("/security")
                        .with("from", "exit_dialog")
                        .with("to_result_type", "inapp")
                        .with("_id", 2)
                        .with("function", "SECURITY")
                        .go(context);
                break;
            case TYPE_BATTERY:
                ((PathLinker.AppLink) Router.link("/toolkit_master")
                        .with("title", Resource.getString(R.string.app_card_battery_saver))
                        .with("to_result_type", "inapp")
                        .with("from", "exit_dialog")
                        .with("_id", 3)
                        .with("function", "BATTERY"))
                        .go(context);
                break;
            case TYPE_CPU:
                ((PathLinker.AppLink) Router.link("/toolkit_master")
                        .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                        .with("to_result_type", "inapp")
                        .with("from", "exit_dialog")
                        .with("_id", 4)
                        .with("function", "CPUCOOL"))
                        .go(context);
                break;
        }
    }

    /**
     * Only the first occurrence of target is styled. For example, src "Free 12 MB now" with target
     * "12 MB" gives index 5 and spans over 5..10. If target is absent, the plain text comes back
     * unstyled.
     */
    private SpannableStringBuilder highlightText(String src, String target) {
        SpannableStringBuilder builder = new SpannableStringBuilder(src);
        int index = src.indexOf(target);
        if (index >= 0) {
            // Both spans are exclusive at each end, so text inserted at the edges does not take on
            // the style.
            builder.setSpan(new TypefaceSpan("inter_medium"), index, index + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E85454")), index, index + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Returns the percentage of total RAM in use, truncated toward zero. For example, totalMem
     * 4000 MB with availMem 1000 MB gives 3000/4000*100 = 75. It reads from the app context rather
     * than the dialog's context.
     */
    private int getUsedMemoryPercent() {
        ActivityManager am = (ActivityManager) AppContextLike.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long available = mi.availMem;
        long total = mi.totalMem;
        float percent = (float) (total - available) / (float) total * 100;
        return (int) percent;
    }

    /**
     * Returns whole days since the last security scan, or since first open when the "security"
     * store holds a negative scan time (including the -1 default). Days are truncated, so 50 hours
     * gives 2 and anything under 24 hours gives 0.
     */
    private int getSecurityDays() {
        PrefsStore prefs = PrefsProvider.getStore("security");
        long time = System.currentTimeMillis();
        long scanTime = prefs.getLong("security_scan", -1L);
        if (scanTime < 0) {
            PrefsStore appPrefs = PrefsProvider.getStore("app");
            long firstTime = appPrefs.getLong2("first_open_time");
            return (int) TimeUnit.MILLISECONDS.toDays(time - firstTime);
        } else {
            return (int) TimeUnit.MILLISECONDS.toDays(time - scanTime);
        }
    }

    /**
     * Moves to yesterday and sets the clock to 23:59:59 on that date; set leaves the millisecond
     * field as it was taken from now. For example, at Tuesday 10:00 the boundary is Monday
     * 23:59:59, so a Monday 22:00 time returns true and a Tuesday 08:00 time returns false.
     */
    public static boolean isOlderThanYesterday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
        long yesterdayEnd = calendar.getTimeInMillis();
        return time < yesterdayEnd;
    }

    private void populateViews() {
        ImageView iconView = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_icon);
        TextView messageView = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_message);
        TextView cancelButton = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_cancel_button);
        TextView actionButton = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_action_button);

        // Each branch sets the icon, then picks either a fallback message, when the reading is
        // empty or unusable, or a formatted message. The highlight target is the same string
        // inserted into the template, so indexOf finds it.
        switch (type) {
            case TYPE_CLEAN:
                iconView.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_clean);
                long cacheSize = PrefsProvider.getStore("clean")
                        .getLong2("clean_cache_size");
                // A zero or negative stored cache size uses the zero message; otherwise the
                // formatted size is both inserted and highlighted.
                if (cacheSize <= 0) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_clean_message_zero));
                } else {
                    String formattedSize = FileUtil.formatFileSize(cacheSize);
                    message = highlightText(
                            context.getString(R.string.dialog_exit_clean_message, formattedSize),
                            formattedSize);
                }
                actionText = context.getString(R.string.dialog_clean_action);
                break;
            case TYPE_BOOST:
                iconView.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_boost);
                int percent = getUsedMemoryPercent();
                // Below 10% in use, the low-memory wording replaces the figure; otherwise, for
                // example, 75 becomes "75%".
                if (percent < 10) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_boost_message_low));
                } else {
                    String percentText = percent + "%";
                    message = highlightText(
                            context.getString(R.string.dialog_exit_boost_message, percentText),
                            percentText);
                }
                actionText = context.getString(R.string.dialog_boost_action);
                break;
            case TYPE_SECURITY:
                iconView.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_security);
                long securityDays = getSecurityDays();
                // Zero days covers both a scan within the last 24 hours and, with no scan, a first
                // open within that time. One day uses unit_day, for example "1 " plus unit_day,
                // while 3 uses unit_days.
                if (securityDays <= 0) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_security_message_first));
                } else {
                    String daysText = securityDays + " " + (securityDays == 1
                            ? context.getString(R.string.unit_day)
                            : context.getString(R.string.unit_days));
                    message = highlightText(
                            context.getString(R.string.dialog_exit_security_message, daysText),
                            daysText);
                }
                actionText = context.getString(R.string.dialog_exit_security_action);
                break;
            case TYPE_BATTERY:
                iconView.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_battery);
                // Holds the count returned by getDrainingAppCount; zero or less uses the zero
                // message.
                int batteryLevel = BatteryAppScanner.getDrainingAppCount(context);
                if (batteryLevel <= 0) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_battery_message_zero));
                } else {
                    String levelText = String.valueOf(batteryLevel);
                    message = highlightText(
                            context.getString(R.string.dialog_exit_battery_message, levelText),
                            levelText);
                }
                actionText = context.getString(R.string.dialog_battery_action);
                break;
            case TYPE_CPU:
                iconView.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_cpu);
                // The reading is truncated to whole degrees before formatting, so 45.7 becomes 45
                // and is shown as "45.0℃". A reading outside the range accepted by isInNormalRange
                // uses the zero message.
                float value = (int) NotifyHelper.getInstance().getCpuValue();
                if (!DeviceUtils.isInNormalRange(value)) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_cpu_message_zero));
                } else {
                    String formatValue = NotifyHelper.getInstance().formatTemperature(value);
                    message = highlightText(
                            context.getString(R.string.dialog_exit_cpu_message, formatValue),
                            formatValue);
                }
                actionText = context.getString(R.string.dialog_cpu_action);
                break;
        }

        // Text is applied after the switch, so only the branch for type decides what appears.
        cancelButton.setText(R.string.dialog_exit_exit_action);
        actionButton.setText(actionText);
        messageView.setText(message);

        // Declining logs status false and finishes the hosting Activity, which the cast requires
        // the context to be.
        cancelButton.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("from", "exit");
            params.put("status", String.valueOf(false));
            Analytics.logEventWithParams(context, "persuade_click", params);
            if(context != null) {
                ((Activity) context).finish();
            }
        });

        // Accepting routes first, which dismisses the dialog, and then logs status true.
        actionButton.setOnClickListener(v -> {
            routeToFeature();
            Map<String, String> params = new HashMap<>();
            params.put("from", "exit");
            params.put("status", String.valueOf(true));
            Analytics.logEventWithParams(context, "persuade_click", params);
        });
    }
}
