package app.permission;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.Arrays;

import app.permission.impl.RationaleDialogHandler;

/**
 * Holds a built request in final fields. Apart from result, which is created from the builder
 * here, each field is taken from the builder once.
 */
public final class PermissionRequest2 {

    public static final int FLAG_RATIONALE_SHOWN = 0x01;
    public static final int FLAG_FORCE_REQUEST = 0x02;
    public static final int FLAG_NO_CHECK = 0x04;
    /**
     * allow building the request when the context is not alive
     */
    public static final int FLAG_ALLOW_FINISHED = 0x08;
    public static final int FLAG_USE_SETTINGS = 0x10;
    public static final int FLAG_SHOW_DIALOG = 0x20;
    public static final int FLAG_BACKGROUND = 0x40;
    /**
     * flags stripped by {@link PermissionRequestBuilder#setFlags(int)} and {@link PermissionRequestBuilder#addFlags(int)}
     */
    public static final int FLAG_MASK = FLAG_RATIONALE_SHOWN | FLAG_NO_CHECK;
    /**
     * no flags
     */
    public static final int FLAG_NONE = 0;

    public final Context context;
    public final PermissionRequest result;
    public final PermissionCallback checker;
    public final PermissionInterceptor listener;
    public final Runnable fallback;

    public PermissionRequest2(PermissionRequestBuilder builder) {
        this.context = builder.context;
        this.result = new PermissionRequest(builder);
        this.checker = builder.checker;
        this.listener = builder.listener;
        this.fallback = builder.fallback;
    }

    public static PermissionRequestBuilder newBuilder(Context context) {
        return new PermissionRequestBuilder(context);
    }

    public PermissionCallback getChecker() {
        return checker;
    }

    public PermissionRequest getResult() {
        return result;
    }

    public Context getContext() {
        return context;
    }

    public PermissionInterceptor getListener() {
        return listener;
    }

    public void register() {
        PermissionManager.getInstance().requestPermissions(this);
    }

    /**
     * A fallback, when set, replaces the checker calls entirely. Otherwise the checker gets
     * onPermissionsGranted(0, all permissions, true) and then handleResult(1), in that order. With
     * neither set, nothing happens.
     */
    public final void deliver() {
        if (fallback != null) {
            fallback.run();
        } else if (checker != null){
            checker.onPermissionsGranted(0,
                    Arrays.asList(getResult().getPermissions()), true);
            checker.handleResult(1);
        }
    }

    public static class PermissionRequestBuilder {

        public final Context context;
        /**
         * Default is 0x30, settings and dialog on. setFlags replaces these too, so
         * setFlags(FLAG_FORCE_REQUEST) leaves 0x02 and turns both off.
         */
        public int flags = FLAG_USE_SETTINGS | FLAG_SHOW_DIALOG;
        public Runnable fallback;
        public String[] permissions;
        public PermissionCallback checker;
        public Bundle settingsArgs;
        public PermissionInterceptor listener;
        public int mode = 1;
        /**
         * Negative values stored by setMaxRetry are clamped to zero only in build().
         */
        public int maxRetry = 0;
        public Bundle rationaleArgs;

        public PermissionRequestBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each rationale setter replaces the whole bundle, so a later setRationaleTitle drops this
         * button text. The negative button is left out of the bundle.
         */
        public PermissionRequestBuilder setRationaleButtons(String title, String button, String explain) {
            rationaleArgs = RationaleDialogHandler.buildDialogArgs(title, button, null, explain, 0);
            return this;
        }

        public PermissionRequestBuilder setRationaleWithTheme(String title, String button1, String button2, String message, @StyleRes int theme) {
            rationaleArgs = RationaleDialogHandler.buildDialogArgs(title, button1, button2, message, theme);
            return this;
        }

        public PermissionRequestBuilder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * show fallback which instead of permission result
         *
         * @param run fallback
         * @return builder
         */
        public PermissionRequestBuilder setFallback(Runnable run) {
            this.fallback = run;
            return this;
        }

        /**
         * replace the flags, bits in {@link PermissionRequest2#FLAG_MASK} are stripped
         *
         * @param flag Permission internal flags.
         * @return builder
         */
        public PermissionRequestBuilder setFlags(int flag) {
            // Replaces the flags rather than merging them, and masked bits are dropped even if
            // they were set before. Example: flags 0x31 and setFlags(0x07) give 0x02.
            this.flags = flag & ~FLAG_MASK;
            return this;
        }

        /**
         * No longer has any effect.
         *
         * @param should any thing you want
         * @return builder
         */
        @Deprecated
        public PermissionRequestBuilder setLegacyIgnored(boolean should) {
            // The argument is ignored and the builder is returned unchanged.
            return this;
        }

        /**
         * toggle {@link PermissionRequest2#FLAG_FORCE_REQUEST}
         *
         * @param should as you want
         * @return builder
         */
        @Deprecated
        public PermissionRequestBuilder setForceRequest(boolean should) {
            if (should) {
                this.flags |= FLAG_FORCE_REQUEST;
            } else {
                this.flags &= ~FLAG_FORCE_REQUEST;
            }
            return this;
        }

        /**
         * toggle {@link PermissionRequest2#FLAG_USE_SETTINGS}
         *
         * @param should allow or not
         * @return builder
         */
        public PermissionRequestBuilder setUseSettings(boolean should) {
            if (should) {
                this.flags |= FLAG_USE_SETTINGS;
            } else {
                this.flags &= ~FLAG_USE_SETTINGS;
            }
            return this;
        }

