/*
 * Shows a permission guide that the user cannot cancel. Its text comes from an optional Bundle,
 * and it is sized to four fifths of the screen width. A switch flips every second while the dialog
 * is attached to a window. Both buttons go through onClick, which passes the button code to the
 * listener set by setClickListener and then dismisses the dialog. When a Bundle entry is missing
 * or empty, the button and name views keep their layout text, and the rationale falls back to
 * R.string.rationale_ask.
 */
package app.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.file.explorer.foundation.R;

/**
 * 权限引导弹窗
 */
public class PermissionGuideDialog extends Dialog implements DialogInterface.OnClickListener {
    /**
     * Read once when the class loads, from the system display metrics, so it does not follow later
     * rotation or resizing.
     */
    public static final int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public final Bundle arguments;
    private SwitchCompat switchView;
    public DialogInterface.OnClickListener clickListener;

    public PermissionGuideDialog( @NonNull Context context, Bundle bundle) {
        super(context, R.style.FoundationPermissionBaseDialog);
        // With both settings off, the back key and outside taps do not close the dialog. It closes
        // through a button or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        arguments = bundle;
        // initView runs in the constructor, so the Bundle is read once and later changes to it are
        // not shown.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.foundation_permission_guide_dialog, null);
        switchView = view.findViewById(R.id.bluray_switchcompat);

        TextView tvGuideContent = view.findViewById(R.id.tv_guide_content);
        TextView positiveView = view.findViewById(R.id.positiveButton);
        TextView negativeView = view.findViewById(R.id.negativeButton);
        TextView App = view.findViewById(R.id.item_name);
        CharSequence mRationale = null;
        String mPositive = null, mNegative = null, mPermissionName = null;
        if (arguments != null) {
            mRationale = arguments.getCharSequence("key_rationale");
            mPositive = arguments.getString("key_positive");
            mNegative = arguments.getString("key_negative");
            mPermissionName = arguments.getString("key_permission_name");
        }

        if(TextUtils.isEmpty(mRationale)) {
            mRationale = getContext().getString(R.string.rationale_ask);
        }

        if (!TextUtils.isEmpty(mPositive)) {
            positiveView.setText(mPositive);
        }

        if (!TextUtils.isEmpty(mNegative)) {
            negativeView.setText(mNegative);
        }

        if (!TextUtils.isEmpty(mPermissionName)) {
            App.setText(mPermissionName);
        }

        tvGuideContent.setText(mRationale);

        negativeView.setOnClickListener(v -> onClick(PermissionGuideDialog.this, DialogInterface.BUTTON_NEGATIVE));
        positiveView.setOnClickListener(v -> onClick(PermissionGuideDialog.this, DialogInterface.BUTTON_POSITIVE));
        setContentView(view);
    }

    public PermissionGuideDialog setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first flip comes one second after attach. blinkRunnable then reposts itself every
        // second until onDetachedFromWindow removes it.
        switchView.postDelayed(blinkRunnable, 1000);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener runs before dismiss, so the dialog is still showing when it runs. With no
        // listener, a tap only dismisses.
        if (clickListener != null) clickListener.onClick(dialog, which);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if(window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The division happens first: a width of 1080 gives 1080 / 5 = 216, times 4 = 864. For
        // 1083 the remainder is dropped, and the result is also 864.
        layoutParams.width = (int) ((SCREEN_WIDTH / 5) * 4);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (switchView != null) {
            // Removing the callback stops the self-reposting blink, which would otherwise keep
            // toggling the switch after the dialog is gone.
            switchView.removeCallbacks(blinkRunnable);
        }
    }

    public final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (switchView != null) {
                switchView.setChecked(!switchView.isChecked());
                switchView.postDelayed(this, 1000);
            }
        }
    };
}
