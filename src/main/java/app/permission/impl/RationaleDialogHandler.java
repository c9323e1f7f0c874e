/*
 * Shows two permission dialogs, a rationale and a go-to-settings prompt, built from text stored in
 * Bundles. The static builders write the title, button labels, message and theme under private
 * keys and leave out null strings and non-positive themes. showRationale reads the request's
 * options Bundle and showSettingsDialog reads its extras Bundle. Each fills missing values from
 * string resources and passes everything to showDialog, whose non-cancelable dialog sends the
 * request on through whichever button is pressed.
 */
package app.permission.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.permission.dog.R;

import app.permission.PermissionRequest;
import app.permission.api.RationaleCallback;
import app.permission.api.RationaleHandler;
import app.permission.api.SettingsHandler;

public class RationaleDialogHandler implements RationaleHandler {

    /**
     * Only buildDialogArgs writes these keys and only the two show methods read them, so any
     * Bundle supplied from elsewhere must use the same names.
     */
    private static final String key_positive = "key_positive";
    private static final String key_negative = "key_negative";
    private static final String key_rationale = "key_rationale";
    private static final String key_title = "key_title";
    private static final String key_theme = "key_theme";

    private void showDialog(Activity activity, String banner_title, String explain, String positive, String negative,
                            int theme, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // A FragmentActivity gets the AppCompat AlertDialog, and any other Activity gets the
        // framework one. Both are non-cancelable, so back presses and outside touches do not
        // dismiss them and only a button closes the dialog.
        if (activity instanceof FragmentActivity) {
            // Theme 0, which getInt returns for an absent key, keeps the default dialog theme.
            AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
            builder.setTitle(banner_title)
                    .setPositiveButton(positive, positiveListener)
                    .setNegativeButton(negative, negativeListener)
                    .setCancelable(false)
                    .setMessage(explain).create().show();
        } else {
            android.app.AlertDialog.Builder builder = theme > 0 ? new android.app.AlertDialog.Builder(activity, theme) : new android.app.AlertDialog.Builder(activity);
            builder.setTitle(banner_title)
                    .setPositiveButton(positive, positiveListener)
                    .setNegativeButton(negative, negativeListener)
                    .setCancelable(false)
                    .setMessage(explain).create().show();
        }
    }

    public static Bundle buildRationaleArgs(String rationale) {
        return buildDialogArgs(null, null, null, rationale, 0);
    }

    public static Bundle buildTitledArgs(String title, String rationale) {
        return buildDialogArgs(title, null, null, rationale, 0);
    }

    /**
     * Each value is stored only when set, so an absent key makes the show methods use their
     * default; for example, buildTitledArgs("T", "M") holds just a title and a message.
     */
    public static Bundle buildDialogArgs(String title, String positive, String negative, String rationale, int theme) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(key_title, title);
        }
        if (positive != null) {
            bundle.putString(key_positive, positive);
        }
        if (negative != null) {
            bundle.putString(key_negative, negative);
        }
        if (rationale != null) {
            bundle.putString(key_rationale, rationale);
        }
        if (theme > 0) {
            bundle.putInt(key_theme, theme);
        }
        return bundle;
    }

    @Override
    public void showRationale(@NonNull Activity from, @NonNull RationaleCallback manager, @NonNull PermissionRequest request) {
        String ok = null;
        String cancel = null;
        String message = null;
        String title = null;
        int themeRes = 0;
        // The rationale reads getOptions, while the settings dialog reads getExtras.
        final Bundle settings = request.getOptions();
        if (settings != null) {
            title = settings.getString(key_title);
            ok = settings.getString(key_positive);
            cancel = settings.getString(key_negative);
            message = settings.getString(key_rationale);
            themeRes = settings.getInt(key_theme);
        }
        // The title falls back only when null, so an empty title stays empty; the other texts fall
        // back when null or empty.
        final String finalTitle = title == null ? from.getString(R.string.title_rationale) : title;
        final String finalOk = TextUtils.isEmpty(ok) ? from.getString(android.R.string.ok) : ok;
        final String finalCancel = TextUtils.isEmpty(cancel) ? from.getString(android.R.string.cancel) : cancel;
        final String finalMessage = TextUtils.isEmpty(message) ? from.getString(R.string.rationale_ask) : message;
        // Following showDialog's parameter order, the positive button calls onRetryRequest and the
        // negative button calls onRequestPositive.
        showDialog(from, finalTitle, finalMessage, finalOk, finalCancel, themeRes, (dialog, which) ->
                manager.onRetryRequest(request), (dialog, which) ->
                manager.onRequestPositive(request));
    }

    @Override
    public void showSettingsDialog(@NonNull Activity from, SettingsHandler settingsHandler, @NonNull PermissionRequest request) {
        String ok = null;
        String cancel = null;
        int themeRes = 0;
        String message = null;
        String title = null;
        final Bundle extras = request.getExtras();
        if (extras != null) {
            title = extras.getString(key_title);
            ok = extras.getString(key_positive);
            cancel = extras.getString(key_negative);
            message = extras.getString(key_rationale);
            themeRes = extras.getInt(key_theme);
        }
        final String dialogTitle = title == null ? from.getString(R.string.title_settings_dialog) : title;
        final String finalOk = TextUtils.isEmpty(ok) ? from.getString(android.R.string.ok) : ok;
        final String finalCancel = TextUtils.isEmpty(cancel) ? from.getString(android.R.string.cancel) : cancel;
        final String finalMessage = TextUtils.isEmpty(message) ? from.getString(R.string.rationale_ask_again) : message;
        // The positive button opens settings through the handler; the negative button passes the
        // request to handleSingleResult instead.
        showDialog(from, dialogTitle, finalMessage, finalOk, finalCancel, themeRes,
                (dialog, which) -> settingsHandler.openSettings(request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingsHandler.handleSingleResult(request);
                    }
                });
    }
}
