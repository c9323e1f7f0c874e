package androidx.arch.ui.settings;

import android.content.Context;

/**
 * Makes the dialogs of settings screens.
 */
public class DialogComponentProvider {
    private static final DialogComponentProvider DEFAULT = new DialogComponentProvider();

    public static DialogComponentProvider provide() {
        return DEFAULT;
    }

    public DialogComponent createDialogComponent(Context context) {
        return new DialogComponent(context);
    }

    public DialogComponent.SingleChoiceList createSingleChoiceDialogComponent(Context context) {
        return new DialogComponent.SingleChoiceList(context);
    }

    public DialogComponent.MultiChoice createMultiChoiceDialogComponent(Context context) {
        return new DialogComponent.MultiChoice(context);
    }

    public DialogComponent.Input createInputDialogComponent(Context context) {
        return new DialogComponent.Input(context);
    }
}
