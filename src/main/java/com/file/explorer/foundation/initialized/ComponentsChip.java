/*
 * Configures the default Faceplate when the module is created. It sets a toolbar injector for
 * action bars. It also registers a layout-layer injector that builds and attaches a
 * StateLayoutManager for each activity implementing StateLayoutHost, with loading, empty and error
 * layouts bound. Other activities are left untouched.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;

import androidx.arch.app.components.Faceplate;
import androidx.arch.app.components.injector.ActivityLayoutLayerInjector;
import androidx.arch.core.module.Chip;
import androidx.arch.core.module.Module;
import androidx.arch.ui.state.StateLayoutManager;

import com.file.explorer.foundation.R;

import shared.files.common.foundation.state.StateLayoutHost;
import app.permission.ui.ToolbarInjector;

public class ComponentsChip implements Chip {
  @Override public void onCreate(Application application, Module module) {
    Faceplate.getDefault().setActionBarInjector(new ToolbarInjector());
    Faceplate.getDefault().registerLayoutLayerInjector(
        (ActivityLayoutLayerInjector) (faceplate, activity) -> {
          if (activity instanceof StateLayoutHost) {
            // The numeric keys are tied to layouts here: 1 is loading, 2 is empty and 3 is error.
            // Any code that switches state must use these same numbers. The manager is handed to
            // the host activity.
            StateLayoutManager stateLayoutManager = StateLayoutManager.newBuilder(activity)
                .bindState(2, R.layout.foundation_empty_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .build()
                .attach(activity);
            ((StateLayoutHost) activity).setStateLayoutManager(stateLayoutManager);
          }
        });
  }

  @Override public void onDestroy(Application application, Module module) {

  }
}
