package androidx.arch.ui.settings;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog of a settings screen: an alert dialog builder that the screen fills and shows.
 */
public class DialogComponent {
    public final AlertDialog.Builder builder;

    public DialogComponent(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * A dialog that picks one entry of a list.
     */
    public static class SingleChoiceList extends DialogComponent {
        public SingleChoiceList(Context context) {
            super(context);
        }
    }

    /**
     * A dialog that picks any entries of a list.
     */
    public static class MultiChoice extends DialogComponent {
        public MultiChoice(Context context) {
            super(context);
        }
    }

    /**
     * A dialog with a text field as its view.
     */
    public static class Input extends DialogComponent {
        public final EditText editText;

        public Input(Context context) {
            super(context);
            editText = new EditText(context);
            builder.setView(editText);
        }
    }
}
