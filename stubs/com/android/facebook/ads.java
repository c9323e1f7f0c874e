/*
 * Stand-in for a hidden third-party class that the home screen calls first (DashBoard). It is not
 * the Facebook SDK and nothing in the project defines it, so it does nothing here.
 */
package com.android.facebook;

import android.app.Activity;

/** Called once with the home activity; a no-op. */
public final class ads {
    private ads() {
    }

    public static void get(Activity activity) {
    }
}
