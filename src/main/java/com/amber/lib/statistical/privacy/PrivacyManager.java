package com.amber.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * The user's consent to data collection, kept in preferences, and the dialogs that describe the
 * privacy policy and the terms of use. The privacy level says how strict consent is: from level
 * 2 on, the privacy dialog lets the user agree or refuse.
 */
public final class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private static final String PREFS = "_amber_lib_privacy";
    private static final String KEY_LEVEL = "privacy_level";
    private static final String KEY_CONSENT = "consent";

    /** Consent states. */
    private static final int CONSENT_UNSET = 0;
    private static final int CONSENT_AGREED = 1;
    private static final int CONSENT_REFUSED = 2;

    /** The level from which the privacy dialog asks for consent. */
    private static final int LEVEL_ASK = 2;

    private int iconRes;
    private int nameRes;
    private String privacyUrl;
    private String termsUrl;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hears the dialogs: {@code y} when the user agrees or refuses in the privacy dialog (with the
     * privacy level and the new consent state: 1 agreed, 2 refused), {@code Y} when a dialog closes.
     */
    public interface IPrivacyDialogListener {

        void y(int grade, int newState);

        void Y();
    }

    /**
     * Starts setting the manager up; the builder's setters apply at once.
     */
    public Builder init(Context context) {
        return new Builder();
    }

    /**
     * Sets up the manager.
     */
    public final class Builder {

        private Builder() {
        }

        /** The icon of the dialogs. */
        public Builder setIconRes(int iconRes) {
            PrivacyManager.this.iconRes = iconRes;
            return this;
        }

        /** The app name shown as the dialogs' title. */
        public Builder setNameRes(int nameRes) {
            PrivacyManager.this.nameRes = nameRes;
            return this;
        }

        /** Stores the privacy level. */
        public Builder setPrivacyLevel(Context context, int level) {
            prefs(context).edit().putInt(KEY_LEVEL, level).apply();
            return this;
        }

        /** The address of the privacy policy. */
        public Builder setPrivacyUrl(String url) {
            PrivacyManager.this.privacyUrl = url;
            return this;
        }

        /** The address of the terms of use. */
        public Builder setTermsOfUse(String url) {
            PrivacyManager.this.termsUrl = url;
            return this;
        }
    }

    /**
     * The stored privacy level, 0 when none is set.
     */
    public int getPrivacyLevel(Context context) {
        return prefs(context).getInt(KEY_LEVEL, 0);
    }

    public boolean isUserAgreeAuthorizeDataCollection(Context context) {
        return prefs(context).getInt(KEY_CONSENT, CONSENT_UNSET) == CONSENT_AGREED;
    }

    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return prefs(context).getInt(KEY_CONSENT, CONSENT_UNSET) == CONSENT_REFUSED;
    }

    /**
     * Stores the user's answer: agreed when true, refused when false.
     */
    public void setUserAgreeAuthorizeDataCollection(Context context, boolean agree) {
        prefs(context).edit().putInt(KEY_CONSENT, agree ? CONSENT_AGREED : CONSENT_REFUSED).apply();
    }

    /**
     * Shows the privacy policy dialog. From privacy level 2 on it has Agree and Refuse buttons
     * that store the answer and tell the listener; otherwise an OK button.
     */
    public void showDescOfPrivacyDialog(final Activity activity, final IPrivacyDialogListener listener) {
        final int level = getPrivacyLevel(activity);
        String message = "We collect device information and usage data to run and improve "
                + appName(activity) + " and to show ads. Read the privacy policy:\n" + text(privacyUrl);
        AlertDialog.Builder builder = builder(activity, "Privacy Policy", message, listener);
        if (level >= LEVEL_ASK) {
            builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(activity, listener, level, true);
                }
            });
            builder.setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(activity, listener, level, false);
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        show(builder);
    }

    /**
     * Shows the terms of use dialog, with an OK button.
     */
    public void showDescOfTermsDialog(Activity activity, IPrivacyDialogListener listener) {
        String message = "Using " + appName(activity) + " means that you accept its terms of use:\n" + text(termsUrl);
        AlertDialog.Builder builder = builder(activity, "Terms of Use", message, listener);
        builder.setPositiveButton(android.R.string.ok, null);
        show(builder);
    }

    private void answer(Context context, IPrivacyDialogListener listener, int level, boolean agree) {
        setUserAgreeAuthorizeDataCollection(context, agree);
        if (listener != null) {
            listener.y(level, agree ? CONSENT_AGREED : CONSENT_REFUSED);
        }
    }

    private AlertDialog.Builder builder(Activity activity, String title, String message,
                                        final IPrivacyDialogListener listener) {
        SpannableString text = new SpannableString(message);
        Linkify.addLinks(text, Linkify.WEB_URLS);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(appName(activity) + " " + title)
                .setMessage(text);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.Y();
                }
            }
        });
        return builder;
    }

    /**
     * Shows the dialog with its links clickable.
     */
    private static void show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private String appName(Context context) {
        if (nameRes != 0) {
            return context.getString(nameRes);
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static String text(String url) {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
