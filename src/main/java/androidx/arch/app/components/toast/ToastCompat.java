package androidx.arch.app.components.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast, made like {@link Toast#makeText}.
 */
public final class ToastCompat {
    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
