/*
 * Configures the permission library when the module is created. A registry gives PermissionManager
 * checkers for usage-stats access and all-files access, the default flag policies, and
 * settings-screen requests for those same two permissions. A dialog handler is then set on the
 * manager instance to handle requests.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.module.Chip;
import androidx.arch.core.module.Module;

import app.permission.PermissionManager;
import app.permission.api.FlagPolicy;
import app.permission.api.PermissionChecker3;
import app.permission.api.PermissionDefaults;
import app.permission.api.PermissionRegistry;
import app.permission.api.SettingsRequest;

import app.permission2.AllFilesAccessLauncher;
import app.permission2.AllFilesAccessPermission;
import app.permission.ui.PermissionDialogHandler;
import app.permission.ui.UsageAccessPermissionHandler;
import app.permission.ui.UsageStatsPermissionChecker;

import java.util.List;

public class PermissionChip implements Chip {
  @Override public void onCreate(Application application, Module module) {
    PermissionManager.setConfigurator(new PermissionRegistry() {
      // Each register method only appends to the list it receives, so entries the caller already
      // put in the list are kept. Order matters only in that the usage-stats entries are added
      // before the all-files entries.
      @Override public void registerCheckers(@NonNull List<PermissionChecker3> communalCheckers) {
        communalCheckers.add(new UsageStatsPermissionChecker());
        communalCheckers.add(new AllFilesAccessPermission());
      }

      @Override public void registerFlagPolicies(@NonNull List<FlagPolicy> communalPolicies) {
        // The defaults are given this registry as well as the list to fill.
        PermissionDefaults.addDefaultPolicies(this, communalPolicies);
      }

      @Override
      public void registerSettingsRequests(@NonNull List<SettingsRequest> permissionSettingsRequests) {
        permissionSettingsRequests.add(new UsageAccessPermissionHandler());
        permissionSettingsRequests.add(new AllFilesAccessLauncher());
      }
    });

    PermissionManager.getInstance().setRequestHandler(new PermissionDialogHandler());
  }

  @Override public void onDestroy(Application application, Module module) {

  }
}
