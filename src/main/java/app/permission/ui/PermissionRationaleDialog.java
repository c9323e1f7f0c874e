/*
 * Non-cancelable permission dialog that shows a rationale message, a positive and an optional
 * negative button, and a row of icons for the requested permissions. Callers set it up with the
 * with* methods, which fill public fields that onCreate reads when the dialog is first shown. Both
 * buttons go through onClick, which forwards to the listener and then dismisses. goToSettings
 * picks between default texts for asking again and for sending the user to settings.
 */
package app.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.file.explorer.foundation.R;

public class PermissionRationaleDialog extends Dialog implements DialogInterface.OnClickListener {
    /**
     * Read once, when the class loads, from the system display metrics; onCreate sizes the window
     * from it.
     */
    public final static int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels; // 屏幕宽度

    /**
     * Null until onCreate runs, so the icon helpers must only be called after it has been
     * assigned.
     */
    public LinearLayout titleBar;

    public Bundle arguments;

    public boolean goToSettings = false;

    /**
     * Bit mask using the PermissionDialogHandler FLAG_ constants; each set bit adds one icon.
     */
    public int permissionFlags = 0;

    public DialogInterface.OnClickListener clickListener;

    public PermissionRationaleDialog(@NonNull Context context) {
        super(context, R.style.FoundationPermissionBaseDialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener runs before dismiss, so it still sees the dialog showing; with no listener
        // a click just closes the dialog.
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
        dismiss();
    }

    private void addPermissionIcon(@DrawableRes int resId, boolean isFirst) {
        // icons after the first one are separated by a "+"
        if (!isFirst) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(20);
            textView.setText("+");
            textView.setTextColor(Color.WHITE);
            textView.setPadding(30, 0, 30, 0);
            titleBar.addView(textView);
        }
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(resId);
        titleBar.addView(iconView);
    }

    private void addPermissionIcons() {
        // Counts icons already added so only the first gets no "+". Icons always appear in this
        // fixed order, whatever the bit values: for FLAG_CAMERA | FLAG_FILE the row is camera,
        // "+", file.
        int index = 0;
        if (hasPermission(PermissionDialogHandler.FLAG_LOCATION)) {
            addPermissionIcon(R.drawable.foundation_permission_location, index < 1);
            index++;
        }
        if (hasPermission(PermissionDialogHandler.FLAG_CAMERA)) {
            addPermissionIcon(R.drawable.foundation_permission_camera, index < 1);
            index++;
        }
        if (hasPermission(PermissionDialogHandler.FLAG_PHONE)) {
            addPermissionIcon(R.drawable.foundation_permission_phone, index < 1);
            index++;
        }
        if (hasPermission(PermissionDialogHandler.FLAG_PHONE_DEVICE)) {
            addPermissionIcon(R.drawable.foundation_permission_phone_device, index < 1);
            index++;
        }
        if (hasPermission(PermissionDialogHandler.FLAG_FILE)) {
            addPermissionIcon(R.drawable.foundation_permission__file, index < 1);
            index++;
        }
        if (hasPermission(PermissionDialogHandler.FLAG_MESSAGE)) {
            // Message is the last check, so index is not advanced afterwards.
            addPermissionIcon(R.drawable.foundation_permission_message, index < 1);
        }
    }

    private boolean hasPermission(int permissionFlag) {
        boolean result = (this.permissionFlags & permissionFlag) != 0;
        return result;
    }

    /**
     * These setters only store values; they must be called before the first show(), because
     * onCreate reads the fields at that point.
     */
    public PermissionRationaleDialog withArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public PermissionRationaleDialog withClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public PermissionRationaleDialog withPermissionFlags(int flags) {
        this.permissionFlags = flags;
        return this;
    }

    public PermissionRationaleDialog withGoToSettings(boolean goToSettings) {
        this.goToSettings = goToSettings;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.foundation_permission_rationale_dialog);
        // Back presses and outside touches do nothing, so the dialog closes only through the
        // buttons and therefore always reaches the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.titleBar = findViewById(R.id.titleBar);

        TextView rationaleMessage = findViewById(R.id.rationaleMessage);
        TextView positiveButton = findViewById(R.id.positiveButton);
        TextView negativeButton = findViewById(R.id.negativeButton);

        // These defaults apply when no arguments bundle was given.
        boolean showNegativeButton = true;
        CharSequence rationaleMsg = null;
        String positiveButtonText = null, negativeButtonText = null;
        if (arguments != null) {
            positiveButtonText = arguments.getString("key_positive");
            negativeButtonText = arguments.getString(PermissionDialogHandler.KEY_NEGATIVE);
            rationaleMsg = arguments.getCharSequence("key_rationale");
            // The negative button is shown unless a false boolean is stored under KEY_NEGATIVE;
            // with no such value it defaults to true.
            showNegativeButton = arguments.getBoolean(PermissionDialogHandler.KEY_NEGATIVE, true);
        }

        Context context = getContext();

        // A missing or empty text falls back to a string resource, chosen by goToSettings for the
        // positive button and the message.
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButtonText = context.getString(goToSettings ? R.string.foundation_permission_btn_go : R.string.foundation_permission_btn_allow);
        }
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButtonText = context.getString(R.string.foundation_permission_btn_cancel);
        }
        if (TextUtils.isEmpty(rationaleMsg)) {
            rationaleMsg = context.getString(goToSettings ? R.string.rationale_ask_again : R.string.rationale_ask);
        }

        rationaleMessage.setText(rationaleMsg);
        positiveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);

        if (!showNegativeButton) {
            negativeButton.setVisibility(View.GONE);
        } else {
            // A hidden negative button gets no listener, leaving the positive button as the only
            // way out.
            negativeButton.setOnClickListener(v -> onClick(PermissionRationaleDialog.this, DialogInterface.BUTTON_NEGATIVE));
        }
        positiveButton.setOnClickListener(v -> onClick(PermissionRationaleDialog.this, DialogInterface.BUTTON_POSITIVE));

        // Runs after titleBar has been assigned above, since the icons are added to it.
        addPermissionIcons();

        Window window = getWindow();
        // Without a window the dialog keeps the width from its theme.
        if (null == window) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Divides before multiplying, so the width is four fifths of the screen rounded down by
        // fifths: 1080 px gives 216 * 4 = 864 px.
        layoutParams.width = (SCREEN_WIDTH / 5) * 4;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }
}
