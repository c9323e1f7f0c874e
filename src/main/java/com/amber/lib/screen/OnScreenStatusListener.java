package com.amber.lib.screen;

import android.content.Context;

/**
 * Hears the screen go on and off.
 */
public interface OnScreenStatusListener {

    /**
     * The screen went on.
     */
    void a(Context context);

    /**
     * The screen went off.
     */
    void b(Context context);
}
