/*
 * Static shortcuts that call DialogComponentProvider.provide() on each use and build a plain,
 * single-choice, multi-choice or input dialog component for the given context, so every call
 * returns whatever the current provider creates.
 */
package app.ui.settings;

import android.content.Context;

import androidx.arch.ui.settings.DialogComponent;
import androidx.arch.ui.settings.DialogComponentProvider;

public final class DialogComponentFactory {

    public static DialogComponent createDialog(Context context){
        return DialogComponentProvider.provide().createDialogComponent(context);
    }
    public static DialogComponent.SingleChoiceList createSingleChoice(Context context){
        return DialogComponentProvider.provide().createSingleChoiceDialogComponent(context);
    }
    public static DialogComponent.MultiChoice createMultiChoice(Context context){
        return DialogComponentProvider.provide().createMultiChoiceDialogComponent(context);
    }
    public static DialogComponent.Input createInput(Context context){
        return  DialogComponentProvider.provide().createInputDialogComponent(context);
    }

}
