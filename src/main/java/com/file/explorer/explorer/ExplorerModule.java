package com.file.explorer.explorer;

import android.app.Application;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.Explorer_BridgeImpl;
import androidx.arch.router.service.Router;

import app.constants.ModuleKeys;

/**
 * The file explorer: registers the ExplorerService slice and the explorer's routes (browse,
 * categories, connections, FTP server, Wi-Fi share).
 */
@Modular(flag = 2)
public class ExplorerModule extends Module {
    @Override
    public String getModuleId() {
        return ModuleKeys.EXPLORER;
    }

    @Override
    public void onInstall(Application application) {
        SliceComponent.getDefault().register(new ExplorerServiceImpl(application));
        Router.getDefault().registerRouterBridge(new Explorer_BridgeImpl());
    }

    @Override
    public void onUninstall(Application application) {
    }
}
