/*
 * Installs the module with id "clean". Installing registers a CleanServiceImpl as a slice and the
 * generated router bridge, then looks the CleanService slice back up and starts cleaning through
 * it. Uninstalling does nothing.
 */
package com.file.explorer.clean;

import android.app.Application;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.Clean_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.service.CleanService;

@Modular(flag = 2)
public class CleanModule extends Module {
  @Override
  public String getModuleId() {
    return "clean";
  }

  private void initCleanSdk() {
    CleanService cleanService = SliceComponent.getDefault().getSlice(CleanService.class);
    if (cleanService != null) {
      cleanService.startClean();
    }
  }

  @Override
  public void onInstall(Application application) {
    SliceComponent.getDefault().register(new CleanServiceImpl(application));
    Router.getDefault().registerRouterBridge(new Clean_BridgeImpl());
    // Must follow the register call, since initCleanSdk fetches the slice just registered; a null
    // lookup skips the start.
    initCleanSdk();
  }

  @Override
  public void onUninstall(Application application) {

  }
}
