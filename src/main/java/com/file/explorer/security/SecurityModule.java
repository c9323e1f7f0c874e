package com.file.explorer.security;

import android.app.Application;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.router.generate.Security_BridgeImpl;
import androidx.arch.router.service.Router;

import app.constants.ModuleKeys;

/**
 * The virus scan: registers its route.
 */
@Modular(flag = 2)
public class SecurityModule extends Module {
    @Override
    public String getModuleId() {
        return ModuleKeys.SECURITY;
    }

    @Override
    public void onInstall(Application application) {
        Router.getDefault().registerRouterBridge(new Security_BridgeImpl());
    }

    @Override
    public void onUninstall(Application application) {
    }
}
