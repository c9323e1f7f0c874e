/*
 * Shows the permission dialogs and sends the user's button choice back to the permission flow.
 * showRationale either opens a guide dialog or a rationale dialog, depending on the lowest request
 * flag. showSettingsDialog opens the same rationale dialog in settings mode and logs which button
 * was pressed. Higher flag bits pick which permission icons the dialog shows. buildArguments packs
 * dialog texts into a Bundle under the keys the dialog reads.
 */
package app.permission.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.permission.PermissionRequest;
import app.stats.Analytics;
import app.permission.api.RationaleCallback;
import app.permission.api.RationaleHandler;
import app.permission.api.SettingsHandler;

public class PermissionDialogHandler implements RationaleHandler {

    /**
     * Flags 11 to 16 each pick one icon in PermissionRationaleDialog; bit 0 is reserved for
     * choosing the guide dialog.
     */
    public static final int FLAG_LOCATION = 1 << 12;

    public static final int FLAG_CAMERA = 1 << 14;

    public static final int FLAG_PHONE = 1 << 15;

    public static final int FLAG_PHONE_DEVICE = 1 << 11;

    public static final int FLAG_FILE = 1 << 13;

    public static final int FLAG_MESSAGE = 1 << 16;

    public static final String KEY_NEGATIVE = "key_negative";

    public static final String KEY_PERMISSION_NAME = "key_permission_name";

    public static Bundle buildArguments(String title, String positiveText, String negativeText, CharSequence rationale,
                                        String permissionName, int theme) {
        // Only non-null values are stored, so the dialog falls back to its default strings for any
        // text left out.
        Bundle bundle = new Bundle();
        if (null != title) {
            bundle.putString("key_title", title);
        }
        if (null != positiveText) {
            bundle.putString("key_positive", positiveText);
        }
        if (null != negativeText) {
            bundle.putString(KEY_NEGATIVE, negativeText);
        }
        if (null != rationale) {
            bundle.putCharSequence("key_rationale", rationale);
        }
        if (null != permissionName) {
            bundle.putString(KEY_PERMISSION_NAME, permissionName);
        }
        // A theme of zero or less is left out entirely rather than stored.
        if (theme > 0) {
            bundle.putInt("key_theme", theme);
        }
        return bundle;
    }

    @Override
    public void showRationale(@NonNull Activity host, @NonNull RationaleCallback manager, @NonNull PermissionRequest request) {
        // The rationale path reads the request's options bundle, while the settings path below
        // reads its extras.
        Bundle bundle = request.getOptions();
        int flags = request.getFlags();

        // the lowest flag bit asks for the guide dialog instead of the rationale dialog
        if ((flags & 1) != 0) {
            // Both listeners send the positive button to onRetryRequest and any other button to
            // onRequestPositive.
            PermissionGuideDialog dialog = new PermissionGuideDialog(host, bundle);
            dialog.setClickListener(
                    (dialog1, which) -> {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            manager.onRetryRequest(request);
                        } else {
                            manager.onRequestPositive(request);
                        }
                    }).show();
        } else {
            // goToSettings is false here, so missing texts default to the "allow" button and the
            // first-time rationale message.
            PermissionRationaleDialog rationaleDialog = new PermissionRationaleDialog(host).withArguments(bundle).withGoToSettings(false).withPermissionFlags(flags).withClickListener(
                    (dialog, which) -> {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            manager.onRetryRequest(request);
                        } else {
                            manager.onRequestPositive(request);
                        }
                    });

            rationaleDialog.show();
        }
    }

    @Override
    public void showSettingsDialog(@NonNull Activity host, SettingsHandler handler, @NonNull PermissionRequest request) {
        Bundle bundle = request.getExtras();

        int flags = request.getFlags();

        PermissionRationaleDialog rationaleDialog = new PermissionRationaleDialog(host).withArguments(bundle).withGoToSettings(true).withPermissionFlags(flags).withClickListener(
                (dialog, which) -> {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        // The choice is logged only after the handler call returns.
                        handler.openSettings(request);
                        Analytics.logEvent(host, "fileaccess_popup", "access", "true");
                    } else {
                        // Any non-positive button reports the request as a single result instead
                        // of opening settings.
                        handler.handleSingleResult(request);
                        Analytics.logEvent(host, "fileaccess_popup", "access", "false");
                    }
                });
        rationaleDialog.show();
    }

}
