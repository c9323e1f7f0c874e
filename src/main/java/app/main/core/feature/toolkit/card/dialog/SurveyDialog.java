package app.main.core.feature.toolkit.card.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.base.dialog.BaseDialog;

/**
 * Asks whether the uninstall-survey card should be hidden for good. Confirming calls the listener
 * and closes; cancelling only closes.
 */
public class SurveyDialog extends BaseDialog {
    public OnSurveyClickListener onSurveyClickListener;

    public SurveyDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnSurveyClickListener(OnSurveyClickListener listener) {
        this.onSurveyClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey);
        findViewById(R.id.survey_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.survey_dialog_confirm).setOnClickListener(v -> {
            if (onSurveyClickListener != null) {
                onSurveyClickListener.onClick();
            }
            dismiss();
        });
    }

    public interface OnSurveyClickListener {
        void onClick();
    }
}
