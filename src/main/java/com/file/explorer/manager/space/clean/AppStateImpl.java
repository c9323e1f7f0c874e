/*
 * Exposes the app module through AppModuleService: it reports enabled while some activity is
 * resumed, returns a new ToolKitResultFragment on each call, and takes its key from ModuleKeys.
 */
package com.file.explorer.manager.space.clean;

import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;

import app.main.core.base.module.ModuleKeys;

public class AppStateImpl implements AppModuleService {
    @Override
    public boolean isEnabled() {
        return FileMasterAppContext.getInstance().isForeground();
    }

    @Override
    public Fragment getMainFragment() {
        return new ToolKitResultFragment();
    }

    @Override
    public Class<?> getKeyClass() {
        return ModuleKeys.getKeyClass(this);
    }
}
