/*
 * Asks the user, through a callback, whether to go ahead while the device is on a mobile network.
 * Off a mobile network it accepts at once. On MIUI above API 22 with an Application context it
 * shows a long toast and then accepts. Otherwise it shows a two-button dialog whose buttons map to
 * onDecline and onAccept, and a dialog that fails to show also reports onDecline.
 */
package ad.support.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sdk.api.R;

import ads.common.DeviceHelper;
import ads.common.NetworkUtils;

public class GpsPrompt {
    public interface GpsPromptCallback {
        void onDecline();

        void onAccept();
    }

    /**
     * A null context or callback returns without calling either callback method.
     */
    public static void show2(Context context, final GpsPromptCallback callback) {
        if (context == null || callback == null) {
            return;
        }

        if (!NetworkUtils.isMobileNetwork(context)) {
            callback.onAccept();
            return;
        }


        // With an Application context on MIUI above API 22, no dialog is tried: the user only sees
        // the toast, and acceptance is reported straight away.
        if (DeviceHelper.isMiui() && Build.VERSION.SDK_INT > 22 && context instanceof Application) {
            Toast.makeText(context, context.getString(R.string.downloading_minu_toast), Toast.LENGTH_LONG).show();
            callback.onAccept();
            return;
        }

        AlertDialog dlg = new AlertDialog.Builder(context)
                .setTitle(R.string.gps_prompt_title)
                .setMessage(R.string.gps_prompt_context)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        callback.onDecline();
                    }
                })
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        callback.onAccept();
                    }
                })
                .create();
        // Requested before show, because window features must be set before the dialog's content
        // is installed.
        dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // window type depends on the ROM and the API level
        if (DeviceHelper.isMiui()) {
            if (Build.VERSION.SDK_INT <= 22) {
                dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        } else {
            // Outside MIUI, API 22 and below get TYPE_SYSTEM_ALERT for every context, while above
            // 22 only a non-Activity context gets TYPE_TOAST, so a dialog backed by an Activity
            // keeps its default type. On MIUI only API 22 and below change type.
            if (Build.VERSION.SDK_INT <= 22) {
                dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else if (!(context instanceof Activity)) {
                dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }

        // A show that throws is reported as onDecline, so the caller is not left without an
        // answer.
        try {
            dlg.show();
        } catch (Exception e) {
            if (null != callback) {
                callback.onDecline();
            }
        }

    }
}
