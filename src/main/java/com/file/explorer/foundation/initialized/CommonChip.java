/*
 * Sets process-wide defaults when the module is created. RxJava errors that reach the global
 * handler are logged, and a fallback builder for ripple drawables is installed. onDestroy is
 * empty, so both settings stay in place for the life of the process.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.arch.core.module.Chip;
import androidx.arch.core.module.Module;
import androidx.arch.log.track.LogTracker;
import androidx.arch.ui.drawables.xml.DrawableClient;

import io.reactivex.plugins.RxJavaPlugins;

public class CommonChip implements Chip {
  @Override public void onCreate(Application application, Module module) {
    // register RxJava error handle
    RxJavaPlugins.setErrorHandler(error -> {
      LogTracker.e("RxJavaPlugins missed error: " + error.getMessage());
    });
    // Ripple fallback: plain color while pressed, content otherwise
    DrawableClient.setRippleFallback(
        (colorStateList, content, mask, context) -> {
          // The pressed entry must be added first because StateListDrawable uses the first entry
          // that matches. The empty state set matches every state, so putting it first would hide
          // the pressed color.
          StateListDrawable result = new StateListDrawable();
          result.addState(
              new int[] {android.R.attr.state_pressed},
              new ColorDrawable(colorStateList.getDefaultColor()));
          result.addState(new int[] {}, content);
          return result;
        });
  }

  @Override public void onDestroy(Application application, Module module) {}
}
