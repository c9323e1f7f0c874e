/*
 * Shows a two-button dialog whose text and analytics depend on the cleanup type and the mode.
 * Callers must set the type, mode and listeners before the dialog is first shown, because onCreate
 * reads type and mode to fill the text and only then binds the buttons. Each button calls its
 * listener, dismisses the dialog (which also reaches the dismiss listener) and sends a
 * persuade_click event. Each onCreate also sends a show event for the type.
 */
package app.persuade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.R;

import com.file.explorer.manager.space.clean.base.dialog.BaseDialog;
import app.constants.CleanupType;
import app.constants.ParamKeys;
import app.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 挽留弹窗
 */
public class PersuadeDialog extends BaseDialog {

    /**
     * MODE_ALTERNATE shows type-specific text. Any other value, including the default 0, shows the
     * generic stop, cancel and scanning text.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;
    public TextView stopButton;
    public TextView continueButton;
    /**
     * stopButton calls this listener's onContinue, and continueButton calls continueListener's
     * onStop.
     */
    public PersuadeDialog.ContinueListener stopListener;
    public PersuadeDialog.StopListener continueListener;
    public PersuadeDialog.DismissListener dismissListener;

    public final Context context;
    //点击弹窗发送统计的事件
    public String source;
    public int mode;
    public String type;

    public PersuadeDialog(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        super(context);
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDismissListener(PersuadeDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContinueListener(StopListener continueListener) {
        this.continueListener = continueListener;
    }

    public void setStopListener(PersuadeDialog.ContinueListener continueListener) {
        stopListener = continueListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_persuade);

        stopButton = findViewById(R.id.stop_button);
        continueButton = findViewById(R.id.continue_button);
        TextView messageText = findViewById(R.id.message);
        String actionText ="";
        String message = "" ;
        // Only BOOST, CLEAN, BATTERY and CPUCOOL set text. SECURITY sets only source, which leaves
        // actionText and message empty. A type not listed leaves source null, and that null goes
        // into the click event. The source values differ from the type for BATTERY ("saver") and
        // CPUCOOL ("cpu").
        switch(type){
            case CleanupType.BOOST:
                actionText = context.getString(R.string.dialog_boost_action);
                message = context.getString(R.string.persuade_message_confirm_boost);
                source = "boost";
                break;
            case CleanupType.CLEAN:
                actionText = context.getString(R.string.dialog_clean_action);
                message = context.getString(R.string.persuade_message_confirm_clean);
                source = "clean";
                break;
            case CleanupType.BATTERY:
                actionText = context.getString(R.string.dialog_battery_action);
                message = context.getString(R.string.persuade_message_confirm_battery);
                source = "saver";
                break;
            case CleanupType.CPUCOOL:
                actionText = context.getString(R.string.dialog_cpu_action);
                message = context.getString(R.string.persuade_message_confirm_cpu);
                source = "cpu";
                break;
            case CleanupType.SECURITY:
                source = "security";
                break;
        }
        // In this mode stopButton shows the type's action text and continueButton shows the stop
        // text, the reverse of normal mode, where stopButton shows the stop text.
        if(mode == MODE_ALTERNATE){
            stopButton.setText(actionText);
            continueButton.setText(R.string.persuade_action_stop);
            messageText.setText(message);
        }else {
            stopButton.setText(context.getString(R.string.persuade_action_stop));
            continueButton.setText(context.getString(R.string.persuade_cancel));
            messageText.setText(context.getString(R.string.persuade_message_scanning));
        }

        // The buttons are found only after setContentView, so binding must come after it.
        bindActions();
        logPersuadeShow(type);
    }

    private void bindActions() {
        stopButton.setOnClickListener(view -> {
            ContinueListener listener = stopListener;
            if(listener != null){
                listener.onContinue();
            }
            dismiss();
            // status is true exactly when the tapped button does not show
            // R.string.persuade_action_stop. Here it is true in alternate mode, where this button
            // shows the action text, and false in normal mode.
            boolean status = mode == MODE_ALTERNATE;
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put(ParamKeys.FROM, source);
            eventParams.put("status", String.valueOf(status));
            Analytics.trackEventWithParams(context,"persuade_click",eventParams);
        });
        continueButton.setOnClickListener(view -> {
            StopListener listener = continueListener;
            if(listener != null){
                listener.onStop();
            }
            dismiss();
            // This mirrors the stop button: in normal mode this button shows persuade_cancel, so
            // status is true, and in alternate mode it shows the stop text, so status is false.
            boolean status = mode != MODE_ALTERNATE;
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put(ParamKeys.FROM, source);
            eventParams.put("status", String.valueOf(status));
            Analytics.trackEventWithParams(context,"persuade_click",eventParams);
        });

        // Every dismissal, by button or otherwise, reaches dismissListener, so a button tap
        // triggers both its own listener and this one. It also replaces any OnDismissListener set
        // on the dialog before onCreate.
        setOnDismissListener(dialog -> {
            DismissListener dismissListener = this.dismissListener;
            if(dismissListener != null){
                dismissListener.onDismiss();
            }
        });
    }
    private void logPersuadeShow(String type) {
        // A null or empty type logs nothing. An unknown type leaves event empty and also logs
        // nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String event = "";
        switch (type) {
            case CleanupType.CLEAN:
                event = "clean_persuade_show";
                break;
            case CleanupType.BOOST:
                event = "boost_persuade_show";
                break;
            case CleanupType.CPUCOOL:
                event = "cpu_persuade_show";
                break;
            case CleanupType.BATTERY:
                event = "battery_persuade_show";
                break;
            case CleanupType.SECURITY:
                event = "security_persuade_show";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            Analytics.trackEvent(context, event);
        }
    }

    public interface ContinueListener {
        void onContinue();
    }

    public interface StopListener {
        void onStop();
    }

    public interface DismissListener {
        void onDismiss();
    }

}