        /**
         * Deprecated, use {@link PermissionRequestBuilder#addFlags(int)} instead.
         *
         * @return builder
         */
        @Deprecated
        public PermissionRequestBuilder setAllowFinished() {
            this.flags |= FLAG_ALLOW_FINISHED;
            return this;
        }

        /**
         * set permission flags
         */
        public PermissionRequestBuilder addFlags(int flag) {
            // Only ORs bits in and never clears one already set. addFlags(FLAG_NO_CHECK) has no
            // effect, because that bit is in FLAG_MASK.
            this.flags |= (flag & ~FLAG_MASK);
            return this;
        }

        /**
         * whether show request dialog
         *
         * @param should show it or not
         * @return builder
         */
        public PermissionRequestBuilder setShowDialog(boolean should) {
            if (should) {
                this.flags |= FLAG_SHOW_DIALOG;
            } else {
                this.flags &= ~FLAG_SHOW_DIALOG;
            }
            return this;
        }

        /**
         * Replaces any bundle made by the setSettingsDialog helpers; the last call wins.
         */
        public PermissionRequestBuilder setSettingsArgs(@NonNull Bundle args) {
            this.settingsArgs = args;
            return this;
        }

        public PermissionRequestBuilder setSettingsDialog(String title, String positive) {
            settingsArgs = RationaleDialogHandler.buildTitledArgs(title, positive);
            return this;
        }

        public PermissionRequestBuilder setSettingsDialogWithNegative(String title, String positive, String negative) {
            settingsArgs = RationaleDialogHandler.buildDialogArgs(title, positive, null, negative, 0);
            return this;
        }

        public PermissionRequestBuilder setSettingsDialogWithTheme(String title, String positive, String negative, String dontask_again, @StyleRes int theme) {
            settingsArgs = RationaleDialogHandler.buildDialogArgs(title, positive, negative, dontask_again, theme);
            return this;
        }

        /**
         * validate the arguments and create the request
         */
        public PermissionRequest2 build() {
            // Null and zero-length arrays are rejected before the context is checked.
            if (permissions == null || permissions.length <= 0) {
                throw new IllegalArgumentException("request permissions can not be null or empty");
            }
            // A dead context is accepted only with FLAG_ALLOW_FINISHED. The message names the null
            // case separately.
            if (!PermissionUtils.isContextValid(context) && (this.flags & FLAG_ALLOW_FINISHED) == 0) {
                throw new IllegalArgumentException("can not request permission when context "
                        + (context == null ? "=null" : "is finish or destroyed"));
            }
            if (this.maxRetry < 0) {
                maxRetry = 0;
            }
            // setFlags and addFlags strip FLAG_RATIONALE_SHOWN, so it is set here, when the
            // permission is granted on a settings page (a registered SettingsRequest accepts it):
            // such a request always shows its rationale (the guide dialog) and then opens that
            // page. build() also changes the builder's own flags and maxRetry, so a second build()
            // starts from the first one's result, including this bit.
            if (PermissionManager.getInstance().hasSpecialHandler(context, permissions)) {
                this.flags |= FLAG_RATIONALE_SHOWN;
            }
            // Interceptors see the flags with the bit set above already included.
            final int appliedFlags = PermissionManager.getInstance().applyInterceptors(context, permissions, this.flags);
            // Parsed as (appliedFlags & ~FLAG_RATIONALE_SHOWN) | flags. Interceptors may add bits
            // but never clear one, and cannot set FLAG_RATIONALE_SHOWN themselves. Example: flags
            // 0x31 and interceptors return 0x41, giving 0x71; if interceptors return 0, it stays
            // 0x31.
            this.flags = appliedFlags & ~FLAG_RATIONALE_SHOWN | this.flags;
            return new PermissionRequest2(this);
        }

        /**
         * get permission checker as callback
         *
         * @param checker callback which passed in
         * @return builder
         */
        public PermissionRequestBuilder setChecker(PermissionCallback checker) {
            this.checker = checker;
            return this;
        }

        public int getFlags() {
            return this.flags;
        }

        public Bundle getSettingsArgs() {
            return settingsArgs;
        }

        public int getMode() {
            return mode;
        }

        public int getMaxRetry() {
            return maxRetry;
        }

        public Bundle getRationaleArgs() {
            return rationaleArgs;
        }

        /**
         * set regular permission processing mode
         *
         * @param mode processing mode
         * @return builder
         */
        public PermissionRequestBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * set max retry count, zero is default and negative values are clamped to zero
         *
         * @param maxRetry retry count
         * @return builder
         */
        public PermissionRequestBuilder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        /**
         * set rationale dialog title and message
         *
         * @param banner_title    dialog's title
         * @param dontask_explain dialog's message
         */
        public PermissionRequestBuilder setRationaleTitle(String banner_title, String dontask_explain) {
            rationaleArgs = RationaleDialogHandler.buildTitledArgs(banner_title, dontask_explain);
            return this;
        }

        /**
         * set interceptor
         *
         * @param interceptor as you want
         * @return builder
         */
        public PermissionRequestBuilder setListener(PermissionInterceptor interceptor) {
            this.listener = interceptor;
            return this;
        }

        /**
         * set rationale dialog args
         *
         * @param args extra arguments to arguments
         * @return builder
         */
        public PermissionRequestBuilder setRationaleArgs(@NonNull Bundle args) {
            this.rationaleArgs = args;
            return this;
        }

        public String[] getPermissions() {
            return permissions;
        }
    }

}
