package androidx.arch.util.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /**
     * Focuses the view and shows the keyboard for it once the view is laid out; forced keeps the
     * keyboard up until it is hidden explicitly.
     */
    public static void showKeyboard(View view, boolean forced) {
        view.requestFocus();
        view.post(() -> {
            InputMethodManager manager =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
        });
    }
}
